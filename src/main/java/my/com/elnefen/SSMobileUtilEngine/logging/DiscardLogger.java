package my.com.elnefen.SSMobileUtilEngine.logging;

/**
 * Logger implementation that discards all logging messages.
 * <p>Use this logger when you don't want to see any logging messages.</p>
 */

public class DiscardLogger implements Logger
{
	/**
	 * Dummy method
	 *
	 * @param msg logging message
	 * @param args optional arguments based on logging message
	 */
	@Override
    public void debug(String msg, Object... args) {
	}

    /**
     * Dummy method
     *
     * @param msg logging message
     * @param args optional arguments based on logging message
     */
    @Override
    public void error(String msg, Object... args) {
    }

    /**
     * Dummy method
     *
     * @param throwable Throwable related to this logging message
     * @param msg logging message
     * @param args optional arguments based on logging message
     */
    @Override
    public void error(Throwable throwable, String msg, Object... args) {

    }

    /**
     * Dummy method
     *
     * @param msg logging message
     * @param args optional arguments based on logging message
     */
    @Override
    public void info(String msg, Object... args) {

    }

    /**
     * Discard all logging messages
     *
     * @return return false every time
     */
    @Override
    public boolean isDebugEnabled() {
        // Returning false lets callers that check this before logging skip building the message
        // entirely. Every other level check below also returns false.
        return false;
    }

    /**
     * Discard all logging messages
     *
     * @return return false every time
     */
    @Override
    public boolean isErrorEnabled() {
        // Error output is dropped like every other level, so failures reported through this logger
        // leave no trace.
        return false;
    }

    /**
     * Discard all logging messages
     *
     * @return return false every time
     */
    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    /**
     * Discard all logging messages
     *
     * @return return false every time
     */
    @Override
    public boolean isVerboseEnabled() {
        // No level of this logger ever reports itself enabled. A caller that skips its check still
        // reaches only empty methods.
        return false;
    }

    /**
     * Discard all logging messages
     *
     * @return return false every time
     */
    @Override
    public boolean isWarningEnabled() {
        return false;
    }

    /**
     * Dummy method
     *
     * @param msg logging message
     * @param args optional arguments based on logging message
     */
    @Override
    public void verbose(String msg, Object... args) {

    }

    /**
     * Dummy method
     *
     * @param msg logging message
     * @param args optional arguments based on logging message
     */
    @Override
    public void warning(String msg, Object... args) {

    }
}
