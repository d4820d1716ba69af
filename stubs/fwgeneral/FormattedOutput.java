// Stand-in for the author's library fwgeneral, which no registry serves.
package fwgeneral;

import java.util.Locale;

public class FormattedOutput {

	/**
	 * d in at most iField characters: plain decimal when it fits, else exponent notation.
	 */
	public static String encodeDecOrExp(double d, int iField) {
		double dAbs = Math.abs(d);
		String strFormat = dAbs == 0 || dAbs >= 1e-3 && dAbs < Math.pow(10, iField - 1) ? "f" : "E";
		String str = "";
		for (int iDecimals = iField; iDecimals >= 0; iDecimals--) {
			str = String.format(Locale.ROOT, "%." + iDecimals + strFormat, d);
			if (str.length() <= iField)
				break;
		}
		return str;
	}
}
