package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Lets the user pick one item of a list in a modal dialog: double-click it, or select it and press
 * OK. getSelection() gives "" when none was picked.
 */
public class ShowListBox extends Dialog implements ActionListener {
	List itemsL;
	Button okB = new Button("OK");
	private String selection = "";

	public ShowListBox(String title, String[] items, int rows, Frame f) {
		super(f, title, true);
		itemsL = new List(rows);
		for (int i = 0; i < items.length; i++) itemsL.add(items[i]);
		setLayout(new BorderLayout());
		add(itemsL, "Center");
		{ Panel p = new Panel(); p.add(okB); add(p, "South"); }
		itemsL.addActionListener(this);   // double-click
		okB.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
		pack();
		setSize(Math.max(getWidth(), 400), getHeight());  // room for long entry names
		setLocationRelativeTo(f);
		show();
	}//const

	public String getSelection() {
		return selection;
	}//getSelection

	public void actionPerformed(ActionEvent ae) {
		String picked = itemsL.getSelectedItem();
		if (picked != null) selection = picked;
		dispose();
	}//actionPerformed
}//ShowListBox
