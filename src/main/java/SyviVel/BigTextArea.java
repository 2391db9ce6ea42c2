package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** A text area for a log larger than one AWT TextArea holds. The text is kept in sections of at
 * most maxSectionSize characters, and one section is shown at a time; the Up and Down buttons
 * given to setButtons page through them.
 */
public class BigTextArea extends Panel implements ActionListener {
	private TextArea ta;
	private int maxSecSize;
	private Vector sections = new Vector();   // StringBuffers
	private int shownSec = -1;
	private Vector listeners = new Vector();
	private Button upB = null;
	private Button downB = null;
	private boolean autoEnable = false;

	public BigTextArea(int rows, int cols, int maxSectionSize) {
		maxSecSize = maxSectionSize;
		ta = new TextArea(rows, cols);
		ta.setEditable(false);
		setLayout(new BorderLayout());
		add(ta, "Center");
	}//const

	public void setMaxSectionSize(int sz) {
		maxSecSize = sz;
	}//setMaxSectionSize

	public void addBigTextAreaListener(BigTextAreaListener l) {
		listeners.addElement(l);
	}//addBigTextAreaListener

	/** With autoEnable each button is enabled only while there is a section its way. */
	public void setButtons(Button up, Button down, boolean autoEnable) {
		upB = up;
		downB = down;
		this.autoEnable = autoEnable;
		upB.addActionListener(this);
		downB.addActionListener(this);
		enableButtons();
	}//setButtons

	/** Adds to the last section; text that would take it past the size starts a new one. */
	public synchronized void append(String s) {
		while (s.length() > 0) {
			StringBuffer last = (sections.isEmpty() ? null : (StringBuffer) sections.lastElement());
			if (last == null || (last.length() > 0 && last.length() + s.length() > maxSecSize)) {
				last = new StringBuffer();
				sections.addElement(last);
				showSection(sections.size() - 1);
				for (int i = 0; i < listeners.size(); i++)
					((BigTextAreaListener) listeners.elementAt(i)).addedSection(sections.size() - 1);
			}//if new section
			int n = Math.min(s.length(), Math.max(maxSecSize - last.length(), 1));
			last.append(s.substring(0, n));
			if (shownSec == sections.size() - 1) ta.append(s.substring(0, n));
			s = s.substring(n);
		}//while text left
	}//append

	/** The whole log, all sections. */
	public synchronized String getText() {
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < sections.size(); i++)
			all.append((StringBuffer) sections.elementAt(i));
		return all.toString();
	}//getText

	/** Replaces the whole log; the sections start again. */
	public synchronized void setText(String s) {
		sections.removeAllElements();
		shownSec = -1;
		ta.setText("");
		enableButtons();
		append(s);
	}//setText

	/** start and end are positions in the whole log; the section holding start is shown. */
	public synchronized void select(int start, int end) {
		int secStart = 0;
		for (int i = 0; i < sections.size(); i++) {
			int len = ((StringBuffer) sections.elementAt(i)).length();
			if (start < secStart + len || i == sections.size() - 1) {
				showSection(i);
				ta.requestFocus();
				ta.select(start - secStart, end - secStart);
				return;
			}//if in this section
			secStart += len;
		}//for each section
	}//select

	private void showSection(int x) {
		shownSec = x;
		ta.setText(((StringBuffer) sections.elementAt(x)).toString());
		enableButtons();
	}//showSection

	private void enableButtons() {
		if (upB == null || !autoEnable) return;
		upB.setEnabled(shownSec > 0);
		downB.setEnabled(shownSec < sections.size() - 1);
	}//enableButtons

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == upB && shownSec > 0) showSection(shownSec - 1);
		else if (ae.getSource() == downB && shownSec < sections.size() - 1) showSection(shownSec + 1);
	}//actionPerformed
}//BigTextArea
