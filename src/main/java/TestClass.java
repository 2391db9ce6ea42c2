/*
 * Declares methods with array, primitive and object parameters and calls them from main, so the
 * compiled class's constant pool holds Methodref entries with descriptors such as (ZJ)Z and
 * ([[Z)[Ljava/lang/String;.
 */
import java.util.Vector;

public class TestClass {
	int[] anIntArray = new int[10];
	String[] aStrArray = new String[1];
	public int[] returnIntArray(float[] f) {
		return new int[1];
	}
	public TestClass() {};
	public TestClass(String s, Vector v) {};
	public static void main(String[] args) {
		TestClass ltc = new TestClass();
		ltc.returnStrArray(new boolean[1][1]);
		ltc.returnIntArray(new float[1]);
		ltc.returnBool(true, 1L);
		new TestClass("1", new Vector());
	}
	boolean returnBool(boolean b, long i) { return true; }
	String[] returnStrArray(boolean[][] bb) {
		return new String[2];
	}

}
