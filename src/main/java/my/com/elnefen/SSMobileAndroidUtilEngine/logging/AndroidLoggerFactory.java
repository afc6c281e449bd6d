/*
 * Hands out normal, core or performance loggers according to switches that initModule stores in
 * static fields. Each kind has an enabled flag and a persisted flag. When both are off, the shared
 * DiscardLogger is returned; otherwise a new AndroidLogger is built on each call with the global
 * level, the tag and that kind's two flags. Until initModule runs every flag is false, so every
 * request gets the discard logger.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.logging;

import android.content.Context;

import java.security.InvalidParameterException;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.AndroidLogger;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

public class AndroidLoggerFactory {

    private static boolean normalLoggerEnabled;
    private static boolean normalLoggerPersisted;
    private static boolean coreLoggerEnabled;
    private static boolean coreLoggerPersisted;
    private static boolean performanceLoggerEnabled;
    private static boolean performanceLoggerPersisted;
    private static int logLevel;

    private static Context context;
    /**
     * Single shared instance, returned for every kind that is switched off.
     */
    private static DiscardLogger discardLogger = new DiscardLogger();

    public static Logger getCoreLogger(Class clazz) {
        // The tag is the class's simple name, so two classes with the same simple name in
        // different packages share a tag.
        return getLogger(clazz.getSimpleName(), AndroidLoggerType.CoreLogger);
    }

    public static Logger getCoreLogger(String tag) {
        return getLogger(tag, AndroidLoggerType.CoreLogger);
    }

    public static Logger getLogger(Class clazz) {
        return getLogger(clazz.getSimpleName(), AndroidLoggerType.NormalLogger);
    }

    public static Logger getLogger(String tag) {
        return getLogger(tag, AndroidLoggerType.NormalLogger);
    }

    /**
     * Checks run in order. Both flags off gives the discard logger even without a context; a kind
     * that is on but has no context gives null, which callers must handle; otherwise a new logger
     * is created on each call and is not cached.
     */
    public static Logger getLogger(String tag, AndroidLoggerType loggerType) {
        switch (loggerType) {
            case NormalLogger:
                if (!normalLoggerEnabled && !normalLoggerPersisted) {
                    return discardLogger;
                }

                if (context == null) {
                    return null;
                }

                return new AndroidLogger(logLevel, tag, normalLoggerEnabled, normalLoggerPersisted, context);
            case CoreLogger:
                if (!coreLoggerEnabled && !coreLoggerPersisted) {
                    return discardLogger;
                }

                if (context == null) {
                    return null;
                }

                return new AndroidLogger(logLevel, tag, coreLoggerEnabled, coreLoggerPersisted, context);
            case PerformanceLogger:
                if (!performanceLoggerEnabled && !performanceLoggerPersisted) {
                    return discardLogger;
                }

                if (context == null) {
                    return null;
                }

                return new AndroidLogger(logLevel, tag, performanceLoggerEnabled, performanceLoggerPersisted, context);
        }

        return discardLogger;
    }

    public static Logger getPerformanceLogger(Class clazz) {
        return getLogger(clazz.getSimpleName(), AndroidLoggerType.PerformanceLogger);
    }

    public static Logger getPerformanceLogger(String tag) {
        return getLogger(tag, AndroidLoggerType.PerformanceLogger);
    }

    public static void initModule(boolean isNormalLoggerEnabled,
                                  boolean isNormalLoggerPersisted,
                                  boolean isCoreLoggerEnabled,
                                  boolean isCoreLoggerPersisted,
                                  boolean isPerformanceLoggerEnabled,
                                  boolean isPerformanceLoggerPersisted,
                                  int level,
                                  Context context) {
        normalLoggerEnabled = isNormalLoggerEnabled;
        normalLoggerPersisted = isNormalLoggerPersisted;
        coreLoggerEnabled = isCoreLoggerEnabled;
        coreLoggerPersisted = isCoreLoggerPersisted;
        performanceLoggerEnabled = isPerformanceLoggerEnabled;
        performanceLoggerPersisted = isPerformanceLoggerPersisted;
        logLevel = level;
        AndroidLoggerFactory.context = context;

        // The check runs after every field is assigned, so when it throws, the new flags and the
        // null context are already in place. Enabled-only settings accept a null context, and
        // getLogger then returns null for those kinds.
        if ((coreLoggerPersisted || normalLoggerPersisted || performanceLoggerPersisted) && context == null) {
            throw new InvalidParameterException();
        }
    }
}
