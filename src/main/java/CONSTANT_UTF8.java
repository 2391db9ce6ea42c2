/*
 * Reads a UTF8 constant with readUTF, which takes a two-byte length and then modified UTF-8 bytes;
 * str stays null if that fails.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_UTF8
    extends ConstantPoolElement
{
    String str;
    CONSTANT_UTF8(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    str = dis.readUTF();
	    if (debug)
		System.out.println("Read UTF8: >" + str + "<");
	}
	catch(IOException ioe) {
	    System.err.println("C-class " + ioe);
	}
    }

    String getString()
    {
	return str;
    }
}
