/*
 * Holds a class constant-pool entry. The constructor reads one unsigned 16-bit name index, which
 * stays 0 if the read fails.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_Class
    extends ConstantPoolElement
{
    int name_index = 0;
    CONSTANT_Class(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    name_index = dis.readUnsignedShort();
	}
	catch(IOException ioe) {
	    System.err.println("C-class " + ioe);
	}
    }

    int getNameIndex()
    {
	return name_index;
    }

    String getString()
    {
	return "CONSTANT_Class.getString() - index is " + name_index;
    }
}
