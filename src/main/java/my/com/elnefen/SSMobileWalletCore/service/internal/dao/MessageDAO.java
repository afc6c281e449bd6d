/*
 * MessageDAO fills the request header fields it inherits from BaseMessageDAO with device,
 * configuration and stored user data, and adds an app id and wallet id of its own. initHeader
 * first sets platform, device, language, time zone, timestamp and app id. It then overrides
 * language and adds token and unique name from UserDataHandler, and finally sets the version code.
 */
package my.com.elnefen.SSMobileWalletCore.service.internal.dao;

import android.content.pm.PackageManager;
import android.os.Build;

import io.card.payment.util.MobileServiceType;

import java.util.Calendar;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;

public class MessageDAO extends BaseMessageDAO
{
    private String appId;
    private String walletId;


    public String getAppId() {
        return this.appId;
    }

    public String getWalletId() {
        return walletId;
    }


    @Override
    public void initHeader()
    {
        // The platform is "huawei_sdk" only when the detected service type is Huawei; any other
        // type gives "sdk_android".
        String deviceTypeStr = WalletSdkUtil.getMobileServiceType(CoreEnvironment.getContext()) == MobileServiceType.HUAWEI_MOBILE_SERVICE? "huawei_sdk" : "sdk_android";
        setPlatform(deviceTypeStr);

        setDevice(AndroidDeviceUtil.getDeviceModel() + " (" + Build.VERSION.RELEASE + ")");

        setLanguage(AndroidDeviceUtil.getDeviceLanguage());

        setTimeZone(AndroidDeviceUtil.getDeviceTimeZoneName());

        // A timestamp that is already set is kept, so repeated calls don't change it; only an
        // empty one becomes the current epoch millis.
        if (StringFormatUtil.isEmptyString(getTimestamp())) {
            setTimestamp(String.valueOf(java.util.Calendar.getInstance().getTimeInMillis()));
        }

        // This overwrites any app id set through setAppId before the call.
        setAppId(CoreEnvironment.getCoreConfig().getAppId());


        // If UserDataHandler throws SSError partway, the remaining setters are skipped, so the
        // device language set above stays.
        try {
            setNotificationToken(UserDataHandler.getInstance().getNotificationToken());
            setAppUniqueName(UserDataHandler.getInstance().getAppUniqueName());
            setLanguage(UserDataHandler.getInstance().getLanguageLocale());
        } catch (SSError sse) {
            // Ignored
        }


        // The version code is stored as a decimal string; if the package lookup fails, the version
        // number keeps its earlier value.
        try {
            setVersionNo(
                    Integer.valueOf(
                            CoreEnvironment.getContext().getPackageManager().getPackageInfo(CoreEnvironment.getContext().getPackageName(), 0).versionCode
                        ).toString()
                    );
        } catch (PackageManager.NameNotFoundException pkgException) {
            // Left as default
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
