package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Receives the outcome of {@link CheckDigitUtil#syncCheckDigitScript} and
 * {@link CheckDigitUtil#loadJS}.
 */
public interface CheckDigitUtilListener {

    /**
     * The script is stored (sync) or loaded (loadJS).
     * @param response the check of the account number given to loadJS; null after a sync
     */
    void onCompleted(CheckDigitResponse response);

    void onError(SSError error);
}
