/*
 * Reads an eight-byte double constant from the stream; an IOException leaves the value at 0.0.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_Double
    extends ConstantPoolElement
{
    double value = 0.0;
    CONSTANT_Double(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    value = dis.readDouble();
	}
	catch(IOException ioe) {
	    System.err.println("C-double " + ioe);
	}
    }
}
