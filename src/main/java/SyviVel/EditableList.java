package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A modal dialog to edit a list of Strings: add an item got from the adder, delete the selected
 * one, move it up or down. The constructor returns when Done is pressed or the window is closed;
 * changed() and getList() then tell the result.
 */
public class EditableList extends Dialog implements ActionListener {
	List shownList = new List(10);
	int selIdx = -1;
	Button addB = new Button("Add");
	Button deleteB = new Button("Delete");
	Button upB = new Button("Move up");
	Button downB = new Button("Move down");
	Button doneB = new Button("Done");
	private EditableListAdder adder;
	private boolean changed = false;

	public EditableList(Frame f, String title, String[] items, EditableListAdder adder) {
		super(f, title, true);
		this.adder = (adder != null ? adder : new EditableListNewItem());
		setBackground(new Color(180,180,200));
		for (int i = 0; i < items.length; i++) shownList.add(items[i]);
		setLayout(new BorderLayout());
		add(shownList, "Center");
		Panel p = new Panel();
		Button[] btns = {addB, deleteB, upB, downB, doneB};
		for (int i = 0; i < btns.length; i++) {
			p.add(btns[i]);
			btns[i].addActionListener(this);
		}
		add(p, "South");
		shownList.addItemListener(new EditableListSelectionListener(this));
		addWindowListener(new EditableListWindowAdapter(this));
		deleteB.setEnabled(false);
		setMoveButtons(false);
		pack();
		setLocationRelativeTo(f);
		show();
	}//const

	void setMoveButtons(boolean on) {
		upB.setEnabled(on);
		downB.setEnabled(on);
	}//setMoveButtons

	void exitPgm() {
		setVisible(false);
		dispose();
	}//exitPgm

	public boolean changed() {
		return changed;
	}//changed

	public String[] getList() {
		return shownList.getItems();
	}//getList

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == doneB) {
			exitPgm();
			return;
		}
		if (source == addB) {
			String item = adder.addToList();
			if (item == null) return;
			shownList.add(item);
		} else if (source == deleteB) {
			if (selIdx < 0) return;
			shownList.remove(selIdx);
			selIdx = -1;
			deleteB.setEnabled(false);
			setMoveButtons(false);
		} else {  // move up or down
			int to = (source == upB ? selIdx - 1 : selIdx + 1);
			if (selIdx < 0 || to < 0 || to >= shownList.getItemCount()) return;
			String item = shownList.getItem(selIdx);
			shownList.remove(selIdx);
			shownList.add(item, to);
			shownList.select(to);
			selIdx = to;
		}//else move
		changed = true;
	}//actionPerformed
}//EditableList
