/*
 * Static helpers for the app: read and write single strings in a named private SharedPreferences
 * file, append coloured lines to a scrolling log view, and map the device's mobile-service
 * description to a small integer. The helpers keep no state of their own; each call opens the
 * preferences or posts to the view it is given.
 */
package com.TELSALIO.payandgo.internal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;

public class TestAppUtil {

    /**
     * Yields null when preferenceKey is null or when the key has no stored value.
     */
    public static String getSharedPreferenceString(Context context, String sharedPreferenceKey, String preferenceKey) {

        String value = null;

        if (preferenceKey != null) {

            SharedPreferences preferences = context.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
            value = preferences.getString(preferenceKey, null);

        }

        return value;
    }

    /**
     * A null preferenceKey writes nothing; a null value is passed to putString, which Android
     * treats as removing the key.
     */
    public static void setSharedPreferenceString(Context context, String sharedPreferenceKey, String preferenceKey, String value) {

        if (preferenceKey != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(preferenceKey, value);
            // commit writes synchronously before returning; its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * The line is printed to standard output at once, but the view change is posted, so this can
     * be called from any thread.
     */
    public static void appendColorText(final TextView tv, final ScrollView sv, final String text, final int color, final boolean isHighlighted) {

        System.out.println("-> " + text);

        tv.post(new Runnable() {
            public void run() {

                // Marks where the new text begins; the colour and bold spans run from here to the
                // end.
                int originalLength = tv.getText().length();
                Spannable originalSpan = null;

                // Keep the text view below 256000 characters by trimming the oldest text
                if (tv.getText().length() + text.length() >= 256000) {
                    if (text.length() < 256000) {

                        // Example: 255000 existing plus 2000 new reaches the limit, so start is
                        // 255000 - 254000 = 1000 and the last 254000 characters are kept; after
                        // appending "\n" and the text the view holds 256001.
                        int start = tv.getText().length() - (256000 - text.length());
                        // Colour spans in the kept region are collected before setText replaces
                        // the buffer.
                        ForegroundColorSpan[] spanArray = ((Spannable) (tv.getText())).getSpans(start, tv.getText().length(), ForegroundColorSpan.class);
                        tv.setText(tv.getText().subSequence(start, tv.getText().length()), TextView.BufferType.SPANNABLE);

                        tv.append("\n" + text);
                        // Continuing the example, 256001 - 2000 = 254001, so the leading newline
                        // stays outside the new span.
                        originalLength =  tv.getText().length() - Math.min(text.length(), 256000);
                        originalSpan = (Spannable) tv.getText();
                        originalSpan.setSpan(spanArray, 0, originalLength, 0);

                    } else {

                        // The new text alone reaches the limit, so the view becomes the last
                        // 256000 characters of old plus new text; originalLength then works out to
                        // 256000 - 256000 = 0 and everything is coloured.
                        StringBuilder  sb = new StringBuilder();
                        sb.append(tv.getText());
                        sb.append("\n" + text);

                        tv.setText(sb.substring(sb.length() - 256000, sb.length()));
                        originalLength = tv.getText().length() - Math.min(text.length(), 256000);
                    }

                } else {

                    // Here originalLength is the length before the append, so the coloured range
                    // includes the leading newline.
                    tv.append("\n" + text);
                }

                int start = originalLength;
                int end = tv.getText().length();

                Spannable spannableResult = (Spannable) tv.getText();
                spannableResult.setSpan(new ForegroundColorSpan(color), start, end, 0);
                if (isHighlighted) {
                    spannableResult.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                }
                if (sv != null) {
                    // Queued after the current runnable, so the scroll happens after the text has
                    // changed.
                    sv.post(new Runnable() {
                        public void run() {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns 0 for unknown, 1 for Google and 2 for Huawei. "unknown" is tested first and "google"
     * before "huawei", so a string containing several matches takes the earliest; a string
     * matching none also yields 0.
     */
    public static int checkDeviceMobileService(Context activityContext) {

        final int DEVICE_MOBILE_SERVICE_TYPE_UNKNOWN = 0;
        final int DEVICE_MOBILE_SERVICE_TYPE_GMS =  1;                      //Support Google Mobile Service
        final int DEVICE_MOBILE_SERVICE_TYPE_HMS =  2;                      //Support Huawei Mobile Service

        int mobileServiceDevice = DEVICE_MOBILE_SERVICE_TYPE_UNKNOWN;       //Unknown device mobile service.


        String mobileService = AndroidDeviceUtil.checkDeviceMobileService(activityContext);
        mobileService = mobileService.toLowerCase();

        if (mobileService.contains("unknown")) {
            /* Currently no mobile service available. */
            mobileServiceDevice = DEVICE_MOBILE_SERVICE_TYPE_UNKNOWN;
        } else if (mobileService.contains("google")){
            /* Currently google mobile service available. */
            mobileServiceDevice = DEVICE_MOBILE_SERVICE_TYPE_GMS;
        } else if (mobileService.contains("huawei")) {
            /* Currently huawei mobile service available. */
            mobileServiceDevice = DEVICE_MOBILE_SERVICE_TYPE_HMS;
        }

        return mobileServiceDevice;
    }
}
