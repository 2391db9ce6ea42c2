/*
 * Reads a string constant's single unsigned 16-bit index for getNameIndex, echoing it when debug
 * is on; a failed read leaves 0.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_String
    extends ConstantPoolElement
{
    int name_index = 0;
    CONSTANT_String(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    name_index = dis.readUnsignedShort();
	    if (debug)
		System.out.println("Read String: " + name_index);
	}
	catch(IOException ioe) {
	    System.err.println("C-String " + ioe);
	}
    }

    int getNameIndex()
    {
	return name_index;
    }
}
