package SyviVel;

import java.awt.Frame;

/** A modal message box titled "Error". */
public class ErrDialog extends ShowMsgBox {
	public ErrDialog(Frame f, String msg) {
		super("Error", msg, f, true);
	}//const
}//ErrDialog
