import java.io.DataInputStream;
import java.io.IOException;

/* 
  Structure of this unit from the Java Virtual Machine Specification:

CONSTANT_Fieldref_info {
    u1 tag;
    u2 class_index;
    u2 name_and_type_index;
}

 * 
 * The class referenced by a CONSTANT_Fieldref_info structure must 
 * be a concrete class. Please see The Java Virtual Machine Instruction 
 * Set for details on how the Java Virtual Machines changes 
 * the symbolic references to the CONSTANT_Fieldref_info items
 * in the constant_pool to implementation-specific direct references, 
 * and the sorts of checks that are made on the field reference.
 */

class CONSTANT_Fieldref
    extends ConstantPoolElement
{
    int class_index = 0;
    int name_and_type_index = 0;

    /**
     * The two indices are read in the order of the structure above; swapping the reads would swap
     * class and name-and-type.
     */
    CONSTANT_Fieldref(DataInputStream dis, int ty)
    {
	type = ty;
	try {
	    class_index = dis.readUnsignedShort();
	    name_and_type_index = dis.readUnsignedShort();
	}
	catch(IOException ioe) {
	    System.err.println("C-Fieldref " + ioe);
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
