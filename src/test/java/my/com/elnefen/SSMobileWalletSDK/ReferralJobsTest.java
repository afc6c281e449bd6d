/*
 * Checks referral codes. Two wallets are registered, and the second one's own code is read. That
 * wallet then validates the first wallet's code, which must succeed once and be refused on the
 * second try.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A wallet's referral code, and another wallet's code validated (good once). */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest
{
    @Test
    public void referralCodeOfOneWalletValidatedByAnother() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        sdk.register("123456789", "Ali Bin Abu", "Secret123");
        String wallet = sdk.register("198765432", "Siti Aminah", "Secret123");
        SSMobileWalletSdk.performGetReferralCode(sdk.activity, wallet, sdk.listener(SSWalletSdkListener.class));
        // In these values the code is the name's first three letters in upper case followed by the
        // last four digits of the mobile number 198765432.
        assertEquals("SIT5432", sdk.<SSRegisterModelVO>await("onResponseCompleted").getReferralCode());

        SSRegisterModelVO referral = new SSRegisterModelVO();
        referral.setWalletId(wallet);
        referral.setReferralCode("ALI6789");
        SSMobileWalletSdk.performValidateReferral(sdk.activity, referral, sdk.listener(SSWalletSdkRegistrationListener.class));
        assertTrue(sdk.<SSRegisterModelVO>await("onResponseCompleted").isValidated());
        // The same model is sent again, and a repeat validation must end in onError with code
        // 5302.
        SSMobileWalletSdk.performValidateReferral(sdk.activity, referral, sdk.listener(SSWalletSdkRegistrationListener.class));
        assertEquals("5302", sdk.error());
    }
}
