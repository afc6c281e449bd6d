/*
 * Exposes display metrics, device identity, network, notification, brightness, vibration,
 * clipboard, sharing, settings navigation and several device checks as static calls that pass
 * their arguments unchanged to DeviceInfoUtil and return its result. StorageUtil-style guarding
 * applies: the static initializer refuses to load the class unless AndroidUtilAPI reports it is
 * initialized, so that must happen before any call here. initializeApplication hands a Context to
 * DeviceInfoUtil.setupDeviceInfo. The class has logic of its own in only two places:
 * checkNetworkReachability turns a boolean into an SSError or null, and checkDeviceRooted empties
 * the stack trace of any exception before rethrowing it.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.DeviceInfoUtil;
import my.com.elnefen.SSMobileUtilEngine.common.DeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * Device Utility Class API for the Mobile Device.
 */
public final class AndroidDeviceUtil implements DeviceUtil {
    /**
     * Codes for the type argument of getDeviceScreenInfo. The values are distinct but not in field
     * order: pixel width is 1400 and pixel height is 1500. Compare against the constants rather
     * than relying on numeric order.
     */
    public static final int DEVICE_SCREEN_INFO_DENSITY = 1100;
    public static final int DEVICE_SCREEN_INFO_DP_HEIGHT = 1200;
    public static final int DEVICE_SCREEN_INFO_DP_WIDTH = 1300;
    public static final int DEVICE_SCREEN_INFO_INCH = 1600;
    public static final int DEVICE_SCREEN_INFO_PX_RES_HEIGHT = 1500;
    public static final int DEVICE_SCREEN_INFO_PX_RES_WIDTH = 1400;

    static {
        // An exception thrown here aborts class initialization. The first access fails with
        // ExceptionInInitializerError, and later accesses in the same class loader fail with
        // NoClassDefFoundError.
        if(!AndroidUtilAPI.isInit()) throw new IllegalStateException("Invalid initialization of ssmobile-androidutil-engine");
    }

    /**
     * Being private, outside code cannot create the instance that checkDeviceNetworkReachability
     * runs on. The static methods are the usable surface.
     */
    private AndroidDeviceUtil() {
    }
    
    /**
     * Initialize device information
     */
    public static final void initializeApplication(Context context) {
        // This is the only method here that calls setupDeviceInfo, so the caller decides when the
        // setup runs.
        DeviceInfoUtil.setupDeviceInfo(context);
    }

    /**
     * Get Device Screen Information metrics
     */
    // type is one of the DEVICE_SCREEN_INFO_* constants
    public final static float getDeviceScreenInfo(Context context, int type) {
        // The type code is passed through unchecked, so a value outside the DEVICE_SCREEN_INFO_*
        // set is left to DeviceInfoUtil.getDisplayMetric.
        return DeviceInfoUtil.getDisplayMetric(context, type);
    }

    /**
     * Check Network Reachability of the device
     */
    @Override  //DeviceUtil.checkDeviceNetworkReachability
    public SSError checkDeviceNetworkReachability() {
        // Gives the same result as the static checkNetworkReachability: null when connected, an
        // SSError otherwise.
        return checkNetworkReachability();
    }

    public final static String getExceptionString(Exception ex) {
        return DeviceInfoUtil.getStackTraceString(ex);
    }

    public final static void addLog(String tag, String desc) {
        DeviceInfoUtil.log(tag, desc);
    }

    public final static void checkAppSigning (Context context, String signature) throws Exception {
        DeviceInfoUtil.verifySignature(context, signature);
    }

    /**
     * Get Device Locale Language
     */
    public final static String getDeviceLanguage() {
        return DeviceInfoUtil.getDeviceLanguage();
    }

    /**
     * Get Device Platform
     */
    public final static String getDevicePlatform() {
        return DeviceInfoUtil.getPlatform();
    }

    /**
     * Get Device TimeZone
     */
    public final static String getDeviceTimeZoneName() {
        return DeviceInfoUtil.getTimeZoneId();
    }

    /**
     * Get Device Manufacturer Name
     */
    public final static String getDeviceManufacturer() {
        return DeviceInfoUtil.getManufacturer();
    }

    /**
     * Get Device Model Name
     */
    public final static String getDeviceModel() {
        return DeviceInfoUtil.getModel();
    }

    public final static boolean checkPushNotificationsEnabled(Context context) {
        return DeviceInfoUtil.areNotificationsEnabled2(context);
    }

    public final static void routeToPushNotificationSettings(Context context) {
        DeviceInfoUtil.routeToNotificationSettings(context);
    }

    public final static void overwriteScreenBrightness(Context context, float level) {
        DeviceInfoUtil.setScreenBrightness(context, level);
    }

    public final static void setScreenBrightnessDefault(Context context) {
        DeviceInfoUtil.resetScreenBrightness(context);
    }

    public final static void setScreenBrightnessFull (Context context) {
        DeviceInfoUtil.setMaxScreenBrightness(context);
    }

    public final static SSError checkNetworkReachability() {
        // Null means reachable. When not connected, the error carries the engine name, the
        // application error type and code "1000", with its other four fields null. Callers must
        // therefore test for null rather than look for a success value.
        if (!DeviceInfoUtil.isNetworkConnected())
            return new SSError("SSMobileAndroidUtilEngine",
                    SSErrorType.SSErrorTypeApplication,"1000",null,null,null,null);
        else
            return null;
    }

    public final static String getDeviceUDID(Context context) {
        // Returns whatever DeviceInfoUtil.getEncryptedMacAddress produces as the identifier
        // string.
        return DeviceInfoUtil.getEncryptedMacAddress(context);
    }

    /**
     * The durations array and repeat value go through unchanged. The boolean is DeviceInfoUtil's
     * result.
     */
    public final static boolean vibrateDeviceWithPattern(Context context, long[] durations, int repeat) {
        return DeviceInfoUtil.vibratePattern(context, durations, repeat);
    }

    public final static boolean vibrateDeviceOnce(Context context, long duration) {
        return DeviceInfoUtil.vibrate(context, duration);
    }

    /**
     * isFinish and the cancel listener are forwarded as given. The boolean result comes straight
     * from DeviceInfoUtil, and the same holds for the sibling check below.
     */
    public final static boolean checkHuaweiMobileServicesNeedUpdate(Context context, boolean isFinish,
                                                                    DialogInterface.OnCancelListener onCancelListener) {
        return DeviceInfoUtil.checkHuaweiMobileServices(context, isFinish, onCancelListener);
    }

    public final static boolean checkGooglePlayServicesNeedUpdate(Context context, boolean isFinish,
                                                                    DialogInterface.OnCancelListener onCancelListener) {
        return DeviceInfoUtil.checkGooglePlayServices(context, isFinish, onCancelListener);
    }

    public static boolean isNfcEnabled(Context context) {
        return DeviceInfoUtil.isNfcEnabled(context);
    }

    /**
     * Check if Device Mobile Service (GMS or HMS)
     */
    public final static String checkDeviceMobileService(Context context) {
        return DeviceInfoUtil.getMobileServicesName(context);
    }

    /**
     * This will check Device Root Status and throw an Exception if root is found
     */
    public final static void checkDeviceRooted(Context context) throws Exception {
        try {
            DeviceInfoUtil.checkRoot(context);
        } catch (Exception e) {
            // clear the stack trace before rethrowing
            e.setStackTrace(new StackTraceElement[0]);
            // The same exception object is rethrown, so its type and message reach the caller
            // unchanged; only its stack frames are emptied.
            throw e;
        }
    }

    /**
     * Check if Developer Mode is Enabled on the Device
     */
    public final static boolean checkDevelopMode(Context context) {
        return DeviceInfoUtil.isDevelopmentSettingsEnabled(context);
    }

    public final static boolean checkValidDisplayMode(Context context) {
        // True here is simply the result of hasNoPresentationDisplay; no further test is applied.
        return DeviceInfoUtil.hasNoPresentationDisplay(context);
    }

    public final static boolean isDeviceVolumeSufficient(Context context) {
        return DeviceInfoUtil.isMediaVolumeHigh(context);
    }

    public final static float pixelsToDp(Context context, float px) {
        // The three unit conversions each pass the Context along with the value, and
        // DeviceInfoUtil computes the result.
        return DeviceInfoUtil.pxToDp(context, px);
    }

    public final static float dpToPixels(Context context, float dp) {
        return DeviceInfoUtil.dpToPx(context, dp);
    }

    /**
     ** Convert scale-independent pixels (sp) to pixels (px)
     */
    public final static float spToPixels(Context context, float sp) {
        return DeviceInfoUtil.spToPx(context, sp);
    }

    /**
     * Copy string to system clipboard
     */
    public final static void copyToClipboard(Context context, String data) {
        // This overload calls DeviceInfoUtil.copyBarcode, a different routine from the one the
        // three-argument copyToClipboard uses with a caller-supplied label.
        DeviceInfoUtil.copyBarcode(context, data);
    }

    /**
     * Copy string to system clipboard
     */
    public final static void copyToClipboard(Context context, String label, String data) {
        DeviceInfoUtil.copyToClipboard(context, label, data);
    }

    /**
     * Share content via system bottom sheet share
     */
    public final static void shareContent(Context context, String content) {
        DeviceInfoUtil.shareText(context, content);
    }

    /**
     * Get current activity orientation
     */
    public final static int getCurrentDeviceScreenOrientation(Context context) {
        return DeviceInfoUtil.getActivityOrientation(context);
    }

    /**
     * Calculate an image orientation angle to rotate accordingly
     */
    public final static int getOrientationToRotate(Context context, android.net.Uri imageUri, String imagePath) {
        // Both the Uri and the path go unchanged to getImageRotation. The returned int is its
        // rotation result.
        return DeviceInfoUtil.getImageRotation(context, imageUri, imagePath);
    }

    /**
     * Get local file path from Android Uri
     */
    public final static String getRealPathFromURI(Activity activity, Uri imageUri){
        return DeviceInfoUtil.getPathFromUri(activity, imageUri);
    }

    /**
     * Get Encrypted Log
     */
    public final static String getEncryptedLog() {
        return DeviceInfoUtil.getEncryptedLog();
    }

    /**
     * Remove Encrypted Log
     */
    public final static void clearLog() {
        DeviceInfoUtil.clearLog();
    }

    /**
     * Route to Device Settings
     */
    public final static void routeToDeviceSettings(Context context) {
        DeviceInfoUtil.routeToAppSettings(context);
    }

    /**
     * Route to Location Settings
     */
    public final static void routeToDeviceLocationServiceSettings(Context context) {
        DeviceInfoUtil.routeToLocationSettings(context);
    }
}
