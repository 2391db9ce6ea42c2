/*
 * Serves class bytes out of a single jar or zip archive. The constructor opens the archive and
 * indexes every non-directory entry by its full entry name, so each lookup is a hash-table hit
 * rather than an archive scan. getClassBytes then opens an entry stream from the archive, which
 * must still be open. finalize closes the archive, and getFileNames lists the indexed names.
 */
import SyviVel.Sorter;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class ClassFileFromJar
    extends ClassFileSource
{
    ZipFile zipf;
    // hashtable of in-memory class names
    Hashtable memNames = new Hashtable();
    // jar file name
    String jfn;

    public InputStream getClassBytes(String fn)
	throws ClassNotFoundException
    {
	if (ConstantPoolElement.debug)
	    System.out.println("CFJ: Checking for class: " + fn);

	// Keys are full entry names, so "pkg/Foo" becomes "pkg/Foo.class" and matches only that exact
	// path inside the jar.
	String cn = fn + (fn.endsWith(".class") ? "" : ".class");

	if (memNames.containsKey(cn))
	{
	    ZipEntry ze = (ZipEntry) memNames.get(cn);
	    InputStream is = null;
	    try {
		is = zipf.getInputStream(ze);
	    }
	    catch (Exception jfe)
	    {
		jfe.printStackTrace();
		throw new ClassNotFoundException("Error getting InputStream "
						 + jfe.getMessage());
	    }
	    return is;
	}
	else
	{
	    if (ConstantPoolElement.debug)
		System.err.println("getClassBytes() Name "
				   + cn + " NOT found in table");
	    throw new ClassNotFoundException(cn + " not found in " + jfn);
	}
    }

    /**
     * If opening the jar fails, the error is printed, zipf stays unset and memNames stays empty.
     */
    public ClassFileFromJar(String s)
    {
	super(ClassFileSource.FromJar);
	jfn = s;
	sourceName = jfn;
	// add all jar entries to in-memory class names
	try {
	    zipf = new ZipFile(jfn);
	    // first pass thru zipfile, get entry count
	    int num = 0;
	    // The first pass only counts non-directory entries, so the table below is created with
	    // that capacity.
	    Enumeration e = zipf.entries();
	    while (e.hasMoreElements())
	    {
		ZipEntry ze = (ZipEntry) e.nextElement();
		if (ze.isDirectory())
		    continue;
		num++;
	    }
            memNames = new Hashtable(num);

	    // second pass: add classes to in-memory hashtable
	    e = zipf.entries();
	    // n only numbers the entries in debug output.
	    int n = 1;
	    while (e.hasMoreElements())
	    {
		ZipEntry ze = (ZipEntry) e.nextElement();
		if (!ze.isDirectory())
		{
		    // A repeated entry name would replace the earlier entry in the table.
		    memNames.put(ze.getName(), ze);
		    if (ConstantPoolElement.debug)
			System.out.println("Added (fm jar): " + (n++)
					   + " " + ze.getName());
		}
		else
		{
		    if (ConstantPoolElement.debug)
			System.out.println("JAR has directory: " + ze.getName());
		}
	    }
	}
	catch (ZipException ze)
	{
	    System.err.println("Error reading jar file: " + jfn + " " + ze);
	}
	catch (Exception e)
	{
	    System.err.println("Zipfile error for " + jfn);
	    e.printStackTrace();
	}
    }

    /**
     * Closes the archive when the object is collected; errors from close are ignored.
     */
    public void finalize()
    {
	if (zipf != null)
	{
	    try {
		zipf.close();
	    }
	    catch (Exception ex) {
		// nothing
	    }
	}
    }

    public String[] getFileNames()
    {
	// The array is sized to the table, so the key enumeration yields exactly ss.length names,
	// which Sorter orders before return.
	String ss[] = new String[memNames.size()];
	Enumeration e = memNames.keys();
	for (int i = 0; i < ss.length; i++)
	{
	    ss[i] = (String)e.nextElement();
	}
	Sorter.sort(ss);
	return ss;
    }
}
