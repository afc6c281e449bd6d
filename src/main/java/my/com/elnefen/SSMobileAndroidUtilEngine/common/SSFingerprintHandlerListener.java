package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Receives the outcome of a fingerprint scan started by {@link SSFingerprintHandler}; called on
 * the UI thread.
 */
public interface SSFingerprintHandlerListener {

    /** The scanned finger matched an enrolled one. */
    void onAuthenticated();

    /** A finger was read but not recognised; the scan goes on. */
    void onAuthenticationFailed(SSError error);

    /** The scan ended with an unrecoverable error (lockout, sensor error...). */
    void onAuthenticationError(SSError error);

    /** A recoverable problem the user can fix (finger moved too fast, sensor dirty...). */
    void onAuthenticationHelpWarning(SSError error);
}
