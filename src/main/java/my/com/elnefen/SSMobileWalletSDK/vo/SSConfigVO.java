/*
 * A plain holder with one getter and one setter per field and no checks, so each value reads back
 * exactly as it was set. Until a value is set it stays null, or false for the logging flag.
 */
package my.com.elnefen.SSMobileWalletSDK.vo;

import android.content.Context;

/**
 * Configuration handed to SSMobileWalletSdk.initializeSdk: the application context, the app's
 * unique name, the locale of the SDK's screens and whether the SDK logs.
 */
public class SSConfigVO {

    private Context applicationContext;
    private String appUniqueName;
    /**
     * Kept as the raw string it was set to; nothing here parses or validates it.
     */
    private String applicationLocale;
    /**
     * Defaults to false, so logging stays off unless setEnableLogging(true) is called.
     */
    private boolean enableLogging;

    public String getAppUniqueName() {
        return appUniqueName;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getApplicationLocale() {
        return applicationLocale;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public void setAppUniqueName(String appUniqueName) {
        this.appUniqueName = appUniqueName;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setApplicationLocale(String applicationLocale) {
        this.applicationLocale = applicationLocale;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }
}
