package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.FingerprintHandlerBase;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Public API class that allows to verify fingerprint on device that supports hardware fingerprint scan.
 *
 */
public final class SSFingerprintHandler extends FingerprintHandlerBase
{
    /**
     * Initializes an instance with a given {@code Context}
     * @param context The application context
     */
    public SSFingerprintHandler(Context context) throws SSError
    {
        // Construction throws SSError when the base constructor fails.
        super(context);
    }

    /**
     * Initializes an instance with an {@code SSFingerprintHandlerListener}
     * @param listener The {@code SSFingerprintHandlerListener} object
     */
    public SSFingerprintHandler(Context context, SSFingerprintHandlerListener listener) throws SSError
    {
        // The listener is handed to the base class at construction.
        super(context, listener);
    }

    /**
     * Starts listening for the fingerprint scan
     */
    @Override
    public void startListening()
    {
        // Calls the base implementation directly. This override adds no behaviour of its own.
        super.startListening();
    }

    /**
     * Stops listening for any fingerprint scan
     */
    @Override
    public void stopListening()
    {
        super.stopListening();
    }

    /**
     * Verifies that the current device supports fingerprint scan
     * @param context
     */
    public static boolean isDeviceHardwareSupportFingerPrint(Context context)
    {
        // Unlike the enabled check and enrollment below, the hardware check declares no SSError.
        return FingerprintHandlerBase.isDeviceHardwareSupportFingerPrint(context);
    }

    /**
     * Verifies that fingerprint scanning has been enabled on the device
     * @param context
     */
    public static boolean isDeviceEnabledFingerPrint(Context context) throws SSError
    {
        return FingerprintHandlerBase.isDeviceEnabledFingerPrint(context);
    }

    /**
     * Performs device screen lock setup to enable fingerprint scanning
     * @param context
     */
    public static boolean performFingerprintEnrollment(Context context) throws SSError
    {
        // The boolean comes straight from the base enrollment step.
        return FingerprintHandlerBase.performFingerprintEnrollment(context);
    }
}
