package SyviVel;

import java.io.File;
import java.util.Vector;

/** Expands a short MS-DOS 8.3 name, such as MYLIBR~1.JAR, to the long name of a file in the
 * working directory.
 */
public class MSDosFilename {
	/** For BASE~N.EXT, the Nth, in sorted order, of the names in the working directory that, in
	 * capitals and without blanks, begin with BASE and have an extension beginning with EXT. A name
	 * not in that form, or that nothing matches, comes back unchanged.
	 */
	public static String getExtendedName(String name) {
		int tilde = name.indexOf('~');
		if (tilde < 0) return name;
		int dot = name.lastIndexOf('.');
		if (dot < tilde) dot = name.length();
		int nth;
		try {
			nth = Integer.parseInt(name.substring(tilde + 1, dot));
		} catch (Exception e) {
			return name;  // not BASE~N.EXT
		}
		String base = name.substring(0, tilde).toUpperCase();
		String ext = (dot < name.length() ? name.substring(dot + 1).toUpperCase() : "");
		String[] files = new File(System.getProperty("user.dir")).list();
		if (files == null) return name;
		Sorter.sort(files);
		Vector matches = new Vector();
		for (int i = 0; i < files.length; i++) {
			String longNm = files[i].toUpperCase().replace(" ", "");
			int ld = longNm.lastIndexOf('.');
			String longExt = (ld < 0 ? "" : longNm.substring(ld + 1));
			if (longNm.startsWith(base) && longExt.startsWith(ext)) matches.addElement(files[i]);
		}//for each file
		if (nth < 1 || nth > matches.size()) return name;
		return (String) matches.elementAt(nth - 1);
	}//getExtendedName
}//MSDosFilename
