package SyviVel;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/** Shows a message, one label a line of it, with an OK button.
 * A modal box returns from the constructor once OK is pressed or the window is closed.
 */
public class ShowMsgBox extends Dialog implements ActionListener {
	Button okB = new Button("OK");

	public ShowMsgBox(String title, String msg, Frame f, boolean modal) {
		super(f, title, modal);
		StringTokenizer st = new StringTokenizer(msg, "\n");
		setLayout(new GridLayout(st.countTokens() + 1, 1));
		while (st.hasMoreTokens()) add(new Label(st.nextToken()));
		{ Panel p = new Panel(); p.add(okB); add(p); }
		okB.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
		pack();
		setLocationRelativeTo(f);
		show();
	}//const

	public ShowMsgBox(Frame f, String msg) {
		this("Message", msg, f, true);
	}//const

	public void actionPerformed(ActionEvent ae) {
		dispose();
	}//actionPerformed
}//ShowMsgBox
