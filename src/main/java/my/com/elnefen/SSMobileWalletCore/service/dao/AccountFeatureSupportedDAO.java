/*
 * Holds three independent on/off flags for account features, each read and written through its own
 * getter and setter with no checks or links between them. Every flag is false until its setter
 * runs, so a fresh instance reports no feature as supported.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class AccountFeatureSupportedDAO
{
    private boolean isPremiumAccountSupported;
    private boolean isReferralProgramSupported;
    private boolean isSuperksSupported;

    public boolean isPremiumAccountSupported()
    {
        return isPremiumAccountSupported;
    }

    public boolean isReferralProgramSupported()
    {
        return isReferralProgramSupported;
    }

    public boolean isSuperksSupported()
    {
        return isSuperksSupported;
    }

    public void setPremiumAccountSupported(boolean premiumAccountSupported)
    {
        isPremiumAccountSupported = premiumAccountSupported;
    }

    public void setReferralProgramSupported(boolean referralProgramSupported)
    {
        isReferralProgramSupported = referralProgramSupported;
    }

    public void setSuperksSupported(boolean superksSupported)
    {
        isSuperksSupported = superksSupported;
    }
}
