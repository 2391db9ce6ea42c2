/*
 * Reads an eight-byte long constant from the stream; an IOException leaves it at 0.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_Long
    extends ConstantPoolElement
{
    long value = 0;
    CONSTANT_Long(DataInputStream dis, int ty)
    {

	type = ty;
	try {
	    value = dis.readLong();
	}
	catch(IOException ioe) {
	    System.err.println("C-long " + ioe);
	}
    }
}
