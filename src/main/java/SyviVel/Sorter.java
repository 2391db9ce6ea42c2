package SyviVel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/** Sorts Strings ascending, in place. */
public class Sorter {
	public static void sort(String[] items) {
		Arrays.sort(items);
	}//sort

	/** The Vector must hold Strings only. */
	public static void sort(Vector items) {
		Collections.sort(items);
	}//sort
}//Sorter
