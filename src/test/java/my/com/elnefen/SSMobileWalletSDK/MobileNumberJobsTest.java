/*
 * A registered user changes mobile number with an OTP, and a wrong OTP is refused before the right
 * one is accepted. After a re-init, the number is force-changed a second time without a wallet id.
 * A final login with the newest number and the same password must reach the original wallet, which
 * shows both changes took effect.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change of mobile number and forced change, each with its OTP (a wrong one refused). */
@RunWith(RobolectricTestRunner.class)
public class MobileNumberJobsTest
{
    @Test
    public void mobileNumberChangedThenForced() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = sdk.register("198765432", "Siti Aminah", "Secret123");
        WalletSdkFacade.changeMobileNumber(sdk.activity, change(wallet, "198765432", "177777777"), sdk.listener(SSWalletSdkChangeMobileNumberListener.class));
        // The OTP is sent to the new number, not the one being replaced.
        SSOtpModelVO otp = sdk.await("shouldPerformOTPValidation");
        assertEquals("177777777", otp.getOtp().getOtpMobileNo());
        // The same OTP model is used twice: 000000 is refused with 5101, then the backend's last
        // issued OTP is accepted.
        sdk.validateOtp(otp, "000000");
        assertEquals("5101", sdk.error());
        sdk.validateOtp(otp, sdk.backend.lastOtp());
        sdk.await("onResponseCompleted");

        // Re-initialised before the forced change. That change passes a null wallet id, so the
        // user is found by the current number and password.
        sdk.init();
        SSMobileWalletSdk.performForceChangeMobileNumber(sdk.activity, change(null, "177777777", "166666666"), sdk.listener(SSWalletSdkChangeMobileNumberListener.class));
        sdk.validateOtp(sdk.await("shouldPerformOTPValidation"), sdk.backend.lastOtp());
        sdk.await("onResponseCompleted");
        assertEquals(wallet, sdk.<SSLoginModelVO>login("166666666", "Secret123").getWalletId());
    }

    /**
     * Both country codes are MY, and the password is the one the user was registered with.
     */
    private static SSChangeMobileNumberModelVO change(String walletId, String mobileNo, String newMobileNo)
    {
        SSChangeMobileNumberModelVO change = new SSChangeMobileNumberModelVO();
        change.setWalletId(walletId);
        change.setLoginId(mobileNo);
        change.setLoginType(LoginType.LoginTypeMobileNo);
        change.setLoginPassword("Secret123");
        change.setMobileNoCountryCode("MY");
        change.setNewMobileNo(newMobileNo);
        change.setNewMobileNoCountryCode("MY");
        return change;
    }
}
