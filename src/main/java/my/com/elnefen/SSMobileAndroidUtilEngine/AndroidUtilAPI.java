/*
 * Holds module-wide static state: init sets up logging through AndroidLoggerFactory, caches a core
 * and a performance logger under the module name, stores the application context and then hands
 * that context and the location settings to LocationServiceHandler. The getters only read these
 * static fields, so before init runs they return null and isInit returns false.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

public final class AndroidUtilAPI {

    private static Context appContext;
    private static Logger coreLogger;
    private static Logger performanceLogger;
    private static boolean initialized;
    private static String checkDigitScriptVersion;

    private AndroidUtilAPI() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getCheckDigitScriptVersion() {
        return checkDigitScriptVersion;
    }

    /**
     * Converts the generated numeric version code to text, so the current build yields "40201"
     * rather than the dotted version name.
     */
    public static String getLibraryVersion() {
        return Long.toString(BuildConfig.VERSION_CODE);
    }

    public static Logger getLogger() {
        return coreLogger;
    }

    public static Logger getPerformanceLogger() {
        return performanceLogger;
    }

    public static void init(Context appContext, boolean logInUIThreadOnly, boolean isDebugLog, boolean isPersistedLog, boolean isPerformanceLog, boolean isPerformanceLogPersisted, boolean syncLogWriting, int logMode, long getLocationTimeOut, int simulateLocationUpdateCounter) {
        // The flag is set before any setup step, so isInit already returns true while init is
        // still running or if a later step throws.
        AndroidUtilAPI.initialized = true;
        AndroidLoggerFactory.initModule(logInUIThreadOnly, isDebugLog, isPersistedLog, isPerformanceLog, isPerformanceLogPersisted, syncLogWriting, logMode, appContext);
        coreLogger = AndroidLoggerFactory.getCoreLogger(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME);
        performanceLogger = AndroidLoggerFactory.getPerformanceLogger(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME);
        AndroidUtilAPI.appContext = appContext;
        LocationServiceHandler.initModule(appContext, getLocationTimeOut, simulateLocationUpdateCounter);
    }

    public static boolean isInit() {
        return AndroidUtilAPI.initialized;
    }

    public static void setCheckDigitScriptVersion(String checkDigitScriptVersion) {
        AndroidUtilAPI.checkDigitScriptVersion = checkDigitScriptVersion;
    }
}
