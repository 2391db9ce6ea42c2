package SyviVel;

/**  Interface to be used when creating a new item in an EditableList.
 *
 * If a object which implements the EditableListAdder interface is put
 * into an EditableList, the addToList() method will be invoked and the
 * returned object will be added to the list.
 */
public interface EditableListAdder {
	/** Invoked when a new item should be added to the list.
	 */
	public abstract String addToList();
}
