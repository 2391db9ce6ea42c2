/*
 * Base for sources that hand out class-file streams; subclasses implement getClassBytes.
 */
import java.io.InputStream;

public abstract class ClassFileSource
{
    public static final int FromClassPath = 1;
    public static final int FromJar = 2;
    public static final int FromClassFile = 3;
    /**
     * Because this is static, each constructor overwrites it, so getSourceType reports the kind of
     * the most recently built source.
     */
    private static int srcType;

    protected String sourceName = "<ClassPath>";


    public abstract InputStream getClassBytes(String fn)
	throws ClassNotFoundException;

    public ClassFileSource(int id)
    {
	srcType = id;
    }

    public static int getSourceType()
    {
	return srcType;
    }

    /**
     * Example: "Foo.class" and "Foo" give true, while "java.lang.String" gives false.
     */
    public static boolean testClsNm(String s)
    {
	if (s.endsWith(".class"))
	    return true;
	if (s.indexOf('.') >= 0)
	    return false;
	return true;
    }

    public String[] getFileNames()
    {
	String ss[] = { "" };
	return ss;
    }

    public String getSource()
    { return sourceName; }
}
