/**
 * Base of all constant pool entries. Each accessor returns a marker value unless a subclass
 * carries that field.
 */
public abstract class ConstantPoolElement
{
    // Static Flag
    public static boolean debug = false;
    // This is an integer corresponding to CONSTANT_CLASS in the 
    // ConstantPoolElement constant_pool;
    public static final int CONSTANT_Class = 7;
    // This is an integer corresponding to CONSTANT_Fieldref in the 
    // ConstantPoolElement constant_pool;
    public static final int CONSTANT_Fieldref = 9;
    // This is an integer corresponding to CONSTANT_Methodref in the 
    // ConstantPoolElement constant_pool;
    public static final int CONSTANT_Methodref = 10;
    // This is an integer corresponding to CONSTANT_InterfaceMethodref in the 
    // ConstantPoolElement constant_pool;
    public static final int CONSTANT_InterfaceMethodref = 11;
    // the other tags of the class file format's constant_pool
    public static final int CONSTANT_Utf8 = 1;
    public static final int CONSTANT_Integer = 3;
    public static final int CONSTANT_Float = 4;
    public static final int CONSTANT_Long = 5;
    public static final int CONSTANT_Double = 6;
    public static final int CONSTANT_String = 8;
    public static final int CONSTANT_NameAndType = 12;

    // a universal field in all ConstantPoolElements
    protected int type = 0;

    /**
     * Leaves type at 0; subclasses using this constructor assign type themselves.
     */
    ConstantPoolElement()
    {
    }

    ConstantPoolElement(int ty)
    {
	type = ty;
    }

    /* When calling getNameIndex, you are requesting a name field
       in a CONSTANT_Class, CONSTANT_String or CONSTANT_NameAndType;
       this index is used to look into the constant_pool.
    */
    int getNameIndex()
    {
	// -1 marks an element with no name index, since valid pool indices start at 1.
	return -1;
    }

    /* When calling getClassIndex, you are requesting the class field
       in a CONSTANT_Fieldref, CONSTANT_InterfaceMethodref or a
       CONSTANT_Methodref; this index is used to look into the
       constant_pool for the referenced class.
    */
    int getClassIndex()
    {
	return -1;
    }
    /* When calling getNameAndTypeIndex, you are requesting a name field
       in a CONSTANT_Fieldref, CONSTANT_InterfaceMethodref or a
       CONSTANT_Methodref; this index is used to look into the
       constant_pool to get a description of the field or method.
    */
    int getNameAndTypeIndex()
    {
	return -1;
    }

    /* When calling getDescriptorIndex, you are requesting a
       descriptor field in a CONSTANT_NameAndType
       field value and this field is used to look into the constant_pool
       to get a description of a field, method or an interface in that instance
    */
    int getDescriptorIndex()
    {
	return -1;
    }
    /* When calling getString, you are requesting the text held by
       a CONSTANT_UTF8; other elements return a description or a
       placeholder.
    */
    String getString()
    {
	return "INVALID CPE REFERENCE?";
    }

    /**
     * Float, double and long default to -1, which cannot be told apart from a real stored -1.
     */
    float getFloat()
    {
	return (float) -1.0;
    }

    double getDouble()
    {
	return -1.0;
    }

    long getLong()
    {
	return -1;
    }
}
