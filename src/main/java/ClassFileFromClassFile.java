import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads class files from disk, either at the path given or under each class path entry.
 */
class ClassFileFromClassFile
    extends ClassFileSource
{

    // flag to help with first time issues
    private boolean firstTime = true;

    // classPath string for locating binary class files
    String classPath = "";
    // array of path strings
    String[] classPaths;

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream getClassBytes(String fn)
	throws ClassNotFoundException
    {
	if (ConstantPoolElement.debug)
	    System.out.println("CFCF: Checking for class: " + fn);
	String classLookup = fn.replace('/',File.separatorChar);

	String cn = classLookup.endsWith(".class") ? classLookup : classLookup + ".class";

	InputStream is = null;

	// The first call opens the name exactly as given, relative to the working directory or
	// absolute, and ignores classPaths. Every later call searches classPaths in order, and the
	// first file that opens wins.
	if (!firstTime)
	{
	    // already been used,
	    // so somebody else is being loaded now
	    for (int i = 0; i < classPaths.length; i++)
	    {
		String fullPath = classPaths[i] + cn;
		try {
		    is = new FileInputStream(fullPath);
		    if (ConstantPoolElement.debug)
			System.out.println("CFCF: FileInputStream() for: "
			   + fullPath + " IS=" + is);
		    break;
		}
		catch (FileNotFoundException fnfe)
		{
		    System.out.println("CFCF: didn't find file: " + fullPath);
		}
	    }
	}
	else
	{
	    // first time through,
	    // get whole path string as is!
	    firstTime = false;
	    try {
		is = new FileInputStream(cn);
		if (ConstantPoolElement.debug)
		    System.out.println("CFCF: FileInputStream() for: " + cn
				       + " IS=" + is);
	    }
	    catch (FileNotFoundException nf)
	    {
		System.out.println("CFCF: didn't find file: " + cn);
	    }
	}

	if (is == null)
	    throw new ClassNotFoundException("CFCF: getClassBytes() couldn't find "
						   + cn);

	return is;
    }

    /**
     * Entries are split on ';' and each gets a trailing separator. With '/' as separator,
     * "lib;out/" gives "lib/" and "out/", so "a/B" is looked up as "lib/a/B.class" and then
     * "out/a/B.class". StringTokenizer skips empty entries; an empty string leaves classPaths
     * empty.
     */
    public ClassFileFromClassFile(String cp)
    {
	super(ClassFileSource.FromClassFile);
	classPath = cp;
	// parse classPath String into classPaths
	StringTokenizer st = new StringTokenizer(classPath, ";");
	Vector v = new Vector();
	while (st.hasMoreTokens())
	{
	    // fix any separator conflicts
	    String s = st.nextToken();
	    // try to handle both / and \! ..
	    String s2 = s.replace('/',File.separatorChar);
	    v.addElement( (s2.endsWith(File.separator) ? s2 : s2 + File.separator));
	}
	classPaths = new String[v.size()];
	v.copyInto(classPaths);
    }
}
