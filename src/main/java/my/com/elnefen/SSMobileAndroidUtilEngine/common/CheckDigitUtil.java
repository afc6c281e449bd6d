package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.ScriptCheckDigitUtil;

/**
 * Check digit utility backed by a script; obtain the shared instance via getInstance().
 */
public abstract class CheckDigitUtil {
    /**
     * Shared instance, created lazily. Only getInstance assigns it.
     */
    private static CheckDigitUtil instance;

    /**
     * This is to init the JS and store in storage
     * @param caller
     * @param callback
     */
    public abstract void syncCheckDigitScript(Context caller, CheckDigitUtilListener callback);

    /**
     * This will load the JS and parse into JS object
     * @param caller
     * @param callback
     * @param accountNo
     */
    public abstract void loadJS(Context caller, CheckDigitUtilListener callback, String accountNo);

    /**
     * CheckDigitResponse will be returned and update the UI accordingly
     * @param inputText
     * @return {@link  CheckDigitResponse}
     */
    public abstract CheckDigitResponse check (String inputText);

    /**
     * The outer null test avoids locking once the instance exists. The inner test stops two
     * threads that both saw null from each creating a ScriptCheckDigitUtil.
     */
    public static CheckDigitUtil getInstance() {
        if (instance == null) {
            synchronized (CheckDigitUtil.class) {
                if (instance == null) {
                    instance = new ScriptCheckDigitUtil();
                }
            }
        }
        return instance;
    }

}
