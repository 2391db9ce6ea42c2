/*
 * Builds class files byte by byte with a DataOutputStream and parses them. A class file is written
 * as a header, constant-pool entries numbered from 1 as the comments beside each write show, then
 * access flags, this class and super class. Long and Double entries each take two numbers, so a
 * pool count of 27 covers entries 1 to 26. The checks cover the classes, fields and methods the
 * pool refers to, and the rejection of a bad magic number or an unknown tag.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class ParsedClassByteCodesTest {
	ByteArrayOutputStream bo = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(bo);

	void head(int magic, int cpc) throws Exception {
		// Magic number, minor version 0, major version 52, then the pool count, one more than the
		// highest entry number.
		d.writeInt(magic); d.writeShort(0); d.writeShort(52); d.writeShort(cpc);
	}
	/**
	 * Tag 1, then writeUTF's two-byte length and its bytes.
	 */
	void utf(String s) throws Exception { d.writeByte(1); d.writeUTF(s); }
	/**
	 * A tag followed by two two-byte pool indices.
	 */
	void ref(int tag, int a, int b) throws Exception { d.writeByte(tag); d.writeShort(a); d.writeShort(b); }
	ParsedClassByteCodes parse() throws Exception {
		return new ParsedClassByteCodes(new ByteArrayInputStream(bo.toByteArray()));
	}

	@Test public void readsEveryPoolTagAndListsReferences() throws Exception {
		head(0xcafebabe, 27);
		utf("pkg/Me");                                      // 1
		d.writeByte(7); d.writeShort(1);                    // 2 Class pkg/Me
		d.writeByte(5); d.writeLong(5L);                    // 3,4 Long
		utf("pkg/Other");                                   // 5
		d.writeByte(7); d.writeShort(5);                    // 6 Class pkg/Other
		d.writeByte(6); d.writeDouble(1.0);                 // 7,8 Double
		utf("fld");                                         // 9
		utf("[J");                                          // 10
		ref(12, 9, 10);                                     // 11 NameAndType
		ref(9, 6, 11);                                      // 12 Fieldref
		utf("run");                                         // 13
		utf("(ILjava/lang/String;[[Z[CI[Ljava/lang/Object;J)Ljava/util/Vector;");  // 14
		ref(12, 13, 14);                                    // 15 NameAndType
		ref(10, 6, 15);                                     // 16 Methodref
		ref(11, 2, 15);                                     // 17 InterfaceMethodref
		d.writeByte(3); d.writeInt(1);                      // 18 Integer
		d.writeByte(4); d.writeFloat(1f);                   // 19 Float
		d.writeByte(8); d.writeShort(13);                   // 20 String
		d.writeByte(15); d.writeByte(6); d.writeShort(16);  // 21 MethodHandle
		d.writeByte(16); d.writeShort(14);                  // 22 MethodType
		ref(17, 0, 15);                                     // 23 Dynamic
		ref(18, 0, 15);                                     // 24 InvokeDynamic
		d.writeByte(19); d.writeShort(1);                   // 25 Module
		d.writeByte(20); d.writeShort(1);                   // 26 Package
		// Access flags, then this class as entry 2 (pkg/Me) and super class as entry 6
		// (pkg/Other); the stream ends there.
		d.writeShort(0x21); d.writeShort(2); d.writeShort(6);
		ParsedClassByteCodes p = parse();
		assertArrayEquals(new String[] {"pkg/Me", "pkg/Other"}, p.getRefdClasses());
		assertEquals("pkg", p.getPackage());
		// The field descriptor [J is shown as long[], after its class and name.
		assertArrayEquals(new String[] {"<F> long[]                   pkg/Other.fld"}, p.getRefdFields());
		// Each parameter of the descriptor is spelled out: [[Z becomes boolean[][] and
		// Ljava/lang/String; becomes String, while the return type keeps its full path.
		assertArrayEquals(new String[] {"<M> java/util/Vector         pkg/Other.run(int, String, boolean[][], char[], int, Object[], long)"},
				p.getRefdMethods());
		// Entry 17 refers to the same name and type through class 2, so pkg/Me and the <I> mark
		// appear.
		assertArrayEquals(new String[] {"<I> java/util/Vector         pkg/Me.run(int, String, boolean[][], char[], int, Object[], long)"},
				p.getRefdInterfaceMethods());
	}

	@Test(expected = InvalidClassFileException.class)
	public void badMagicNumberIsInvalid() throws Exception {
		// The last hex digit is off by one.
		head(0xcafebabf, 1);
		parse();
	}

	@Test(expected = InvalidClassFileException.class)
	public void unknownPoolTagIsInvalid() throws Exception {
		head(0xcafebabe, 3);
		utf("pkg/Me");
		// Tag 2 is none the parser accepts.
		d.writeByte(2); d.writeShort(1);
		parse();
	}
}
