package melvivio.sfm.remoteSide.ftp.common;

import org.apache.commons.logging.Log;

import melvivio.sfm.util.Debug;

/**
 * commons-logging Log for j2ssh (named at start-up as org.apache.commons.logging.Log): trace, debug
 * and info go to Debug.log, warn, error and fatal to Debug.err. Every level is enabled only while
 * Debug._DEBUG is on.
 */
public class SFTPLog implements Log {

	/**
	 * @param name log name given by LogFactory; not used
	 */
	public SFTPLog(String name) {
		super();
	}

	private static void log(Object message, Throwable t) {
		Debug.log(message);
		if (t != null) {
			err(null, t);
		}
	}

	private static void err(Object message, Throwable t) {
		if (message != null) {
			Debug.err(message);
		}
		if (t instanceof Exception) {
			Debug.err((Exception) t);
		} else if (t != null) {
			Debug.err((Object) t);
		}
	}

	private static boolean enabled() {
		return Debug._DEBUG != 0;
	}

	public boolean isTraceEnabled() {
		return enabled();
	}

	public boolean isDebugEnabled() {
		return enabled();
	}

	public boolean isInfoEnabled() {
		return enabled();
	}

	public boolean isWarnEnabled() {
		return enabled();
	}

	public boolean isErrorEnabled() {
		return enabled();
	}

	public boolean isFatalEnabled() {
		return enabled();
	}

	public void trace(Object message) {
		log(message, null);
	}

	public void trace(Object message, Throwable t) {
		log(message, t);
	}

	public void debug(Object message) {
		log(message, null);
	}

	public void debug(Object message, Throwable t) {
		log(message, t);
	}

	public void info(Object message) {
		log(message, null);
	}

	public void info(Object message, Throwable t) {
		log(message, t);
	}

	public void warn(Object message) {
		err(message, null);
	}

	public void warn(Object message, Throwable t) {
		err(message, t);
	}

	public void error(Object message) {
		err(message, null);
	}

	public void error(Object message, Throwable t) {
		err(message, t);
	}

	public void fatal(Object message) {
		err(message, null);
	}

	public void fatal(Object message, Throwable t) {
		err(message, t);
	}
}
