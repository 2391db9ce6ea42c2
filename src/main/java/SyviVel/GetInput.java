package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks for one line of text in a modal dialog. Enter in the field is OK; getResponse() gives ""
 * when the dialog was cancelled or closed.
 */
public class GetInput extends Dialog implements ActionListener {
	TextField inputTF;
	Button okB = new Button("OK");
	Button cancelB = new Button("Cancel");
	private String response = "";

	public GetInput(Frame f, String prompt, int columns, boolean show) {
		super(f, "Input", true);
		inputTF = new TextField(columns);
		setLayout(new BorderLayout());
		add(new Label(prompt), "North");
		add(inputTF, "Center");
		Panel p = new Panel();
		p.add(okB);
		p.add(cancelB);
		add(p, "South");
		inputTF.addActionListener(this);
		okB.addActionListener(this);
		cancelB.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
		pack();
		setLocationRelativeTo(f);
		if (show) showIt();
	}//const

	public GetInput(Frame f, String prompt) {
		this(f, prompt, 30, true);
	}//const

	public GetInput(String prompt, Frame f, String title) {
		this(f, prompt, 30, false);
		setTitle(title);
		showIt();
	}//const

	public void setField(String s) {
		inputTF.setText(s);
	}//setField

	public void showIt() {
		show();
	}//showIt

	public String getResponse() {
		return response;
	}//getResponse

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() != cancelB) response = inputTF.getText();
		dispose();
	}//actionPerformed
}//GetInput
