// Stand-in for the author's library fwgeneral, which no registry serves.
package fwgeneral.swing;

import java.awt.Window;

public class JWindowUtility {

	public static void center(Window window) {
		window.setLocationRelativeTo(null);
	}
}
