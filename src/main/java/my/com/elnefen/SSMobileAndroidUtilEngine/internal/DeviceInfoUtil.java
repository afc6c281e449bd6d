/*
 * Static helpers for an Android app: display unit conversions and metrics, device and environment
 * queries, clipboard, share and settings screens, vibration, window brightness, Google and Huawei
 * mobile services checks, an in-memory log that can be exported encrypted, an app signature check
 * and a root check. Most methods read a system service from the given Context and return a value
 * at once. Many of them swallow exceptions and return a default such as 0, false or null. The
 * static logBuffer is built by log, dropped by clearLog and read by getEncryptedLog, and iv is
 * shared by decryptString and getEncryptedLog. checkRoot hands off to the nested RootChecker,
 * which runs its checks in a fixed order and throws on the first that reports true; every check
 * input is a hex ciphertext decrypted with the default runtime key.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

public final class DeviceInfoUtil {
    /**
     * Created lazily by log and set back to null by clearLog. Null means nothing has been logged
     * since start or since the last clear, and getEncryptedLog then returns "".
     */
    private static StringBuilder logBuffer;
    /**
     * Tag passed to AndroidDeviceUtil.addLog for each entry written by RootChecker.
     */
    private static String TAG = "AndroidDeviceUtilImpl";
    /**
     * Initialization vector shared by decryptString and getEncryptedLog, so the two use the same
     * iv.
     */
    private static byte[] iv = {};

    /**
     * The private constructor and the final class mean the class is never instantiated; every
     * member is static.
     */
    private DeviceInfoUtil() {
    }

    public static final float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Unit code 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times density: 16 dp at
        // density 2.0 gives 32 px.
        return TypedValue.applyDimension(1, valueInDp, metrics);
    }

    /**
     * metricCode picks the value: 1100 density, 1200 height in dp, 1300 width in dp, 1400 width in
     * px, 1500 height in px, 1600 rounded diagonal in inches. Any other code returns 0, yet all
     * metrics are still computed first.
     */
    public static final float getDisplayMetric(Context context, final int metricCode) {
        float returnVal = 0.0F;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        float height = (float) metrics.heightPixels;
        float width = (float) metrics.widthPixels;
        // Density comes from the resources' metrics, not from the display metrics fetched just
        // above, and it divides both pixel sizes to give dp.
        float density = context.getResources().getDisplayMetrics().density;
        float dpHeight = height / density;
        float dpWidth = width / density;
        // Diagonal by Pythagoras over the physical width and height in inches. For 1080x1920 px at
        // 480 dpi on both axes: 2.25 and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, and case 1600
        // rounds this to 5.
        float screenInches = (float) Math.sqrt(Math.pow(width / metrics.xdpi, 2) + Math.pow(height / metrics.ydpi, 2));
        switch (metricCode) {
            case 1500: {
                returnVal = height;
                break;
            }
            case 1400: {
                returnVal = width;
                break;
            }
            case 1600: {
                // Math.round on a float gives an int, which widens back to float here.
                returnVal = Math.round(screenInches);
                break;
            }
            case 1100: {
                returnVal = density;
                break;
            }
            case 1200: {
                returnVal = dpHeight;
                break;
            }
            case 1300: {
                returnVal = dpWidth;
                break;
            }
        }

        return returnVal;
    }

    /**
     * The orientation comes from the EXIF data of the file at filePath; uri is used only for the
     * change notification. Only the three pure rotations map to degrees, so normal, flipped and
     * transposed images all give 0, as does any exception such as a missing or unreadable file.
     */
    public static final int getImageRotation(Context context, Uri uri, String filePath) {
        int rotation = 0;
        try {
            // Observers of the uri are notified before the file is read.
            context.getContentResolver().notifyChange(uri, null);
            File imageFile = new File(filePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    rotation = 270;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    rotation = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    rotation = 90;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return rotation;
    }

    public static final String getPathFromUri(Activity activityContext, Uri uri) {
        String filePath = null;
        // managedQuery ties the cursor's lifecycle to the activity, so this method does not close
        // it.
        Cursor cursor = activityContext.managedQuery(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no DATA
        // column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // The path is read from the first row of the result.
        filePath = cursor.getString(column_index);
        return filePath;
    }

    /**
     * Captures printStackTrace output as text. The flush makes sure everything PrintWriter holds
     * reaches the StringWriter before it is read.
     */
    public static final String getStackTraceString(Exception e) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Hex-decodes the input and AES-decrypts it with the Base64-decoded default runtime key and
     * the shared iv. A null input gives "", and the bytes become a String in the platform default
     * charset.
     */
    public static final String decryptString(String encryptedString) {
        String returnStr = "";
        if (encryptedString != null) {
            byte[] plainByte = CryptoUtil.AES.decrypt(Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault()), iv, HexUtil.decode(encryptedString));
            returnStr = new String(plainByte);
        }

        return returnStr;
    }

    /**
     * Hashes the app's signing certificates with SHA-256, plus a fixed suffix, and compares the
     * hex digest to originalSignature without regard to case. A null or empty expected value, a
     * mismatch, a missing package or a missing algorithm all end in the same plain Exception with
     * no message, so callers cannot tell them apart.
     */
    public static final void verifySignature(Context context, String originalSignature) throws Exception {
        if (originalSignature == null || originalSignature.length() == 0) {
            throw new Exception();
        }
        boolean pass = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // Each certificate is fed in the order the package manager returns it, and a different
            // order gives a different digest.
            for (Signature sig : info.signatures) {
                sha.update(sig.toByteArray());
            }
            // The fixed suffix is hashed after the certificates, so the expected value must be
            // computed over the same bytes in the same order.
            sha.update("Example Works Ltd".getBytes());
            byte[] data = sha.digest();
            if (originalSignature.equalsIgnoreCase(HexUtil.encodeToString(data))) {
                pass = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        if (!pass) {
            throw new Exception();
        }
    }

    /**
     * text2Copy becomes the clip content and clipText its user-visible label.
     */
    public static final void copyToClipboard(Context context, String text2Copy, String clipText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(clipText, text2Copy);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Appends one line of the form "timestamp tag-message\n" to the in-memory buffer, creating the
     * buffer on first use.
     */
    public static final void log(String tag, String message) {

        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        // A new formatter on each call avoids sharing one SimpleDateFormat instance, which is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.ms");
        Date dt = Calendar.getInstance().getTime();
        String strDate = sdf.format(dt);
        logBuffer.append(strDate + " " + tag + "-" + message + "\n");
    }

    public static final boolean isDevelopmentSettingsEnabled(Context context) {
        boolean result = false;
        try {
            // A missing setting defaults to 0, which reads as disabled, and any exception also
            // leaves the result false.
            result = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns true only when context is non-null, the device has a vibrator and the call did not
     * throw; otherwise false.
     */
    public static final boolean vibrate(Context context, final long timeInMilliseconds) {
        try {
            if (context != null) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(timeInMilliseconds);
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns true when the Play Services status is anything other than SUCCESS, for example
     * missing, disabled or outdated. When the dialog flag is set, context is cast to Activity, and
     * the request code routes the dialog's outcome to that activity's onActivityResult.
     */
    public static final boolean checkGooglePlayServices(
            Context context,
            boolean displayPlayServiceUpdateDialog,
            DialogInterface.OnCancelListener cancelListener) {
        boolean upgradeRequired = false;
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int playVersionCode = availability.isGooglePlayServicesAvailable(context);
        if (playVersionCode != ConnectionResult.SUCCESS) {
            upgradeRequired = true;
            final String googleErrorDesc = availability.getErrorString(playVersionCode);
            if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                AndroidUtilAPI.getLogger().debug("Google Play Services Version Check : %s", googleErrorDesc);
            }
            if (displayPlayServiceUpdateDialog) {
                final Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog((Activity) context, playVersionCode, AndroidUtilConstant.PERMISSION_REQUEST_CODE_GOOGLE_PLAY_SERVICE, cancelListener);
                dlg.show();
            }
        } else if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
            // On success only a debug line is written, with the client library's compiled Play
            // Services version constant.
            AndroidUtilAPI.getLogger().debug("Google Play Services Version Check : OK - %d", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        }
        return upgradeRequired;

    }

    /**
     * The pattern holds alternating off and on durations in milliseconds, starting with off.
     * repeatActionIndex is the index to loop from, and -1 means play once. The return follows the
     * same rules as vibrate.
     */
    public static final boolean vibratePattern(Context context, final long[] pattern, final int repeatActionIndex) {
        try {
            if (context != null) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(pattern, repeatActionIndex);
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static final String getMobileServicesName(Context context) {
        // Google Mobile Services
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int playVersionCode = availability.isGooglePlayServicesAvailable(context);
        boolean isGoogleMobileServicesAvailable = false;
        // SERVICE_VERSION_UPDATE_REQUIRED also counts as available: the services are installed but
        // outdated.
        if (playVersionCode == ConnectionResult.SUCCESS ||
                playVersionCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            isGoogleMobileServicesAvailable = true;
        }

        // Google is checked first and Huawei only when Google is absent, so a device with both
        // reports GoogleMobileServices.
        if (isGoogleMobileServicesAvailable) {
            return "GoogleMobileServices";
        }

        // Huawei Mobile Services

        HuaweiApiAvailability availabilityHuawei = HuaweiApiAvailability.getInstance();
        int playVersionCodeHuawei = availabilityHuawei.isHuaweiMobileNoticeAvailable(context);
        boolean isHuaweiMobileServicesAvailable = false;
        if (playVersionCodeHuawei == ConnectionResult.SUCCESS ||
                playVersionCodeHuawei == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            isHuaweiMobileServicesAvailable = true;
        }

        // The result is always one of three fixed strings.
        return isHuaweiMobileServicesAvailable ? "HuaweiMobileServices" : "UnknownMobileServices";
    }

    public static final void clearLog() {
        // The next log call starts a fresh buffer, and until then getEncryptedLog returns "".
        logBuffer = null;
    }

    /**
     * context must be an Activity because of the cast. The level sets only this window's
     * brightness, from 0 to 1, and BRIGHTNESS_OVERRIDE_NONE hands control back to the system
     * setting.
     */
    public static final void setScreenBrightness(Context context, float level) {
        Activity activity = (Activity) context;
        Window mywindow = activity.getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        lp.screenBrightness = level;
        mywindow.setAttributes(lp);
    }

    public static final void copyBarcode(Context context, String barcode) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("barcode", barcode);
        clipboard.setPrimaryClip(clip);
        // A Toast needs a thread with a Looper, so this is meant for the UI thread.
        Toast.makeText(context, "Copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as checkGooglePlayServices, using Huawei availability and the Huawei request code.
     * It returns true for any status other than SUCCESS, and a dialog is shown only when the flag
     * is set and context is an Activity.
     */
    public static final boolean checkHuaweiMobileServices(
            Context context,
            boolean displayPlayServiceUpdateDialog,
            DialogInterface.OnCancelListener cancelListener) {
        boolean upgradeRequired = false;
        HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        final int playVersionCode = availability.isHuaweiMobileServicesAvailable(context);
        if (playVersionCode != ConnectionResult.SUCCESS) {
            upgradeRequired = true;
            final String googleErrorDesc = availability.getErrorString(playVersionCode);
            if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                AndroidUtilAPI.getLogger().debug("Huawei Mobile Services Version Check : %s", googleErrorDesc);
            }
            if (displayPlayServiceUpdateDialog) {
                final Dialog dlg = HuaweiApiAvailability.getInstance().getErrorDialog((Activity) context, playVersionCode, AndroidUtilConstant.PERMISSION_REQUEST_CODE_HUAWEI_MOBILE_SERVICE, cancelListener);
                dlg.show();
            }
        } else if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
            AndroidUtilAPI.getLogger().debug("Huawei Mobile Services Version Check : OK - %d", 60400303);
        }
        return upgradeRequired;

    }

    public static final float pxToDp(Context context, float px) {
        final float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Divides by the ratio to the 160 dpi baseline: at 320 dpi the factor is 2, so 64 px gives
        // 32 dp.
        return px / (densityDpi / 160f);
    }

    public static final String getDeviceLanguage() {
        // The default locale's language code, for example "en".
        String lang = Locale.getDefault().getLanguage();
        if (lang == null || lang.length() < 0) {
            lang = "";
        }
        return lang;
    }

    /**
     * Runs every root check. When a check throws, the stack trace is emptied before rethrowing, so
     * the caller's exception carries no frames that show which check fired.
     */
    public final static void checkRoot(Context context) throws Exception {
        try {
            RootChecker.getInstance().runAllChecks(context);
        } catch (Exception e) {
            e.setStackTrace(new StackTraceElement[]{});
            throw e;
        }
    }

    public static final void shareText(Context context, String text2Share) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text2Share);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick a target app and uses the "Share via" title.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static final float spToPx(Context context, float sp) {
        // SP scales with the user's font size setting as well as screen density, so the result can
        // exceed dpToPx for the same value.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static final boolean areNotificationsEnabled2(Context context) {
        // Reports whether the user has blocked this app's notifications as a whole.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static final String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns false as soon as any display has the FLAG_PRESENTATION bit. It returns true when
     * none does, for example when only the built-in screen is attached.
     */
    public static final boolean hasNoPresentationDisplay(Context context) {
        DisplayManager service = (DisplayManager) context.getSystemService(
                Context.DISPLAY_SERVICE);
        for (Display display : service.getDisplays()) {
            if ((display.getFlags() & Display.FLAG_PRESENTATION) == Display.FLAG_PRESENTATION) {
                return false;
            }
        }

        return true;

    }

    /**
     * Maps the current rotation to an ActivityInfo SCREEN_ORIENTATION value. naturallyPortrait is
     * true when rotations 0/180 go with a portrait configuration or rotations 90/270 with a
     * landscape one, meaning the device's natural orientation is portrait.
     */
    public static final int getActivityOrientation(Context context) {
        WindowManager natRot = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        int naturalRotation = natRot.getDefaultDisplay().getRotation();

        final int orientation = context.getResources().getConfiguration().orientation;
        final boolean naturallyPortrait = (naturalRotation == Surface.ROTATION_0 ||
                naturalRotation == Surface.ROTATION_180)
                && orientation == Configuration.ORIENTATION_PORTRAIT ||
                (naturalRotation == Surface.ROTATION_90 || naturalRotation == Surface.ROTATION_270)
                        && orientation == Configuration.ORIENTATION_LANDSCAPE;
        int[] displayOrientations;
        // Both branches index their table the same way, by rotation order 0, 90, 180, 270; only
        // the table contents differ.
        if (naturallyPortrait) {
            displayOrientations = new int[]{
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, // 1
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, // 0
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, // 9
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE // 8
            };
        } else {
            displayOrientations = new int[]{
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, // 0
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, // 9
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 1
            };
        }
        // Trace: a portrait phone turned to ROTATION_90 has a landscape configuration, so
        // naturallyPortrait is true and index 1 returns LANDSCAPE. A landscape tablet at
        // ROTATION_90 has a portrait configuration, so naturallyPortrait is false and index 1
        // returns REVERSE_PORTRAIT.
        if (naturallyPortrait) {
            if (naturalRotation == Surface.ROTATION_0) {
                return displayOrientations[0];
            } else if (naturalRotation == Surface.ROTATION_90) {
                return displayOrientations[1];
            } else if (naturalRotation == Surface.ROTATION_180) {
                return displayOrientations[2];
            } else if (naturalRotation == Surface.ROTATION_270) {
                return displayOrientations[3];
            }
        } else {
            if (naturalRotation == Surface.ROTATION_0) {
                return displayOrientations[0];
            } else if (naturalRotation == Surface.ROTATION_90) {
                return displayOrientations[1];
            } else if (naturalRotation == Surface.ROTATION_180) {
                return displayOrientations[2];
            } else if (naturalRotation == Surface.ROTATION_270) {
                return displayOrientations[3];
            }
        }
        // Reached only when the rotation is none of the four Surface constants.
        return -1;
    }

    public static final String getPlatform() {
        return "android";
    }

    public static final String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        // The default zone ID, for example "Europe/London".
        return tz.getID();
    }

    /**
     * Returns null when Wi-Fi reports a null or empty MAC. Otherwise the colons are removed
     * ("aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"), the text is UTF-8 encoded, AES-encrypted with
     * the key from getRuntimeKey without an iv argument, and Base64-encoded.
     */
    public static final String getEncryptedMacAddress(Context context) {
        String encryptedMac = null;
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddress = wifiInf.getMacAddress();
        if (macAddress != null && !"".equals(macAddress)) {
            macAddress = macAddress.replace(":", "");
            encryptedMac = Base64.encodeToString(
                    CryptoUtil.AES.encrypt(Base64.decode(CryptoUtil.AES.getRuntimeKey("", "")), StringCodecUtil.encodeUTF8(macAddress)));
        }

        return encryptedMac;
    }

    public static final String getEncryptedLog() {
        // encode it
        if (logBuffer != null) {
            // Encrypts the whole buffer with the default runtime key and the shared iv and
            // hex-encodes the result, the same hex form, key and iv that decryptString reads. The
            // buffer is not cleared here.
            return HexUtil.encodeToString(
                    CryptoUtil.AES.encrypt(Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault()), iv, logBuffer.toString().getBytes()));
        } else {
            return "";
        }
    }

    /**
     * Relaxes StrictMode on the calling thread first, so the display queries that follow are not
     * flagged there. Code 0 matches no metric, so the returned value is discarded and only the
     * metric lookups run.
     */
    public static final void setupDeviceInfo(Context context) {
        permitAllThreadPolicy();
        getDisplayMetric(context, 0);
    }

    /**
     * Uses the app context held by AndroidUtilAPI, not a parameter. It returns false when there is
     * no context, no manager, no active network or any exception, including a SecurityException
     * when the network state permission is absent.
     */
    public static final boolean isNetworkConnected() {
        try {
            if (AndroidUtilAPI.getAppContext() != null) {
                ConnectivityManager cm = (ConnectivityManager)
                        AndroidUtilAPI.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm != null) {
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    boolean result = (netInfo != null && netInfo.isConnected());
                    return result;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        return false;
    }

    public static final boolean isMediaVolumeHigh(Context context) {
        boolean result = false;
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Fraction of the music stream's maximum: 10 of 15 gives 0.667 (not high), while 11 of
            // 15 gives 0.733 (high).
            double volPercent = ((double) volume / (double) maxVolume);
            if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                AndroidUtilAPI.getLogger().debug("Current device volume percentage : {}" ,String.valueOf(volPercent));
            }
            // If the media volume is close to it maximum level, then we class it as high volume
            result = (volPercent >= 0.7);
        }
        return result;
    }

    private final static void permitAllThreadPolicy() {
        // permitAll turns off every StrictMode thread check, disk and network alike, for the
        // current thread only.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // A null adapter means the device has no NFC hardware, which reads as not enabled.
        if (mNfcAdapter != null) {
            return mNfcAdapter.isEnabled();
        } else {
            return false;
        }
    }



    public static final void routeToLocationSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // An ActivityNotFoundException from startActivity, when no app handles the intent, is
            // what leads to the fallback below.
            context.startActivity(intent);
        } catch (Exception e) {
            // If the UI fail to route to the specified route
            // we will default to the global Settings page of the device.
            AndroidUtilAPI.getLogger().error("Failed to route to Device's location settings. Route to App Settings instead.");
            AndroidDeviceUtil.routeToDeviceSettings(context);
        }
    }

    public static final void routeToAppSettings(Context context) {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from this app's package name opens that app's details page. There
        // is no catch, so a failure propagates to the caller.
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(i);
    }

    public static final void routeToNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // This action and the package extra exist only on newer platform levels; where no
            // activity handles them, startActivity throws and the catch falls back.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // If the UI fail to route to the specified route
            // we will default to the App Settings of the device.
            AndroidUtilAPI.getLogger().error("Failed to route to App's notification settings. Route to App Settings instead.");
            routeToAppSettings(context);
        }
    }

    public static final void resetScreenBrightness(Context context) {
        // The negative BRIGHTNESS_OVERRIDE_NONE value removes the window override, so the system
        // brightness applies again.
        DeviceInfoUtil.setScreenBrightness(context, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    public static final void setMaxScreenBrightness(Context context) {
        // 1.0 is the top of the window brightness range.
        final float fullBrightness = 1.0F;
        DeviceInfoUtil.setScreenBrightness(context, fullBrightness);
    }

    /**
     * Each check decrypts its own inputs, which are stored as hex ciphertext, using the default
     * runtime key. Most checks catch their own errors and report false.
     */
    private static class RootChecker {
        /**
         * Returns true when the decrypted command starts a process without an IOException; the
         * process is never waited on. Other exceptions, for example from decryption, are not
         * caught here and propagate through runAllChecks to checkRoot.
         */
        private boolean checkCommandExecutes() {
            try {
                byte[] commandEnc = HexUtil.decode("");
                byte[] keyEnc = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                Runtime.getRuntime().exec(new String(CryptoUtil.AES.decrypt(keyEnc, commandEnc)));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private boolean checkRootPackages(Context context) {
            try {
                byte[] rootPackages = HexUtil.decode("");
                byte[] keyEnc = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                // The decrypted text is a '|'-separated list of package names. The first installed
                // one is logged and returns true, and any exception gives false.
                String[] listOfRootedPackages = new String(CryptoUtil.AES.decrypt(keyEnc, rootPackages)).split("\\|");
                for (String rootPkg : listOfRootedPackages) {
                    if (isPackageInstalled(rootPkg, context)) {
                        AndroidDeviceUtil.addLog(TAG, "Root Check found package <" + rootPkg + ">");
                        return true;
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
            return false;
        }

        private boolean isPackageInstalled(String packagename, Context context) {
            PackageManager pm = context.getPackageManager();
            try {
                // NameNotFoundException is how the package manager reports that the package is not
                // installed.
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private boolean checkRootFiles() {
            try {
                byte[] rootfiles = HexUtil.decode("");
                byte[] keyEnc = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                // Same '|'-separated form, here holding file paths; the first path that exists is
                // logged and returns true.
                String[] listofrootedFiles = new String(CryptoUtil.AES.decrypt(keyEnc, rootfiles)).split("\\|");

                for (String filePath : listofrootedFiles) {
                    if (new File(filePath).exists()) {
                        AndroidDeviceUtil.addLog(TAG, "Root Check found : " + filePath);
                        return true;

                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
            return false;
        }

        private boolean checkStackTrace(Context context) {
            try {
                // Throwing and catching an exception captures the current call stack without any
                // other API.
                throw new Exception();
            } catch (Exception e) {
                byte[] rootStackTrace = HexUtil.decode("");
                byte[] keyEnc = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                // The decrypted text splits into a class name at index 0 and a method name at
                // index 1. A frame matches only when both are equal. Errors in this catch block
                // are not caught and propagate.
                String[] listOfTrace = new String(CryptoUtil.AES.decrypt(keyEnc, rootStackTrace)).split("\\|");

                for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                    if (stackTraceElement.getClassName().equals(listOfTrace[0])
                            && stackTraceElement.getMethodName().equals(listOfTrace[1])) {
                        return true;
                    }
                }
                return false;
            }

        }

        /**
         * True whenever runCommand returns a list, meaning the process started, even if it printed
         * nothing. The lines themselves are not inspected.
         */
        private boolean checkRootCommandOutput() {
            CommandRunner run = new CommandRunner();
            ArrayList<String> output = run.runCommand(CommandRunner.CommandType.execute);
            if (output != null) {
                return true;
            }
            return false;
        }

        private boolean checkProcessOutput(Context context) {
            int myPid = android.os.Process.myPid();
            try {
                String command = "";
                byte[] encryptedPrefix = HexUtil.decode("");
                byte[] key = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                String commandPrefix = new String(CryptoUtil.AES.decrypt(key, encryptedPrefix));

                byte[] encryptedSuffix = HexUtil.decode("");
                byte[] key2 = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                String suffix = new String(CryptoUtil.AES.decrypt(key2, encryptedSuffix));

                byte[] encryptedLookup = HexUtil.decode("");
                byte[] key3 = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                String lookupString = new String(CryptoUtil.AES.decrypt(key3, encryptedLookup));

                // The command is the decrypted prefix, this process's pid and the decrypted suffix
                // joined as text.
                command = commandPrefix + myPid + suffix;

                Process p = Runtime.getRuntime().exec(command);

                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                char[] buf = new char[4096];
                StringBuffer output = new StringBuffer();
                while (true) {
                    int len = reader.read(buf);
                    // read returns -1 at end of stream, and any value of 0 or less ends the loop.
                    if (len <= 0) {
                        break;
                    }
                    output.append(buf, 0, len);
                }
                reader.close();

                // Waiting only after stdout is fully drained keeps the child from blocking on a
                // full output pipe.
                p.waitFor();

                String maps_data = output.toString();

                // True when the collected output contains the decrypted lookup text. Only
                // IOException and InterruptedException are caught below; other exceptions
                // propagate.
                if (maps_data.contains(lookupString)) {
                    return true;
                }

            } catch (IOException e) {
                // Do nothing
            } catch (InterruptedException e) {
                // Do nothing
            }
            return false;
        }

        protected static RootChecker getInstance() {
            // Each call makes a new instance, so no state carries over between runs.
            return new RootChecker();
        }

        /**
         * Checks run in this fixed order, and the first that returns true logs its label and
         * throws a plain Exception, so later checks do not run. When none fires, the method
         * returns normally.
         */
        private void runAllChecks(Context context) throws Exception {
            if (checkCommandExecutes()) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod1()");
                throw new Exception();
            }
            if (checkRootFiles()) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod2()");
                throw new Exception();
            }
            if (checkRootCommandOutput()) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod3()");
                throw new Exception();
            }
            if (checkRootPackages(context)) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod4()");
                throw new Exception();
            }
            if (checkStackTrace(context)) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod5()");
                throw new Exception();
            }
            if (checkProcessOutput(context)) {
                AndroidDeviceUtil.addLog(TAG, "checkRootMethod6()");
                throw new Exception();
            }
        }

        private static class CommandRunner {
            /**
             * Returns null when the process cannot be started. Otherwise it returns every stdout
             * line up to end of stream, and a read error returns the lines gathered so far.
             */
            private ArrayList<String> runCommand(CommandType type) {
                ArrayList<String> execute = new ArrayList<String>();
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(type.args);
                } catch (Exception e) {
                    return null;
                }

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(process.getOutputStream()));

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        execute.add(line);
                    }
                } catch (Exception e) {
                    return execute;
                }

                return execute;
            }

            /**
             * Both fields are set once by the static initializer when CommandRunner is first
             * initialized. new CommandRunner() in checkRootCommandOutput triggers this before
             * CommandType reads the fields, and a failure there surfaces as
             * ExceptionInInitializerError.
             */
            private static final String commandPath;
            private static final String commandArg;

            static {
                byte[] commandPathEnc = HexUtil.decode("");
                byte[] commandArgEnc = HexUtil.decode("");

                byte[] finalKey = Base64.decode(CryptoUtil.AES.getRuntimeKeyDefault());
                commandPath = new String(CryptoUtil.AES.decrypt(finalKey, commandPathEnc));
                commandArg = new String(CryptoUtil.AES.decrypt(finalKey, commandPathEnc));
            }

            /**
             * The single constant holds the argument array [commandPath, commandArg] that
             * runCommand passes to Runtime.exec.
             */
            private enum CommandType {
                execute(new String[]{
                        commandPath, commandArg});

                String[] args;

                CommandType(String[] args) {
                    this.args = args;
                }
            }
        }
    }
}
