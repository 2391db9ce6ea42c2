import java.io.DataInputStream;
import java.io.IOException;

/*  This structure is specified on the Java Virtual Machine spec as follows:

CONSTANT_Methodref_info {
    u1 tag;
    u2 class_index;
    u2 name_and_type_index;
}

 * 
 * The class referenced by a CONSTANT_Methodref_info structure 
 * must be a concrete class. Please see The Java Virtual Machine Instruction 
 * Set for details on how the Java Virtual Machines changes 
 * the symbolic references to the CONSTANT_Methodref_info items
 * in the constant_pool to implementation-specific direct references, 
 * and the sorts of checks that are made on the method reference.
*/
class CONSTANT_Methodref
    extends ConstantPoolElement
{
    int class_index = 0;
    int name_and_type_index = 0;

    /**
     * Reads class_index before name_and_type_index, matching the order of the structure above.
     */
    CONSTANT_Methodref(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    class_index = dis.readUnsignedShort();
	    name_and_type_index = dis.readUnsignedShort();
	}
	catch(IOException ioe) {
	    System.err.println("C-Methodref " + ioe);
	}
    }

    int getClassIndex()
    {
	return class_index;
    }

    int getNameAndTypeIndex()
    {
	return name_and_type_index;
    }
}
