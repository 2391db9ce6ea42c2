package SyviVel;

/** Told by a BigTextArea each time it starts a section. */
public interface BigTextAreaListener {
	/** x numbers the sections from 0. */
	public abstract void addedSection(int x);
}
