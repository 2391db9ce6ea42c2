package SyviVel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Display a window showing options and wait for the user to select them.
 * Constructing this object will pop up a dialog showing the specified
 * list of checkboxes and allow the user to select one or more.
 * <p>
 * The constructor returns some time later after the user has pressed the
 * done button, or has closed the window.
 * <p>
 * If the user aborts the selection by closing the window, the
 * checkboxes are restored to their states when this dialog was first created.
 * The state of the checkboxes are always accurate when the Done button is
 * pressed.
 * <p>
 * Warning: this dialog is modal, so the constructor will
 * not return until the "Done" button is pressed or the user closes
 * the window.
 */
public class ShowOptions extends Dialog implements Runnable {
	volatile boolean done = false;
	Checkbox[] cbs;
	boolean[] cbStates;
	Button doneB = new Button("Done");

	public ShowOptions(Frame f,
			Checkbox[] cbsP,
			String title) {
		super(f,title,true);
		cbs = cbsP;

		setBackground(new Color(180,180,200));

		// Snapshot of the starting states, used to restore the checkboxes when the window is
		// closed.
		cbStates = new boolean[cbs.length];
		for (int i=0; i<cbs.length; i++) cbStates[i] = cbs[i].getState();

		// One row for the label, one per checkbox, one for the Done panel: 3 checkboxes give 5
		// rows.
		setLayout(new GridLayout(cbs.length+2,1));

		add(new Label("Select from following options:"));

		for (int i=0; i<cbs.length; i++) {
			add(cbs[i]);
		}
		{ Panel p = new Panel(); p.add(doneB); add(p); }

		doneB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { exitPgm(); }
		});

		// Closing the window restores the original checkbox states
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				for (int i=0; i<cbs.length; i++)
					cbs[i].setState(cbStates[i]);
				exitPgm();
			}
		});

		setLocation(300,150);
		setSize(300,100);
		pack();

		// Started before show() because the modal show() blocks until the dialog is hidden.
		new Thread(this).start();
		show();
	}  // End constructor

	final void exitPgm() {
		setVisible(false);
		dispose();
		// Set last; the front-keeping thread polls this flag and stops within one 500 ms sleep.
		done = true;
	}  // End exitPgm

	public void itemStateChanged(ItemEvent ie) {
		System.out.println("itemStateChanged for "+ie);
	}  // end itemStateChanged

	public void run() {
		// Keep the window in front
		while (true) {
			try {
				// Checked before toFront() so the dialog is not raised again after it has been
				// disposed.
				if (done) break;
				toFront();
				Thread.sleep(500);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	} // end run
}  // End ShowOptions dialog
