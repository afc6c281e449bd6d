/*
 * Extends the SDK response object with the state of a CDCVM step. That state covers whether
 * fingerprint is supported and enabled, whether the PIN was changed, reset or validated, and the
 * PIN string itself.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

public class SSCdcvmVO extends SSResponseVO {

    private boolean enabledFingerprint;
    /**
     * These fields keep an "is" prefix but their accessors drop it; for example,
     * setCdcvmPinChanged writes isCdcvmPinChanged. JavaBeans introspection therefore sees
     * properties named cdcvmPinChanged, cdcvmPinReset and cdcvmValidated.
     */
    private boolean isCdcvmPinChanged;
    private boolean isCdcvmPinReset;
    private boolean isCdcvmValidated;
    private boolean isFingerprintSupported;
    private String pin;

    public boolean getEnabledFingerprint() {
        return this.enabledFingerprint;
    }

    /**
     * Unlike the other flags, both fingerprint accessors use a "get" prefix even though they
     * return boolean.
     */
    public boolean getFingerprintSupported() {
        return this.isFingerprintSupported;
    }

    public String getPin() {
        return this.pin;
    }

    public boolean isCdcvmPinChanged() {
        return this.isCdcvmPinChanged;
    }

    public boolean isCdcvmPinReset() {
        return this.isCdcvmPinReset;
    }

    public boolean isCdcvmValidated() {
        return this.isCdcvmValidated;
    }

    public void setCdcvmPinChanged(boolean isCdcvmPinChanged) {
        this.isCdcvmPinChanged = isCdcvmPinChanged;
    }

    public void setCdcvmPinReset(boolean isCdcvmPinReset) {
        this.isCdcvmPinReset = isCdcvmPinReset;
    }

    public void setCdcvmValidated(boolean isCdcvmValidated) {
        this.isCdcvmValidated = isCdcvmValidated;
    }

    public void setEnabledFingerprint(boolean enabledFingerprint) {
        this.enabledFingerprint = enabledFingerprint;
    }

    public void setFingerprintSupported(boolean isFingerprintSupported) {
        this.isFingerprintSupported = isFingerprintSupported;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
