package melvivio.sfm.common;

/** Unchecked, so callers may catch it without a throws clause. */
public class AlreadyDisconnectedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public AlreadyDisconnectedException()
	{
		super();
	}
}
