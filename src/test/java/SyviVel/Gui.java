package SyviVel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** Test helper: answers the next modal dialog shown, as a user would. */
public class Gui {
	private static Set<Window> handled = Collections.synchronizedSet(new HashSet<>());
	private static volatile int generation = 0;

	/** Ends the waits of earlier tests, so they take no later test's dialog. */
	public static void reset() {
		generation++;
	}//reset

	/** Runs each act in turn on the event thread, on the next dialog no other act has taken. */
	@SafeVarargs
	public static void onDialog(final Consumer<Dialog>... acts) {
		final int gen = generation;
		new Thread(() -> {
			for (Consumer<Dialog> act : acts) {
				Dialog got = null;
				for (int t = 0; t < 200 && got == null && gen == generation; t++) {
					for (Window w : Window.getWindows())
						if (got == null && w instanceof Dialog && w.isShowing() && handled.add(w)) got = (Dialog) w;
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
				if (got == null) return;
				final Dialog d = got;
				EventQueue.invokeLater(() -> act.accept(d));
			}
		}).start();
	}//onDialog

	/** The first component of type (and with that label, for buttons) inside c. */
	public static <T extends Component> T find(Container c, Class<T> type, String label) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (label == null || label.equals(((Button) k).getLabel())))
				return type.cast(k);
			if (k instanceof Container) {
				T got = find((Container) k, type, label);
				if (got != null) return got;
			}
		}
		return null;
	}//find

	public static void press(Container c, String label) {
		Button b = find(c, Button.class, label);
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}//press

	/** Selects item i as a click does, telling the list's listeners. */
	public static void pick(List l, int i) {
		l.select(i);
		l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
	}//pick
}//Gui
