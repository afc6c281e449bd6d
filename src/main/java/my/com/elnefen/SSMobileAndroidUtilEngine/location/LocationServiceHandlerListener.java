package my.com.elnefen.SSMobileAndroidUtilEngine.location;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Delegate of {@link LocationServiceHandler}; every method is called on the UI thread.
 */
public interface LocationServiceHandlerListener {

    /**
     * @param error        code 9950-9954 or 9962 (AndroidUtilConstant)
     * @param singleUpdate whether the failed request was a one-shot request
     */
    void locationServiceHandlerDidReceiveError(SSError error, boolean singleUpdate);

    /** A new fix; values are decimal strings. */
    void locationServiceHandlerDidReceiveLocation(String latitude, String longitude, String altitude);

    /** The stored fix expired and was cleared. */
    void locationServiceHandlerDidResetLocation();

    /** Updates are running; a fix is awaited. */
    void locationServiceHandlerWaitLocationUpdate();
}
