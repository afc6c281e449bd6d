/*
 * Carries the login credentials, the OTP and the CDCVM flags in one mutable object. Subclasses add
 * their own fields on top of these. It extends SSResponseVO, so it also holds walletId. Each field
 * has its own accessor pair with no checks. Booleans start false, and the references start null.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;

/**
 * Login request and reply: the login credentials, the OTP of an OTP login and the CDCVM state
 * reported back. Parent of the registration and credential-change models.
 */
public class SSLoginModelVO extends SSResponseVO {

    private String loginId;
    private SSMobileWalletCoreEnumType.LoginType loginType;
    private SSMobileWalletCoreEnumType.LoginMode loginMode;
    private String loginPassword;
    private String mobileNoCountryCode;
    /**
     * This boolean's getter is named getBiometricEnabled, not isBiometricEnabled, unlike the two
     * CDCVM flags.
     */
    private boolean biometricEnabled;
    private String cdcvmPinHash;
    /**
     * The OTP is a nested SSOtpVO stored by reference; it is null until setOtp is called.
     */
    private SSOtpVO otp;
    /**
     * The two CDCVM flags are read through isCDCVMSetupRequired and isCdcvmUpdated. Their setters
     * drop the "is", and the capitals differ between them.
     */
    private boolean isCDCVMSetupRequired;
    private boolean isCdcvmUpdated;

    public boolean getBiometricEnabled() {
        return biometricEnabled;
    }

    public String getCdcvmPinHash() {
        return cdcvmPinHash;
    }

    public String getLoginId() {
        return loginId;
    }

    public SSMobileWalletCoreEnumType.LoginMode getLoginMode() {
        return loginMode;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public SSMobileWalletCoreEnumType.LoginType getLoginType() {
        return loginType;
    }

    public String getMobileNoCountryCode() {
        return mobileNoCountryCode;
    }

    public SSOtpVO getOtp() {
        return otp;
    }

    public boolean isCDCVMSetupRequired() {
        return isCDCVMSetupRequired;
    }

    public boolean isCdcvmUpdated() {
        return isCdcvmUpdated;
    }

    public void setBiometricEnabled(boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    public void setCDCVMSetupRequired(boolean isCDCVMSetupRequired) {
        this.isCDCVMSetupRequired = isCDCVMSetupRequired;
    }

    /**
     * Stores the string as given; no hashing or format check happens here.
     */
    public void setCdcvmPinHash(String cdcvmPinHash) {
        this.cdcvmPinHash = cdcvmPinHash;
    }

    public void setCdcvmUpdated(boolean isCdcvmUpdated) {
        this.isCdcvmUpdated = isCdcvmUpdated;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginMode(SSMobileWalletCoreEnumType.LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * Stores the password string as given, in plain form, in this serializable object.
     */
    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setLoginType(SSMobileWalletCoreEnumType.LoginType loginType) {
        this.loginType = loginType;
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode) {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }

    public void setOtp(SSOtpVO otp) {
        this.otp = otp;
    }
}
