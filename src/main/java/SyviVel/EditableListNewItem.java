/*
 * Supplies new list entry text: a fixed prefix plus the current date.
 */
package SyviVel;

import java.util.Date;

class EditableListNewItem implements EditableListAdder {
	public String addToList() {
		return "New Item " + new Date();
	}
}
