/*
 * Handles the window being closed by handing off to the owner's exitPgm, so closing ends the
 * program.
 */
package SyviVel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditableListWindowAdapter extends WindowAdapter {
	final private EditableList owner;

	EditableListWindowAdapter(EditableList owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent we) { owner.exitPgm(); }
}  // End EditableListWindowAdapter
