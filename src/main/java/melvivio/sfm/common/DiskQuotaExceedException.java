package melvivio.sfm.common;

/** Unchecked, so callers may catch it without a throws clause. */
public class DiskQuotaExceedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public DiskQuotaExceedException()
	{
		super();
	}
}
