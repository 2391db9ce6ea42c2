/*
 * Reads a four-byte float constant from the stream; an IOException leaves the value at 0.0.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_Float
    extends ConstantPoolElement
{
    float value = (float) 0.0;

    CONSTANT_Float(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    value = dis.readFloat();
	}
	catch(IOException ioe) {
	    System.err.println("C-float " + ioe);
	}
    }
}
