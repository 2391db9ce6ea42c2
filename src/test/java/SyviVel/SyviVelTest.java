/*
 * Tests for the AWT widgets and helpers of the package: sectioning and paging in BigTextArea, and
 * the answers given by GetInput, ShowListBox, ShowDocument, EditableList and MSDosFilename. Modal
 * dialogs are answered by Gui.onDialog, which is armed before the dialog is constructed and acts
 * from its own thread once the dialog shows. After each test, close stops any waits still pending
 * and disposes the shared owner frame.
 */
package SyviVel;

import static org.junit.Assert.*;

import SyviVel.DocumentViewer.ShowDocument;
import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class SyviVelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Caps each test, so a dialog that nobody answers fails the run instead of hanging it.
	 */
	@Rule public Timeout timeout = Timeout.seconds(60);
	Frame f = new Frame();

	@After public void close() {
		// Bumps Gui's generation, so a watcher thread left over from this test cannot take a
		// dialog opened by a later test.
		Gui.reset();
		f.dispose();
	}

	@Test public void sectionsSplitAtSizeAndAreNumberedFromZero() {
		BigTextArea bta = new BigTextArea(5, 20, 10);
		Vector<Integer> added = new Vector<>();
		bta.addBigTextAreaListener(x -> added.add(x));
		bta.append("12345");
		bta.append("678");            // still fits
		// The section holds 8 characters, and 8 + 4 = 12 passes the limit of 10, so "abcd" opens
		// section 1.
		bta.append("abcd");           // would pass 10: section 1
		// This string is 13 long: its first 10 characters fill section 2 and "xyz" spills into
		// section 3, which is the section the inner TextArea now shows.
		bta.append("0123456789xyz");  // longer than a section: 2 and 3
		assertEquals("[0, 1, 2, 3]", added.toString());
		assertEquals("12345678abcd0123456789xyz", bta.getText());
		assertEquals("xyz", Gui.find(bta, TextArea.class, null).getText());
		bta.setText("");
		assertEquals("", bta.getText());
		bta.append("again");
		// After the text is cleared, section numbering starts again at 0.
		assertEquals(Integer.valueOf(0), added.lastElement());
	}

	@Test public void selectShowsSectionOfWholeLogPositionAndButtonsPage() {
		BigTextArea bta = new BigTextArea(5, 20, 10);
		Button up = new Button("Up"), down = new Button("Down");
		bta.setButtons(up, down, true);
		bta.append("12345678");
		bta.append("abcd");
		bta.append("efghij");
		TextArea ta = Gui.find(bta, TextArea.class, null);
		// The last section is on screen, so only Up can move.
		assertTrue(up.isEnabled());
		assertFalse(down.isEnabled());
		// In the whole log "12345678abcdefghij", offsets 9 to 11 are "bc". Section 1 starts at
		// offset 8, so the selection lands at positions 1 to 3 of that section.
		bta.select(9, 11);
		assertEquals("abcdefghij", ta.getText());
		assertEquals("bc", ta.getSelectedText());
		up.dispatchEvent(new ActionEvent(up, ActionEvent.ACTION_PERFORMED, "Up"));
		assertEquals("12345678", ta.getText());
		assertFalse(up.isEnabled());
		assertTrue(down.isEnabled());
	}

	@Test public void getInputGivesEmptyOnCancelAndTextOnEnter() {
		GetInput gi = new GetInput(f, "Say", 10, false);
		gi.setField("typed");
		Gui.press(gi, "Cancel");
		assertEquals("", gi.getResponse());
		gi = new GetInput(f, "Say", 10, false);
		gi.setField("typed");
		TextField tf = Gui.find(gi, TextField.class, null);
		// Enter in the field fires its action event, which accepts the typed text.
		tf.dispatchEvent(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, "typed"));
		assertEquals("typed", gi.getResponse());
	}

	@Test public void listBoxGivesEmptyWhenNothingPicked() {
		String[] items = {"a/A.class", "b/B.class"};
		// Armed before the constructor, because the answer has to come from another thread while
		// the dialog is up.
		Gui.onDialog(d -> Gui.press(d, "OK"));
		assertEquals("", new ShowListBox("Pick", items, 2, f).getSelection());
		Gui.onDialog(d -> { Gui.pick(((ShowListBox) d).itemsL, 1); Gui.press(d, "OK"); });
		assertEquals("b/B.class", new ShowListBox("Pick", items, 2, f).getSelection());
	}

	@Test public void showDocumentThrowsForMissingDocument() throws Exception {
		try {
			new ShowDocument("NoSuchHelp.html");
			fail("no throw");
		} catch (java.io.FileNotFoundException e) {
			assertTrue(e.getMessage().contains("NoSuchHelp.html"));
		}
	}

	@Test public void editableListAddMoveDelete() {
		Gui.onDialog(d -> {
			EditableList el = (EditableList) d;
			// Trace: Add gives a, b, c; moving item 0 down gives b, a, c; deleting item 2 leaves
			// b, a.
			Gui.press(el, "Add");
			Gui.pick(el.shownList, 0);
			Gui.press(el, "Move down");
			Gui.pick(el.shownList, 2);
			Gui.press(el, "Delete");
			Gui.press(el, "Done");
		});
		EditableList el = new EditableList(f, "Jars", new String[] {"a.jar", "b.jar"}, () -> "c.jar");
		assertTrue(el.changed());
		assertArrayEquals(new String[] {"b.jar", "a.jar"}, el.getList());
		// an adder that picks nothing adds nothing
		Gui.onDialog(d -> { Gui.press(d, "Add"); Gui.press(d, "Done"); });
		el = new EditableList(f, "Jars", new String[] {"a.jar"}, () -> null);
		assertFalse(el.changed());
		assertArrayEquals(new String[] {"a.jar"}, el.getList());
	}

	@Test public void shortDosNameTakesNthSortedMatchOrStaysUnchanged() throws Exception {
		File dir = tmp.getRoot();
		for (String n : new String[] {"My Library.jar", "MyLibrarian.jar", "MyLibrary.txt"})
			new File(dir, n).createNewFile();
		String userDir = System.getProperty("user.dir");
		// getExtendedName resolves against user.dir, so the test points it at the temporary folder
		// and restores it in finally.
		System.setProperty("user.dir", dir.getPath());
		try {
			// Only the two .jar files match. Sorted, "My Library.jar" comes before
			// "MyLibrarian.jar" because a space sorts before 'L'. ~3 has no third match and so
			// stays as given.
			assertEquals("My Library.jar", MSDosFilename.getExtendedName("MYLIBR~1.JAR"));
			assertEquals("MyLibrarian.jar", MSDosFilename.getExtendedName("MYLIBR~2.JAR"));
			assertEquals("MYLIBR~3.JAR", MSDosFilename.getExtendedName("MYLIBR~3.JAR"));
			assertEquals("OTHER~1.JAR", MSDosFilename.getExtendedName("OTHER~1.JAR"));
			assertEquals("MyLibrary.jar", MSDosFilename.getExtendedName("MyLibrary.jar"));
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
