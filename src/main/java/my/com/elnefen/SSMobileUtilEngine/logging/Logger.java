package my.com.elnefen.SSMobileUtilEngine.logging;

/**
 * Logging facade of the engines. Messages may carry arguments for "%s"-style or "{}"
 * placeholders; arguments without a placeholder are appended.
 */
public interface Logger {

	void debug(String msg, Object... args);

	void error(String msg, Object... args);

	/**
	 * The Throwable comes first so it cannot be taken as one of the varargs.
	 */
	void error(Throwable throwable, String msg, Object... args);

	void info(String msg, Object... args);

	void verbose(String msg, Object... args);

	void warning(String msg, Object... args);

	/**
	 * Checking a level first lets a caller skip building costly arguments.
	 */
	boolean isDebugEnabled();

	boolean isErrorEnabled();

	boolean isInfoEnabled();

	boolean isVerboseEnabled();

	boolean isWarningEnabled();
}
