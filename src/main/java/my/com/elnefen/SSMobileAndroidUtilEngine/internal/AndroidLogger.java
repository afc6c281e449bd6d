package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Logger of the engines on Android: messages at or above logLevel (android.util.Log levels) go
 * to Logcat when enabled and are appended to the log file on external storage when persisted.
 * Formatting is lenient: "%s"-style or "{}" placeholders take the arguments; arguments without a
 * placeholder, or that do not fit it, are appended.
 */
public final class AndroidLogger implements Logger {

    /** A format specifier that takes an argument ("%%" and "%n" take none). */
    private static final Pattern SPECIFIER = Pattern.compile("%(\\d+\\$)?[-#+ 0,(<]*\\d*(\\.\\d+)?([a-zA-Z%])");
    private static final String LOG_FILE = AndroidUtilConstant.FILE_LOG_NAME + "." + AndroidUtilConstant.FILE_LOG_EXTENSION;
    private static final Object FILE_LOCK = new Object();
    private static boolean storagePermissionReported;

    private final int logLevel;
    private final String tag;
    private final boolean enabled;
    private final boolean persisted;
    private final Context context;

    public AndroidLogger(int logLevel, String tag, boolean enabled, boolean persisted, Context context) {
        this.logLevel = logLevel;
        this.tag = tag;
        this.enabled = enabled;
        this.persisted = persisted;
        this.context = context;
    }

    @Override
    public void debug(String msg, Object... args) {
        log(Log.DEBUG, "d", null, msg, args);
    }

    @Override
    public void error(String msg, Object... args) {
        log(Log.ERROR, "e", null, msg, args);
    }

    @Override
    public void error(Throwable throwable, String msg, Object... args) {
        log(Log.ERROR, "e", throwable, msg, args);
    }

    @Override
    public void info(String msg, Object... args) {
        log(Log.INFO, "i", null, msg, args);
    }

    @Override
    public void verbose(String msg, Object... args) {
        log(Log.VERBOSE, "v", null, msg, args);
    }

    @Override
    public void warning(String msg, Object... args) {
        log(Log.WARN, "w", null, msg, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return isEnabled(Log.DEBUG);
    }

    @Override
    public boolean isErrorEnabled() {
        return isEnabled(Log.ERROR);
    }

    @Override
    public boolean isInfoEnabled() {
        return isEnabled(Log.INFO);
    }

    @Override
    public boolean isVerboseEnabled() {
        return isEnabled(Log.VERBOSE);
    }

    @Override
    public boolean isWarningEnabled() {
        return isEnabled(Log.WARN);
    }

    private boolean isEnabled(int level) {
        return (enabled || persisted) && level >= logLevel;
    }

    private void log(int level, String type, Throwable throwable, String msg, Object[] args) {
        if (!isEnabled(level)) {
            return;
        }
        String message = format(msg, args);
        if (enabled) {
            LogcatLogger.getInstance().log(type, tag, message, throwable);
        }
        if (persisted) {
            writeToFile(type, message, throwable);
        }
    }

    static String format(String msg, Object[] args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        int used = 0;
        if (text.contains("{}")) {
            StringBuilder builder = new StringBuilder();
            int from = 0;
            int at;
            while (used < args.length && (at = text.indexOf("{}", from)) >= 0) {
                builder.append(text, from, at).append(args[used++]);
                from = at + 2;
            }
            text = builder.append(text.substring(from)).toString();
        } else if (text.indexOf('%') >= 0) {
            try {
                String formatted = String.format(Locale.US, text, args);
                used = Math.min(args.length, countSpecifiers(text));
                text = formatted;
            } catch (IllegalFormatException e) {
                // keep the text as it is; all arguments are appended below
            }
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = used; i < args.length; i++) {
            builder.append(' ').append(args[i]);
        }
        return builder.toString();
    }

    private static int countSpecifiers(String text) {
        int count = 0;
        Matcher matcher = SPECIFIER.matcher(text);
        while (matcher.find()) {
            String conversion = matcher.group(3);
            if (!"%".equals(conversion) && !"n".equals(conversion)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends one line to the log file; without the storage permission the app is told once by
     * the permission broadcast (request code 10001) and nothing is written.
     */
    private void writeToFile(String type, String message, Throwable throwable) {
        if (PermissionHelper.isPermissionRequired()
                && !PermissionHelper.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            synchronized (FILE_LOCK) {
                if (storagePermissionReported) {
                    return;
                }
                storagePermissionReported = true;
            }
            PermissionHelper.broadcastPermissionState(context, AndroidUtilConstant.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE,
                    PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + type.toUpperCase(Locale.US) + "/" + tag + ": " + message
                + (throwable != null ? "\n" + Log.getStackTraceString(throwable) : "");
        File file = new File(FileUtil.getExternalDir(), LOG_FILE);
        synchronized (FILE_LOCK) {
            if (FileUtil.ensureFileExists(file, true)) {
                FileUtil.writeLines(file, Collections.singletonList(line), false);
            }
        }
    }
}
