package SyviVel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** Sends System.out to a file until stop() restores the console. */
public class SaveStdOutput {
	private static PrintStream console = null;
	private static PrintStream logPS = null;

	public static void start(String fileName) throws FileNotFoundException {
		logPS = new PrintStream(new FileOutputStream(fileName), true);
		console = System.out;
		System.setOut(logPS);
	}//start

	/** Does nothing when no log is open. */
	public static void stop() {
		if (logPS == null) return;
		System.setOut(console);
		logPS.close();
		logPS = null;
	}//stop
}//SaveStdOutput
