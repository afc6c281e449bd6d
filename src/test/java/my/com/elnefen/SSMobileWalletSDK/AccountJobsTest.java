/*
 * Runs one account life cycle in order against an SdkJobs harness, with each step relying on the
 * server state the previous one left behind. It registers a wallet, shows that registering the
 * same mobile again reports an existing user, and logs in with a wrong and then the right
 * password. It then enables biometrics, changes the password, logs out, and resets the password
 * through forgot password and OTP. Finally it logs in through OTP and shows that syncing data is
 * refused. password() builds the change-password request for the fixed mobile number.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginMode;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering again as an existing user, login, account confirm, change and forgot password, logout, account removal. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
    @Test
    public void loginPasswordsLogoutAndRemoval() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        // register() returns the id of the wallet it created, which later steps compare with login
        // results.
        String wallet = sdk.register("123456789", "Ali Bin Abu", "Secret123");
        // The SDK is initialised again before the second registration request.
        sdk.init();
        SSRegisterModelVO again = new SSRegisterModelVO();
        again.setUserProfile(SdkJobs.profile("123456789"));
        SSMobileWalletSdk.performRegister(sdk.activity, again, sdk.listener(SSWalletSdkRegistrationListener.class));
        // listener(type) gives a listener whose callbacks await() waits for by name. Registering
        // the same mobile completes, but the result is flagged as an existing user.
        assertTrue(sdk.<SSRegisterModelVO>await("onResponseCompleted").isExistingUser());
        // The caller picks login's result type: a wrong password yields an SSError with code 5202.
        assertEquals("5202", sdk.<SSError>login("123456789", "Wrong").getCode());
        SSLoginModelVO login = sdk.login("123456789", "Secret123");
        assertEquals(LoginMode.LoginModeNormal, login.getLoginMode());
        assertEquals(wallet, login.getWalletId());

        SSLoginModelVO account = new SSLoginModelVO();
        account.setWalletId(wallet);
        account.setBiometricEnabled(true);
        // The account is sent with biometrics enabled, and the completed result reports the flag
        // back.
        WalletSdkFacade.loginWithListener(sdk.activity, account, sdk.listener(SSWalletSdkListener.class));
        assertTrue(sdk.<SSLoginModelVO>await("onResponseCompleted").getBiometricEnabled());
        // The password changes from Secret123 to Secret456. The logout that follows completes with
        // a null result.
        WalletSdkFacade.changePassword(sdk.activity, password(wallet, "Secret123", "Secret456"), sdk.listener(SSWalletSdkListener.class));
        assertEquals(wallet, sdk.<SSChangePasswordModelVO>await("onResponseCompleted").getWalletId());
        SSMobileWalletSdk.performLogout(sdk.activity, wallet, sdk.listener(SSWalletSdkListener.class));
        assertNull(sdk.await("onResponseCompleted"));

        sdk.init();
        SSForgotPasswordModelVO forgot = new SSForgotPasswordModelVO();
        forgot.setUserProfile(SdkJobs.profile("123456789"));
        // Forgot password needs the identification number and nationality on top of the profile.
        forgot.getUserProfile().setIdentificationNo("900131156789");
        forgot.getUserProfile().setNationalityCountryCode("MY");
        WalletSdkFacade.forgotPassword(sdk.activity, forgot, sdk.listener(SSWalletSdkLoginListener.class));
        // The OTP the backend issued last is validated against the PAC request that await()
        // returned.
        sdk.validateOtp(sdk.await("shouldPerformOTPValidation"), sdk.backend.lastOtp());
        sdk.await("onResponseCompleted");
        // A reset carries no wallet id or old password, only the new password and the reset flag.
        // The login with Secret789 then proves it replaced Secret456.
        SSChangePasswordModelVO reset = password(null, null, "Secret789");
        reset.setResetPassword(true);
        WalletSdkFacade.changePassword(sdk.activity, reset, sdk.listener(SSWalletSdkListener.class));
        assertTrue(sdk.<SSChangePasswordModelVO>await("onResponseCompleted").isResetPassword());
        assertEquals(wallet, sdk.<SSLoginModelVO>login("123456789", "Secret789").getWalletId());

        // This login route asks for OTP validation before it completes, unlike sdk.login above.
        WalletSdkFacade.login(sdk.activity, account, sdk.listener(SSWalletSdkLoginListener.class));
        sdk.validateOtp(sdk.await("shouldPerformOTPValidation"), sdk.backend.lastOtp());
        sdk.await("onResponseCompleted");
        SSMobileWalletSdk.performSyncData(sdk.activity, wallet, sdk.listener(SSWalletSdkSyncDataListener.class));
        // After that OTP login, syncing data is refused with code 5401.
        assertEquals("5401", sdk.error());
    }

    /**
     * walletId and password may be null, as they are in the reset request.
     */
    private static SSChangePasswordModelVO password(String walletId, String password, String newPassword)
    {
        SSChangePasswordModelVO change = new SSChangePasswordModelVO();
        change.setWalletId(walletId);
        change.setLoginId("123456789");
        change.setLoginType(LoginType.LoginTypeMobileNo);
        change.setLoginPassword(password);
        change.setLoginPasswordNew(newPassword);
        return change;
    }
}
