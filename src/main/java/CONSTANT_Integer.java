/*
 * Reads a four-byte signed int constant from the stream; an IOException leaves the value at 0.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_Integer
    extends ConstantPoolElement
{
    int value = 0;

    CONSTANT_Integer(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    value = dis.readInt();
	}
	catch(IOException ioe) {
	    System.err.println("C-int " + ioe);
	}
    }
}
