/*
 * Pairs a numeric biometric type id with a string value. The id reads 0 and the value null until
 * set, and neither setter checks its input.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class BiometricIdentificationDAO
{
    private int biometricTypeId;
    private String biometricValue;

    public int getBiometricTypeId()
    {
        return biometricTypeId;
    }

    public String getBiometricValue()
    {
        return biometricValue;
    }

    public void setBiometricTypeId(int biometricTypeId)
    {
        this.biometricTypeId = biometricTypeId;
    }

    public void setBiometricValue(String biometricValue)
    {
        this.biometricValue = biometricValue;
    }

}
