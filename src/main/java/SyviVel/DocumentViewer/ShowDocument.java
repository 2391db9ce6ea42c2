package SyviVel.DocumentViewer;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** A window showing the text of an HTML document, its tags left out. The document is opened as a
 * file or, failing that, from the class path. Closing the window closes only it.
 */
public class ShowDocument extends Frame {
	public ShowDocument(String fileName) throws Exception {
		super(fileName);
		InputStream in = (new File(fileName).exists() ? new FileInputStream(fileName)
				: ShowDocument.class.getResourceAsStream("/" + fileName));
		if (in == null) throw new FileNotFoundException("Document not found: " + fileName);
		StringBuffer doc = new StringBuffer();
		Reader rdr = new InputStreamReader(in, "UTF-8");
		char[] buf = new char[4096];
		for (int n; (n = rdr.read(buf)) > 0; ) doc.append(buf, 0, n);
		rdr.close();
		TextArea ta = new TextArea(doc.toString().replaceAll("<[^>]*>", ""), 30, 80,
				TextArea.SCROLLBARS_VERTICAL_ONLY);
		ta.setEditable(false);
		add(ta, "Center");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); }
		});
		pack();
		show();
	}//const
}//ShowDocument
