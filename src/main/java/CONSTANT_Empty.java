/**
 * Pool entry that carries only its tag and reads no stream bytes.
 */
class CONSTANT_Empty
    extends ConstantPoolElement
{
    int value = 0;
    CONSTANT_Empty(int ty)
    {
	super(ty);
    }
}
