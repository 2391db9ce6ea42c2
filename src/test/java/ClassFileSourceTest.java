/*
 * Checks three ClassFileSource kinds, the class path, a class file with a search path, and a jar,
 * by writing small files of four-character text and reading back the start of what each lookup
 * returns. A lookup that should fail must throw ClassNotFoundException.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassFileSourceTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static String read(InputStream is) throws Exception {
		// One read of at most four bytes is enough for the four-character files written here.
		byte[] b = new byte[4];
		int n = is.read(b);
		is.close();
		// ISO-8859-1 turns each byte into one char, so the text written comes back unchanged.
		return new String(b, 0, n, "ISO-8859-1");
	}
	File file(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(f);
		os.write(text.getBytes("ISO-8859-1"));
		os.close();
		return f;
	}
	static void notFound(ClassFileSource cfs, String cls) {
		try {
			cfs.getClassBytes(cls);
			fail(cls + " found");
		} catch (ClassNotFoundException e) { }
	}

	@Test public void classPathFindsOwnAndJdkClasses() throws Exception {
		ClassFileSource cfs = new ClassFileFromClassPath();
		assertEquals("\u00ca\u00fe\u00ba\u00be", read(cfs.getClassBytes("TestClass")));
		assertEquals("\u00ca\u00fe\u00ba\u00be", read(cfs.getClassBytes("java/lang/String.class")));
		notFound(cfs, "no/Such");
	}

	@Test public void classFileOpensFirstAsGivenThenEntriesInOrder() throws Exception {
		File start = file("start/A.class", "strt");
		file("one/pkgx/B.class", "one!");
		file("two/pkgx/B.class", "two!");
		file("two/pkgx/C.class", "cccc");
		// Two search directories separated by ';', searched in this order.
		String cp = tmp.getRoot() + "/one;" + tmp.getRoot() + "/two";
		ClassFileSource cfs = new ClassFileFromClassFile(cp);
		notFound(cfs, "pkgx/B");  // the first lookup ignores the class path
		cfs = new ClassFileFromClassFile(cp);
		// The first lookup takes its name as a path.
		assertEquals("strt", read(cfs.getClassBytes(start.getPath().replace(".class", ""))));
		// Both directories hold pkgx/B, and the first one listed wins.
		assertEquals("one!", read(cfs.getClassBytes("pkgx/B")));
		assertEquals("cccc", read(cfs.getClassBytes("pkgx/C.class")));
		notFound(cfs, "pkgx/Z");
	}

	@Test public void jarServesItsEntriesByName() throws Exception {
		File jar = CheckClassRefsTest.jar(new File(tmp.getRoot(), "t.jar"), file("pkgx/B.class", "bbbb"), "pkgx/B.class",
				file("readme.txt", "text"), "readme.txt");
		ClassFileSource cfs = new ClassFileFromJar(jar.getPath());
		assertEquals("bbbb", read(cfs.getClassBytes("pkgx/B")));
		assertEquals("bbbb", read(cfs.getClassBytes("pkgx/B.class")));
		// A name must carry its package path to match an entry.
		notFound(cfs, "B");
		assertArrayEquals(new String[] {"pkgx/B.class", "readme.txt"}, cfs.getFileNames());
		assertEquals(jar.getPath(), cfs.getSource());
	}
}
