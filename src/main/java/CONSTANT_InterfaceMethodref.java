import java.io.DataInputStream;
import java.io.IOException;

/*
 From Java spec:

CONSTANT_InterfaceMethodref_info {
    u1 tag;
    u2 class_index;
    u2 name_and_type_index;
}

 * 
 * The class referenced by a CONSTANT_InterfaceMethodref_info structure 
 * must be an interface. Please see The Java Virtual Machine Instruction 
 * Set for details on how the Java Virtual Machines changes 
 * the symbolic references to the CONSTANT_InterfaceMethodref_info items
 * in the constant_pool to implementation-specific direct references, 
 * and the sorts of checks that are made on the interface method reference.
 */

class CONSTANT_InterfaceMethodref
    extends ConstantPoolElement
{
    int class_index = 0;
    int name_and_type_index = 0;

    /**
     * The same two-index layout as a field or method reference, read in the same order.
     */
    CONSTANT_InterfaceMethodref(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    class_index = dis.readUnsignedShort();
	    name_and_type_index = dis.readUnsignedShort();
	}
	catch(IOException ioe) {
	    System.err.println("C-IFMethodref " + ioe);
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
