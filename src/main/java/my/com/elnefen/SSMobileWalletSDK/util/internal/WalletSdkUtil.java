package my.com.elnefen.SSMobileWalletSDK.util.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.card.payment.util.MobileServiceType;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationProviderType;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CDCVMPinStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IndustryType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OccupationType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.CurrencyFormatDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCurrencyFormatVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;

/**
 * Static helpers of the SDK: argument checks, error text, background execution, device checks
 * (mobile services, location, IP address), CDCVM state, currency formatting and the lookup lists
 * of the profile confirmation page.
 */
public final class WalletSdkUtil {

    /** States and federal territories of Malaysia, offered by the address state list. */
    private static final String[] STATES = {"Johor", "Kedah", "Kelantan", "Melaka", "Negeri Sembilan",
            "Pahang", "Perak", "Perlis", "Pulau Pinang", "Sabah", "Sarawak", "Selangor", "Terengganu",
            "W.P. Kuala Lumpur", "W.P. Labuan", "W.P. Putrajaya"};

    /**
     * No instances; every member is static.
     */
    private WalletSdkUtil() {
    }

    /**
     * Returns ref; throws NullPointerException when it is null (callers catch it and report the
     * argument's name).
     */
    public static <T> T checkNotNull(T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }
        return ref;
    }

    /** Log text of an error: "[code] message". */
    public static String appendErrorCode(String code, String message) {
        return "[" + code + "] " + message;
    }

    /** Message shown for an error that has none: the SDK's general error text with the code. */
    public static String formatErrorWithCode(String code) {
        // Without a context the fixed English text is used, so no resource lookup is attempted.
        String message = WalletSdkRuntime.getContext() == null ? "Error occurred."
                : WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
        return formatErrorWithCode(code, message);
    }

    /** "message [code]", the form the SDK's alerts show. */
    public static String formatErrorWithCode(String code, String message) {
        return message + " [" + code + "]";
    }

    /** Runs listener.onSuccess() on a background thread. */
    public static void executeAsync(final ResultListener listener) {
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the background thread, so the listener must post any view work to
                // the UI thread itself.
                listener.onSuccess();
            }
        });
    }

    /** Detail of the error reported when the device fails the root check. */
    public static String getSecurityErrorDetail() {
        return "Device security check failed: the device is rooted.";
    }

    /**
     * Result of the location permission request: starts the location updates when granted,
     * stops them otherwise (the position then stays unknown).
     */
    public static void handleLocationPermission(boolean granted) {
        if (granted) {
            getLocationServiceHandler().startLocationUpdates(false);
        } else {
            getLocationServiceHandler().stopLocationUpdates();
        }
    }

    /**
     * Location service of this device: Android's own when the SDK configuration asks for the
     * default location service, else the one of the device's mobile services (Google, Huawei).
     */
    public static LocationServiceHandler getLocationServiceHandler() {
        LocationProviderType type = LocationProviderType.LocationProviderTypeAndroid;
        // A missing configuration takes the mobile-services path, the same as a false flag.
        if (WalletSdkRuntime.getSdkConfig() == null || !WalletSdkRuntime.getSdkConfig().isDefaultLocationService()) {
            MobileServiceType serviceType = getMobileServiceType(WalletSdkRuntime.getContext());
            if (serviceType == MobileServiceType.GOOGLE_MOBILE_SERVICE) {
                type = LocationProviderType.LocationProviderTypeGoogle;
            } else if (serviceType == MobileServiceType.HUAWEI_MOBILE_SERVICE) {
                type = LocationProviderType.LocationProviderTypeHuawei;
            }
        }
        // When neither Google nor Huawei services are found, Android's own provider stays.
        return LocationServiceHandler.getInstance(type);
    }

    /** Same as getLocationServiceHandler(). */
    public static LocationServiceHandler getCurrentLocation() {
        return getLocationServiceHandler();
    }

    /** Mobile services of the device (Google or Huawei), from the device check of the util engine. */
    public static MobileServiceType getMobileServiceType(Context context) {
        String services = AndroidDeviceUtil.checkDeviceMobileService(context);
        // The util engine's strings must match exactly, case included. Any other value, null
        // included, gives UNKNOWN.
        if ("GoogleMobileServices".equals(services)) {
            return MobileServiceType.GOOGLE_MOBILE_SERVICE;
        }
        if ("HuaweiMobileServices".equals(services)) {
            return MobileServiceType.HUAWEI_MOBILE_SERVICE;
        }
        return MobileServiceType.UNKNOWN;
    }

    /** First IP address of the device's network interfaces (IPv4 or IPv6), "" when there is none. */
    public static String getDeviceIpAddress(boolean useIPv4) {
        try {
            // Any exception ends the search, and the method returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The first address of the wanted family wins, in the order the interfaces and
                    // their addresses are enumerated.
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // An IPv6 link-local address carries a zone after '%', so "fe80::1%wlan0"
                        // becomes "FE80::1".
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            // no address available
        }
        return "";
    }

    /** Wallet PIN state: not determined when none is set, blocked after too many retries, else active. */
    public static CDCVMPinStatusType getCdcvmPinStatus() {
        try {
            // Order matters: a user without CDCVM is reported as not determined even if the retry
            // limit is exceeded.
            if (!UserDataHandler.getInstance().hasCdcvm()) {
                return CDCVMPinStatusType.CDCVMPinStatusTypeNotDetermined;
            }
            if (UserDataHandler.getInstance().isCdcvmRetryExceeded()) {
                return CDCVMPinStatusType.CDCVMPinStatusTypeBlocked;
            }
            return CDCVMPinStatusType.CDCVMPinStatusTypeActive;
        } catch (SSError e) {
            // A failed user-data read also counts as not determined, never as blocked.
            return CDCVMPinStatusType.CDCVMPinStatusTypeNotDetermined;
        }
    }

    /**
     * Currency format of the wallet: the first one the server sent, else 2 decimals with "." and
     * ",".
     */
    public static SSCurrencyFormatVO getDefaultCurrencyFormat() {
        try {
            List<CurrencyFormatDAO> formats = UserDataHandler.getInstance().getCurrencyFormats();
            if (formats != null && !formats.isEmpty()) {
                // Only the first format is used; any others are ignored.
                return new SSCurrencyFormatVO(formats.get(0));
            }
        } catch (SSError e) {
            // fall back to the default format
        }
        SSCurrencyFormatVO format = new SSCurrencyFormatVO();
        format.setCurrencyExponent(2);
        format.setDecimalSeparator('.');
        format.setThousandSeparator(',');
        format.setShowDecimalSeparator(true);
        format.setShowThousandDecimalSeparator(true);
        return format;
    }

    /**
     * Formats an amount in the currency's minor unit ("123450" sen) by the currency format
     * ("1,234.50"); an amount that is no number is returned unchanged.
     */
    public static String formatCurrencyAmount(String amount, SSCurrencyFormatVO format) {
        if (amount == null || format == null) {
            return amount;
        }
        try {
            // Using Locale.US as the base fixes the minus sign and digits whatever the device
            // locale is.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setDecimalSeparator(format.getDecimalSeparator());
            symbols.setGroupingSeparator(format.getThousandSeparator());
            // With the decimal separator hidden, the amount is still scaled by the exponent and
            // then rounded to whole units.
            int digits = format.isShowDecimalSeparator() ? format.getCurrencyExponent() : 0;
            DecimalFormat formatter = new DecimalFormat("#,##0", symbols);
            formatter.setGroupingUsed(format.isShowThousandDecimalSeparator());
            formatter.setMinimumFractionDigits(digits);
            formatter.setMaximumFractionDigits(digits);
            // Example: "123450" with exponent 2 gives 1234.50, shown as "1,234.50"; with decimals
            // hidden it shows as "1,235" (HALF_UP).
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            // trim admits surrounding spaces. An empty or blank amount throws
            // NumberFormatException and comes back as given.
            return formatter.format(new BigDecimal(amount.trim()).movePointLeft(format.getCurrencyExponent()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** Square of the face area (about 88% of the width) cut from the centre of a selfie. */
    public static Bitmap cropBitmapCenter(Bitmap bitmap) {
        // The size is width / 2.26 * 2, about 0.885 of the width, capped by the height so the
        // square fits. For 1080x1920 the size is 955, cut from (62, 482); for 1920x1080 it is
        // 1080, cut from (420, 0).
        int size = (int) Math.min(bitmap.getWidth() / 2.26f * 2, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** Occupation choices: id and display name of each OccupationType. */
    public static ArrayList<SSParameterVO> getOccupationList(Context context) {
        ArrayList<SSParameterVO> list = new ArrayList<>();
        for (OccupationType type : OccupationType.values()) {
            // The list follows the declaration order of the enum.
            list.add(parameter(type.getId(), context.getString(type.getDisplayString())));
        }
        return list;
    }

    /** Industry choices: id and display name of each IndustryType. */
    public static ArrayList<SSParameterVO> getIndustryList(Context context) {
        ArrayList<SSParameterVO> list = new ArrayList<>();
        for (IndustryType type : IndustryType.values()) {
            list.add(parameter(type.getId(), context.getString(type.getDisplayString())));
        }
        return list;
    }

    /** Address state choices, numbered from 1. */
    public static ArrayList<SSParameterVO> getStateList(Context context) {
        ArrayList<SSParameterVO> list = new ArrayList<>();
        // Ids follow the array order, so inserting or reordering a state changes the ids of every
        // state after it.
        for (int i = 0; i < STATES.length; i++) {
            list.add(parameter(i + 1, STATES[i]));
        }
        return list;
    }

    private static SSParameterVO parameter(int id, String name) {
        SSParameterVO parameter = new SSParameterVO();
        parameter.setParamId(id);
        parameter.setParamName(name);
        return parameter;
    }

    /**
     * Runs a piece of work off the UI thread, then its completion callback on the UI thread.
     */
    public static class BackgroundRunner {

        /** Called on the UI thread once the work is done. */
        public interface CompletionCallback {
            void onComplete();
        }

        public void runInBackground(final Runnable work, final CompletionCallback callback) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    // The callback is posted only after work returns; if work throws, the callback
                    // never runs.
                    work.run();
                    SharedHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            });
        }
    }
}
