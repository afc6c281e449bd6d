/*
 * Logcat sink for Logger2 that maps the one-letter level codes i, d, w, e and v to
 * android.util.Log calls and splits long messages into pieces of at most 4000 characters. One
 * instance is created lazily through a holder class and returned by getInstance.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.util.Log;

class LogcatLogger implements Logger2 {

    public static LogcatLogger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void log(String type, String tag, String message, Throwable throwable) {

        // A null message becomes the text "null" and an empty one is logged as is, each in a
        // single call. Any type other than i, d, w, e or v logs nothing.
        if (message == null || message.isEmpty()) {
            message = String.valueOf(message);
            switch (type) {
                case "i":
                    Log.i(tag, message);
                    break;
                case "d":
                    Log.d(tag, message);
                    break;
                case "w":
                    Log.w(tag, message);
                    break;
                case "e":
                    if (throwable != null) {
                        Log.e(tag, message, throwable);
                    } else {
                        Log.e(tag, message);
                    }
                    break;
                case "v":
                    Log.v(tag, message);
                    break;
            }

            return;
        }

        // Each piece is logged as its own entry under the same tag; for 9000 characters the pieces
        // are 0–4000, 4000–8000 and 8000–9000.
        int maxLength = 4000;
        int start = 0;
        boolean more = true;

        // Log the chunks
        while (start < message.length() && more) {
            int end = start + maxLength;
            // Handle last chunk
            if (end > message.length()) {
                end = message.length();
                more = false;
            }

            String chunk = message.substring(start, end);

            switch (type) {
                case "i":
                    Log.i(tag, chunk);
                    break;
                case "d":
                    Log.d(tag, chunk);
                    break;
                case "w":
                    Log.w(tag, chunk);
                    break;
                case "e":
                    if (throwable != null) {
                        // At the error level the throwable is attached to every piece, so its
                        // stack trace repeats once per piece.
                        Log.e(tag, chunk, throwable);
                    } else {
                        Log.e(tag, chunk);
                    }
                    break;
                case "v":
                    Log.v(tag, chunk);
                    break;
            }
            start = end;
        }
    }

    /**
     * This class is initialized only on the first getInstance call, which creates the instance
     * lazily and thread-safely through class initialization.
     */
    private static final class SingletonHolder {
        private static final LogcatLogger INSTANCE = new LogcatLogger();
    }
}
