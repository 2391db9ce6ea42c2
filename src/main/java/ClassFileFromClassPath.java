/*
 * Finds a class file's bytes by trying three lookups in order, each only if the earlier ones gave
 * no stream. First comes a resource lookup through this package-less class, so names resolve from
 * the class-path root. Next it loads the class by name and opens its resource URL. Last it opens a
 * file relative to the working directory, and it throws ClassNotFoundException if all three fail.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

class ClassFileFromClassPath
    extends ClassFileSource
{
    public InputStream getClassBytes(String fn)
	throws ClassNotFoundException
    {
	if (ConstantPoolElement.debug)
	    System.out.println("CFCP: Checking for class: " + fn);

        String cn = fn.endsWith(".class") ? fn : fn + ".class"; 
	InputStream is = null;
	try {
	    is = ClassFileFromClassPath.class.getResourceAsStream(cn);

	    if (ConstantPoolElement.debug)
		System.out.println("CFCP: getResouceAsStream for "
				   + cn + " got is=" + is);
	}
	catch (Exception e)
	{
	    if (ConstantPoolElement.debug)
	    {
		e.printStackTrace();
	    }
	}
 
	if (is == null)
	{
	    // Example: "java/lang/String.class" gives nm "java.lang.String", the binary name
	    // Class.forName expects.
	    String nm = (!fn.endsWith(".class") ? fn
		: fn.substring(0,fn.length() - ".class".length()));
	    nm = nm.replace('/','.');
	    try
	    {
		Class cls = Class.forName(nm);
		// If no resource matches, u is null and openStream throws NullPointerException, which the
		// Throwable catch only logs.
		URL u = ClassFileFromClassPath.class.getResource(cn);

		is = u.openStream();
		System.out.println(">>>Class.forname() got: " + cls.getName() + ", ResrceNm: "
				   + cn + ", URL=" + u + ", IS=" + is);
	    }
	    catch (ClassNotFoundException cnfe)
	    {
		System.err.println("CFCP: Class.forname() NOT found: "
				   + nm);
	    }
	    catch (IllegalArgumentException ile)
	    {
		System.err.println("Got IAE for " + cn + ", class: " + nm);
	    }
	    catch (Throwable cfe)
	    {
		System.err.println("CFCP: getClassBytes() got ex "
				   + cfe);
	    }

	    if (is == null)
	    {
		try {
		    is = new FileInputStream(cn);
		    if (ConstantPoolElement.debug)
			System.out.println(">>>FileInputStream() for: " + cn
					   + " IS=" + is);
		}
		catch (FileNotFoundException fnf) { }
	    
		if (is == null)
			throw new ClassNotFoundException("getClassBytes() couldn't find "
						 + cn);
	   }
	}
	return is;
    }

    public ClassFileFromClassPath()
    {
	super(ClassFileSource.FromClassPath);
    }
}
