/**
 * Signals that a supplied class file is not a valid class file.
 */
class InvalidClassFileException extends Exception
{
	/**
	 * Checked exception that carries only a message.
	 */
	InvalidClassFileException(String s)
	{
		super(s);
	}
}
