/*
 * Records the owner's shown-list selection index and enables its move and delete buttons once an
 * entry is selected.
 */
package SyviVel;

import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditableListSelectionListener implements ItemListener {
	final private EditableList owner;

	EditableListSelectionListener(EditableList owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent ie) {
		List source = (List)ie.getSource();

		if (source == owner.shownList) {
			owner.selIdx = owner.shownList.getSelectedIndex();
			// -1 means no entry is selected; the buttons then keep their current state.
			if (owner.selIdx == -1) return;

			owner.setMoveButtons(true);
			owner.deleteB.setEnabled(true);
		} else System.err.println("Unknown item event "+ie);
	}
} // End EditableListSelectionListener
