/*
 * Checks withdrawals from a verified wallet funded by Payments.funded. A full check reports the
 * maximum amount, and a check without card or bank details is refused. A withdrawal request stops
 * at the confirmation callback with the bank name and the charge.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal check (charge and maximum) and a withdrawal request waiting for confirmation. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalJobsTest
{
    /**
     * The %1$s repeats the wallet id in the card id, which is C followed by the wallet id. The
     * second argument fills the amount, and the account name is quoted because it holds spaces.
     */
    private static final String WITHDRAWAL = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, withdrawalDetail: {amount: %s, channelType: ChannelTypeWithdrawalOwnCASA,"
            + " bankId: 1, accountNo: 1234567890, accountName: 'Ali Bin Abu'}}";

    @Test
    public void checkedThenRequestedForConfirmation() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonalVerified);
        SSMobileWalletSdk.performWithdrawalCheck(sdk.activity, vo(SSWithdrawalModelVO.class, WITHDRAWAL, wallet, 100), sdk.listener(SSWalletSdkWithdrawalListener.class));
        // The maximum 450 equals the 500 credited by the referral in Payments.funded less the 50
        // charge that the request below reports.
        assertEquals("450", sdk.<SSWithdrawalModelVO>await("onResponseCompleted").getWithdrawalDetail().getWithdrawalMaxAmount());
        SSMobileWalletSdk.performWithdrawalCheck(sdk.activity, vo(SSWithdrawalModelVO.class, "{walletId: %s, withdrawalDetail: {amount: 100}}", wallet),
                sdk.listener(SSWalletSdkWithdrawalListener.class));
        // Without a selected card or bank details, the check must end in onError with code 80001.
        assertEquals("80001", sdk.error());
        SSMobileWalletSdk.performWithdrawal(sdk.activity, vo(SSWithdrawalModelVO.class, WITHDRAWAL, wallet, 300), sdk.listener(SSWalletSdkWithdrawalListener.class));
        // The request ends at shouldPerformConfirmWithdrawal rather than onResponseCompleted, so
        // no withdrawal is confirmed here.
        SSWithdrawalModelVO requested = sdk.await("shouldPerformConfirmWithdrawal");
        assertEquals("Bank Sarawak", requested.getWithdrawalDetail().getBankName());
        assertEquals("50", requested.getWithdrawalDetail().getWithdrawalCharges());
    }
}
