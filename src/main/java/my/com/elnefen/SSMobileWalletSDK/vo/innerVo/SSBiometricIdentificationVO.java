/*
 * Holds one biometric sample as a core BiometricType enum and its value as a string. Both stay
 * null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * One biometric sample of an eKYC submission: its type and its value (a Base64 image).
 */
public class SSBiometricIdentificationVO implements Serializable {

    private SSMobileWalletCoreEnumType.BiometricType biometricType;
    private String biometricValue;

    public SSMobileWalletCoreEnumType.BiometricType getBiometricType() {
        return biometricType;
    }

    public String getBiometricValue() {
        return biometricValue;
    }

    public void setBiometricType(SSMobileWalletCoreEnumType.BiometricType biometricType) {
        this.biometricType = biometricType;
    }

    /**
     * Stored as given: no Base64 check or decoding happens here, and a long image string is kept
     * whole.
     */
    public void setBiometricValue(String biometricValue) {
        this.biometricValue = biometricValue;
    }
}
