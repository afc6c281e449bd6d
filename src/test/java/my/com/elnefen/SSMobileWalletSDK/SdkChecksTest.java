/*
 * Checks two refusals made before a job runs: a null model, and jobs started after initializeSdk
 * but before performInit.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginType;
import my.com.elnefen.SSMobileWalletSDK.common.NullArgumentException;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the SDK makes before a job runs: a null model, a call before the wallet init. */
@RunWith(RobolectricTestRunner.class)
public class SdkChecksTest
{
    @Test
    public void nullModelIsRefusedWithNullArgumentException() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        // assertThrows needs the exception from the call itself, so the null model must be refused
        // synchronously and not through the listener's onError.
        assertThrows(NullArgumentException.class, () -> SSMobileWalletSdk.performUpdateProfile(sdk.activity, null, sdk.listener(SSWalletSdkListener.class)));
        assertThrows(NullArgumentException.class, () -> WalletSdkFacade.changePassword(sdk.activity, null, sdk.listener(SSWalletSdkListener.class)));
    }

    @Test
    public void callsBeforeTheWalletInitAreRefused() throws Exception
    {
        // The SdkJobs constructor only runs initializeSdk and never performInit, so the wallet
        // init has not happened here.
        SdkJobs sdk = new SdkJobs();
        SSLoginModelVO login = new SSLoginModelVO();
        login.setLoginId("123456789");
        login.setLoginType(LoginType.LoginTypeMobileNo);
        SSMobileWalletSdk.performLogin(sdk.activity, login, sdk.listener(SSWalletSdkLoginListener.class));
        // Both the login and the history job are expected to report error 80000 through onError.
        assertEquals("80000", sdk.error());
        SSMobileWalletSdk.performGetTransactionHistory(sdk.activity, new SSTransactionHistoryModelVO(), sdk.listener(SSWalletSdkListener.class));
        assertEquals("80000", sdk.error());
    }
}
