// Stand-in for the author's library fwgeneral, which no registry serves.
package fwgeneral;

public class FileUtility {

	public static String getDocumentsPath() {
		return System.getProperty("user.home") + "/Documents";
	}
}
