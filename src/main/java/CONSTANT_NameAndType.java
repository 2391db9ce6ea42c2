/*
 * Reads two unsigned 16-bit pool indexes and exposes them through the getters; either index stays
 * 0 if reading fails.
 */
import java.io.DataInputStream;
import java.io.IOException;

class CONSTANT_NameAndType
    extends ConstantPoolElement
{
    int name_index = 0;
    int descriptor_index = 0;

    CONSTANT_NameAndType(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    // Order matters: the name index comes before the descriptor index in the stream.
	    name_index = dis.readUnsignedShort();
	    descriptor_index = dis.readUnsignedShort();
	}
	catch(IOException ioe) {
	    System.err.println("C-NameAndType " + ioe);
	}
    }

    int getNameIndex()
    {
	return name_index;
    }

    int getDescriptorIndex()
    {
	return descriptor_index;
    }

}
