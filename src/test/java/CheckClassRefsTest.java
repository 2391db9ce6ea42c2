/*
 * Drives CheckClassRefs through its own event handlers rather than real input. Each test compiles
 * a few small classes or packs a jar in a temporary folder, starts the program on a settings file
 * there, then fires clicks and ticks by calling actionPerformed and itemStateChanged directly.
 * Results are read back from the full text of the log area, or from fields and methods reached by
 * reflection. A dialog a click will open is answered by a handler passed to Gui.onDialog before
 * that click. The static options are reset before each test and every window is disposed after it,
 * since both would otherwise carry into the next test.
 */
import static org.junit.Assert.*;

import SyviVel.BigTextArea;
import SyviVel.Gui;
import SyviVel.SaveStdOutput;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.tools.ToolProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The program run as its window runs it: the menu items, buttons and dialogs of CheckClassRefs. */
public class CheckClassRefsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The cap stops a search or dialog that never finishes from hanging the whole run.
	 */
	@Rule public Timeout timeout = Timeout.seconds(60);
	CheckClassRefs ccr;
	File dir;

	@Before public void reset() throws Exception {
		// These options are static fields, so a value ticked in one test would otherwise still be
		// set in the next; the expected listings assume the three-space indent.
		CheckClassRefs.doAll = CheckClassRefs.doJava = CheckClassRefs.uniqueOnly = false;
		CheckClassRefs.showRefd = CheckClassRefs.showSource = ConstantPoolElement.debug = false;
		CheckClassRefs.indent = 3;
		CheckClassRefs.nestLvl = 0;
		dir = tmp.newFolder("classes");
		// pkgx/A refers to B, B to C, Lone to nothing; all three are compiled into dir
		compile(dir, "package pkgx; public class A { Object b = new B(); String s(int i) { return \"x\" + i; } }",
				"package pkgx; public class B { Object c = new C(); }", "package pkgx; public class C { }",
				"package pkgx; public class Lone { }");
	}

	/**
	 * Disposes the program's frame, then any window still open, such as a help frame or a dialog
	 * left by a failed test.
	 */
	@After public void close() {
		Gui.reset();
		if (ccr != null) ccr.dispose();
		for (Window w : Window.getWindows()) w.dispose();
	}

	/**
	 * Writes each source to dir/package/Class.java, taking both names from the regex match, then
	 * compiles them all in one javac run with output in dir; for example "package pkgx; public
	 * class B ..." goes to dir/pkgx/B.java. A nonzero compiler result fails the test.
	 */
	static void compile(File dir, String... srcs) throws Exception {
		Vector<String> args = new Vector<>(Arrays.asList("-d", dir.getPath()));
		for (String src : srcs) {
			Matcher m = Pattern.compile("package (\\w+);.*class (\\w+)").matcher(src);
			m.find();
			File f = new File(dir, m.group(1) + "/" + m.group(2) + ".java");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), src.getBytes());
			args.add(f.getPath());
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}

	/** pairs: a file, then its entry name */
	static File jar(File jarFile, Object... pairs) throws Exception {
		// Entries are written in the order given and under the names given, so a name can differ
		// from the file's own path, as with Bad.class stored at the jar's top level.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jarFile));
		for (int i = 0; i < pairs.length; i += 2) {
			zos.putNextEntry(new ZipEntry((String) pairs[i + 1]));
			zos.write(Files.readAllBytes(((File) pairs[i]).toPath()));
		}
		zos.close();
		return jarFile;
	}

	/**
	 * The compiled class for a simple name, e.g. cls("A") is dir/pkgx/A.class.
	 */
	File cls(String nm) { return new File(dir, "pkgx/" + nm + ".class"); }

	/**
	 * Writes the settings file that start() points -props at; each char is written as one byte.
	 */
	String ini(String text) throws Exception {
		File f = new File(tmp.getRoot(), "t.ini");
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f.getPath();
	}

	CheckClassRefs start(String... args) throws Exception {
		Vector<String> all = new Vector<>(Arrays.asList(args));
		// -props is added even when no ini() call wrote the file, so each test reads only settings
		// of its own.
		if (!all.contains("-props")) { all.add("-props"); all.add(new File(tmp.getRoot(), "t.ini").getPath()); }
		// Kept in ccr so get, call, click and close all act on this instance.
		return ccr = new CheckClassRefs(all.toArray(new String[0]));
	}

	Object get(String name) throws Exception {
		// setAccessible lets the test read a field whatever its access.
		Field f = CheckClassRefs.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(ccr);
	}
	void call(String name) throws Exception {
		Method m = CheckClassRefs.class.getDeclaredMethod(name);
		m.setAccessible(true);
		m.invoke(ccr);
	}
	/**
	 * All sections joined, not only the one shown in the text area.
	 */
	String log() throws Exception { return ((BigTextArea) get("theLog")).getText(); }
	/**
	 * Only the source is set and the command string is empty.
	 */
	void click(Object source) { ccr.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")); }
	void tick(Object cb) {
		// A menu item is flipped, a Checkbox only ever turned on; the event built below says
		// SELECTED even when the flip turned a menu item off.
		if (cb instanceof CheckboxMenuItem) ((CheckboxMenuItem) cb).setState(!((CheckboxMenuItem) cb).getState());
		else ((java.awt.Checkbox) cb).setState(true);
		ccr.itemStateChanged(new ItemEvent((java.awt.ItemSelectable) cb, ItemEvent.ITEM_STATE_CHANGED, cb, ItemEvent.SELECTED));
	}
	/** Types text into the dialog and presses OK. */
	static Consumer<Dialog> type(String text) {
		// Fills the dialog's text field, then presses OK, as a user answering a prompt would.
		return d -> { Gui.find(d, TextField.class, null).setText(text); Gui.press(d, "OK"); };
	}
	/** Puts the dialog's title and labels in said, then presses OK. */
	static Consumer<Dialog> ok(StringBuffer said) {
		// For an error box with one line this yields, e.g., "Error|Missing class name.  Choose a
		// class filename.".
		return d -> {
			said.append(d.getTitle());
			for (Component k : d.getComponents()) if (k instanceof Label) said.append("|" + ((Label) k).getText());
			Gui.press(d, "OK");
		};
	}
	String search(String clsNm) throws Exception {
		((TextField) get("clsNameTF")).setText(clsNm);
		// Only log text added after this point is returned, so earlier searches don't count.
		int from = log().length();
		click(ccr.searchB);
		// Polls up to 600 × 50 ms, 30 seconds, for the summary line holding " classes." that ends
		// a search.
		for (int t = 0; t < 600 && log().indexOf(" classes.", from) < 0; t++) Thread.sleep(50);
		Thread.sleep(100);  // the menu items are enabled after the closing line
		return log().substring(from);
	}

	@Test public void classPathSearchListsTreeAndCountsMissing() throws Exception {
		start("TestClass");
		assertEquals("TestClass", ((TextField) get("clsNameTF")).getText());
		String got = search("TestClass");
		// Java classes are left out, as reset cleared doJava, so TestClass stands alone and is the
		// one class counted.
		assertTrue(got, got.contains("\nTestClass\n\n#  Found 1 classes.  \n"));
		tick(ccr.doJavaMI);
		got = search("TestClass");
		assertTrue(got, got.contains("\nTestClass\n   java/lang/Object\n   java/lang/String\n   java/util/Vector\n"));
		got = search("NoSuchCls");
		assertTrue(got, got.contains("NoSuchCls   >>>> class NOT found! <<<<\n\n#  Found 1 classes.  1 NOT found."));
		// an empty class name is an error, and no search runs
		StringBuffer said = new StringBuffer();
		Gui.onDialog(ok(said));
		((TextField) get("clsNameTF")).setText(" ");
		int len = log().length();
		click(ccr.searchB);
		assertEquals("Error|Missing class name.  Choose a class filename.", said.toString());
		// An unchanged log length shows no search ran.
		assertEquals(len, log().length());
	}

	@Test public void jarSearchChooseAndUnreferenced() throws Exception {
		// A jar entry whose bytes are not a class file.
		File bad = new File(tmp.getRoot(), "Bad.class");
		Files.write(bad.toPath(), "not a class".getBytes());
		File jar = jar(new File(tmp.getRoot(), "lib.jar"), cls("A"), "pkgx/A.class", cls("B"), "pkgx/B.class",
				cls("C"), "pkgx/C.class", cls("Lone"), "pkgx/Lone.class", bad, "Bad.class");
		ini("ClassName=pkgx/A\n");
		start("-jar", jar.getPath());
		assertTrue(ccr.useJarCB.getState());
		String got = search("pkgx/A");
		// A refers to B and B to C, each level three spaces deeper; Lone and Bad.class are never
		// reached.
		assertTrue(got, got.contains("\npkgx/A\n   pkgx/B\n      pkgx/C\n\n#  Found 3 classes.  \n"));
		int from = log().length();
		click(ccr.listUnrefdMI);
		// Lone and Bad.class are the entries no search reached.
		assertEquals("# Following entries not referenced:\n\n>> Bad.class\n>> pkgx/Lone.class\n\n#  2 unreferenced files found in "
				+ jar.getPath() + "\n\n", log().substring(from));
		// Choose lists the jar's entries; the one picked becomes the class name
		Gui.onDialog(d -> { Gui.pick(Gui.find(d, java.awt.List.class, null), 0); Gui.press(d, "OK"); });
		// Picking index 0 takes the first entry the list shows, which is Bad.class.
		click(ccr.chooseCN);
		assertEquals("Bad.class", ((TextField) get("clsNameTF")).getText());
		got = search("Bad.class");
		assertTrue(got, got.contains("Bad   >>>> class NOT found! <<<<\n\n#  Found 1 classes.  1 NOT found."));
		// a jar that can't be opened finds nothing
		((TextField) get("jarFNTF")).setText(tmp.getRoot() + "/none.jar");
		got = search("pkgx/A");
		assertTrue(got, got.contains("pkgx/A   >>>> class NOT found! <<<<\n\n#  Found 1 classes.  1 NOT found."));
	}

	@Test public void classFileSearchNeedsAndUsesClassPath() throws Exception {
		start(cls("A").getPath());
		StringBuffer said = new StringBuffer();
		Gui.onDialog(ok(said));
		// Class-file mode without a class path only brings up the message captured in said.
		tick(ccr.useClassFileCB);
		assertEquals("Message|Need to set classpath value.| Use Options|Set classpath...", said.toString());
		Gui.onDialog(type(dir.getPath()));
		click(ccr.setClassPathMI);
		String got = search(cls("A").getPath());
		// The file's path heads the tree with .class dropped; the classes it refers to are then
		// found by name in the class path set above.
		assertTrue(got, got.contains(cls("A").getPath().replace(".class", "")
				+ "\n   pkgx/A\n      pkgx/B\n         pkgx/C\n   pkgx/B\n\n#  Found 4 classes."));
	}

	@Test public void extraJarServesClassMissingFromClassPath() throws Exception {
		File jar = jar(new File(tmp.getRoot(), "extra.jar"), cls("B"), "pkgx/B.class");
		// The first jar does not exist; B is found in the second, whose path showSrc prints after
		// the name, while C is in neither and is reported missing.
		ini("JarsList=" + tmp.getRoot() + "/none.jar;" + jar + "\n");
		start("pkgx/B");
		tick(ccr.showSrcMI);
		String got = search("pkgx/B");
		assertTrue(got, got.contains("\npkgx/B  <" + jar + ">\n   pkgx/C   >>>> class NOT found! <<<<\n"));
	}

	@Test public void settingsSavedAndReadBack() throws Exception {
		ini("ClassName=TestClass\nJarsList=a.jar;b.jar\n");
		start();
		Gui.onDialog(type(dir.getPath()));
		click(ccr.setClassPathMI);
		call("saveProps");   // a new class path alone is saved
		ccr.dispose();
		start();
		// The path saved and read back now ends with a separator.
		assertEquals(dir.getPath() + File.separator, get("classPathV"));
		// Selecting a.jar, the first entry, and moving it down reverses the list.
		Gui.onDialog(d -> {
			Gui.pick(Gui.find(d, java.awt.List.class, null), 0);
			Gui.press(d, "Move down");
			Gui.press(d, "Done");
		});
		click(ccr.addToJarListMI);
		call("saveProps");
		ccr.dispose();
		start();
		assertArrayEquals(new String[] {"b.jar", "a.jar"}, (String[]) get("jarsList"));
		// without -props the settings sit beside CheckClassRefs.jar on the class path
		ccr.dispose();
		String cp = System.getProperty("java.class.path");
		// A made-up class path whose last entry is CheckClassRefs.jar under lib.
		System.setProperty("java.class.path", "lib/x.jar" + File.pathSeparator + "lib/CheckClassRefs.jar");
		try {
			ccr = new CheckClassRefs(new String[0]);
		} finally {
			// Restored in finally so later tests see the real class path even if the constructor
			// throws.
			System.setProperty("java.class.path", cp);
		}
		assertEquals("lib/" + File.separator + "CheckClassRefs.ini", ccr.propsFn);
	}

	@Test public void listingOptionsIndentUniqueAndSort() throws Exception {
		start("TestClass");
		tick(ccr.doJavaMI);
		// An indent of 6 shifts each referenced class six spaces.
		Gui.onDialog(type("6"));
		click(ccr.getIndentMI);
		assertTrue(search("TestClass").contains("\nTestClass\n      java/lang/Object\n"));
		// Text that is no number leaves the indent as it was.
		Gui.onDialog(type("x"));
		click(ccr.getIndentMI);
		assertEquals(6, CheckClassRefs.indent);
		tick(ccr.uniqueMI);
		// With unique on, the names are listed without indentation.
		assertTrue(search("TestClass").contains("\nTestClass\njava/lang/Object\njava/lang/String\n"));
		int from = log().length();
		click(ccr.sortListMI);
		assertTrue(log().substring(from).startsWith("\n#Sorted list:\nTestClass\njava/lang/Object\n"));
		tick(ccr.uniqueMI);
		// Turning unique off again keeps the indent of 6.
		assertEquals(6, CheckClassRefs.indent);
	}

	@Test public void referencedMethodsListedUnderClass() throws Exception {
		start("TestClass");
		// The options dialog is answered by turning on the methods checkbox and pressing Done.
		Gui.onDialog(d -> { ccr.showRefdMthdsCB.setState(true); Gui.press(d, "Done"); });
		click(ccr.showRefdMI);
		String got = search("TestClass");
		assertTrue(got, got.contains("\nTestClass\n     <M> void                     TestClass.<init>()\n"));
		assertTrue(got, got.contains("\n     <M> int[]                    TestClass.returnIntArray(float[])\n"));
		assertTrue(got, got.contains("\n     <M> boolean                  TestClass.returnBool(boolean, long)\n"));
		// Neither fields nor the Object constructor that TestClass calls may show.
		assertFalse(got, got.contains("<F>") || got.contains("java/lang/Object.<init>"));
	}

	@Test public void logSectionsPageAndFindAcrossThem() throws Exception {
		// Sections of at most 60 characters, so two searches fill several.
		start("TestClass", "-SecSize", "60");
		tick(ccr.doJavaMI);
		search("TestClass");
		search("TestClass");
		assertNotNull(ccr.goUpB.getParent());
		// The newest section is shown, so only Up has anywhere to go.
		assertTrue(ccr.goUpB.isEnabled());
		assertFalse(ccr.goDownB.isEnabled());
		TextArea ta = Gui.find((BigTextArea) get("theLog"), TextArea.class, null);
		// The text area holds a single section, never more than the size set.
		assertTrue(ta.getText().length() <= 60);
		Gui.onDialog(type("java/util/Vector"));
		click(ccr.findMI);
		assertEquals("java/util/Vector", ta.getSelectedText());
		int first = log().indexOf("java/util/Vector");
		// findWhere is a position in the whole log, not in the section shown.
		assertEquals(first, (int) (Integer) get("findWhere"));
		click(ccr.findNextMI);
		assertEquals("java/util/Vector", ta.getSelectedText());
		assertEquals(log().indexOf("java/util/Vector", first + 1), (int) (Integer) get("findWhere"));
		StringBuffer said = new StringBuffer();
		// Two handlers in order: the first types zzz, the second records the not-found message.
		Gui.onDialog(type("zzz"), ok(said));
		click(ccr.findMI);
		assertTrue(said.toString(), said.toString().contains("The string 'zzz' was not found."));
		click(ccr.clearB);
		assertEquals("", log());
		// Clearing empties the log and takes the paging buttons off the window.
		assertNull(ccr.goUpB.getParent());
	}

	@Test public void debugWritesConsoleToLogFile() throws Exception {
		File logF = new File("CheckClassRefs.log");
		// Deleted first so a log left by an earlier run cannot satisfy the checks.
		logF.delete();
		start("TestClass", "-debug");
		search("TestClass");
		// Turning debug off writes the closing line and stops the file.
		tick(ccr.debugCB);
		String got = new String(Files.readAllBytes(logF.toPath()));
		assertTrue(got, got.contains("**** Console log being written to CheckClassRefs.log ****"));
		assertTrue(got, got.contains("CFCP: Checking for class: TestClass"));
		assertTrue(got, got.contains("*** Writing of log stopped ***"));
		// Puts System.out back on the console for the tests that follow.
		SaveStdOutput.stop();
	}

	@Test public void helpAboutAndTopics() throws Exception {
		start();
		StringBuffer said = new StringBuffer();
		Gui.onDialog(ok(said));
		click(ccr.aboutMI);
		assertTrue(said.toString(), said.toString().contains("version 1.5"));
		click(ccr.helpMI);
		Frame help = null;
		// The help frame is titled with the document's file name.
		for (Frame f : Frame.getFrames()) if (f.isShowing() && "CheckClassRefs.html".equals(f.getTitle())) help = f;
		String text = Gui.find(help, TextArea.class, null).getText();
		// The help text must keep its words with the HTML tags stripped.
		assertTrue(text, text.contains("Set classpath...") && !text.contains("<h1>"));
	}

	@Test public void shortDosJarNameExpanded() throws Exception {
		new File(tmp.getRoot(), "MyLibrary.jar").createNewFile();
		String userDir = System.getProperty("user.dir");
		// MSDosFilename lists user.dir, so it is pointed at the folder holding MyLibrary.jar.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			// MYLIBR~1.JAR gives base MYLIBR, number 1 and extension JAR; MYLIBRARY.JAR, the name
			// in capitals, is the first match, so MyLibrary.jar is used.
			start("-jar", "MYLIBR~1.JAR");
		} finally {
			// Restored in finally so other tests keep the real working directory.
			System.setProperty("user.dir", userDir);
		}
		assertEquals("MyLibrary.jar", get("jarFN"));
		assertEquals("MyLibrary.jar", ((TextField) get("jarFNTF")).getText());
	}
}
