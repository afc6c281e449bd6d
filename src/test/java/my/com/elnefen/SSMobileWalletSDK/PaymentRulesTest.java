/*
 * Each test funds a fresh wallet through Payments and probes one rule the payment jobs enforce. A
 * refused request is checked by its error code, and where the test has one, an accepted request
 * sits next to it. The balance test fixes the funded amount: 501 is refused, and 500 goes through
 * and leaves 0. The other tests check that only the wallet's own card and account are taken, that
 * fractional and negative amounts are refused, and that a top-up status gives the room left.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the payment jobs rest on: the balance, the wallet's own cards, amounts in whole sen, the top-up room. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest
{
    /**
     * The arguments are wallet, card id, amount and barcode. The card id is a parameter so a card
     * that is not the wallet's can be passed, and the amount is quoted so a value such as 1.50 is
     * passed as written.
     */
    private static final String PURCHASE = "{walletId: %s, selectedWalletCard: {cardId: %s}, spendingDetail: {mid: M1001, amount: '%s', barcodeData: '%s'}}";

    @Test
    public void paymentsAboveTheBalanceAreRefused() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        // One sen above the funded 500 is refused with 5802. Exactly 500 then succeeds and leaves
        // the balance at 0.
        WalletSdkFacade.makeSpendingWithDefaults(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C" + wallet, 501, ""), sdk.listener(SSWalletSdkListener.class));
        assertEquals("5802", sdk.error());
        WalletSdkFacade.makeSpendingWithDefaults(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C" + wallet, 500, ""), sdk.listener(SSWalletSdkListener.class));
        assertEquals("0", sdk.<SSSpendingModelVO>await("onResponseCompleted").getSelectedWalletCard().getCardBalance());
    }

    @Test
    public void onlyTheWalletsOwnCardsAreTaken() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        // C1 is not this wallet's card (its own is C followed by the wallet id), so the validation
        // is refused with 80003.
        SSMobileWalletSdk.performSpendingValidate(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C1", 100, Payments.STATIC_QR),
                sdk.listener(SSWalletSdkSpendingListener.class));
        assertEquals("80003", sdk.error());
        // WA1 is not this wallet's account number, so the replacement details are refused with
        // 5803.
        SSMobileWalletSdk.performRetrieveCardReplacementDetails(sdk.activity, vo(SSWalletCardModelVO.class, "{walletId: %s, selectedWalletCard: {walletAccountNo: WA1}}", wallet),
                sdk.listener(SSWalletSdkListener.class));
        assertEquals("5803", sdk.error());
    }

    @Test
    public void amountsAreWholeSenAboveZero() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonalVerified);
        // 1.50 is refused with 80005 on a spending with no barcode.
        WalletSdkFacade.makeSpendingWithDefaults(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C" + wallet, "1.50", ""), sdk.listener(SSWalletSdkListener.class));
        assertEquals("80005", sdk.error());
        // With the SGD QR, the barcode is processed first. The same fractional amount is only
        // refused at the FX rate step, with 5801.
        SSMobileWalletSdk.performSpending(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C" + wallet, "1.50", Payments.SGD_QR),
                sdk.listener(SSWalletSdkSpendingListener.class));
        sdk.await("onBarcodeDataProcessed");
        SSMobileWalletSdk.performSpendingQRCalculateFXRate(sdk.activity, vo(SSSpendingModelVO.class, PURCHASE, wallet, "C" + wallet, "1.50", Payments.SGD_QR),
                sdk.listener(SSWalletSdkSpendingListener.class));
        assertEquals("5801", sdk.error());
        // The withdrawal check is awaited first, so the refusal that follows comes from the
        // withdrawal itself: an amount of -5 gives 5801.
        SSMobileWalletSdk.performWithdrawalCheck(sdk.activity, vo(SSWithdrawalModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s}}", wallet),
                sdk.listener(SSWalletSdkWithdrawalListener.class));
        sdk.await("onResponseCompleted");
        SSMobileWalletSdk.performWithdrawal(sdk.activity, vo(SSWithdrawalModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s},"
                + " withdrawalDetail: {amount: '-5', channelType: ChannelTypeWithdrawalOwnCASA, bankId: 1, accountNo: 1}}", wallet), sdk.listener(SSWalletSdkWithdrawalListener.class));
        assertEquals("5801", sdk.error());
    }

    @Test
    public void topUpStatusGivesTheRoomUnderTheEmoneyMaximum() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        String status = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, transactionId: %s}";
        // Without a transaction id, the status returns the room left for top-ups: 499500, which
        // plus the funded 500 makes 500000.
        SSMobileWalletSdk.performTopUpCheckStatus(sdk.activity, vo(SSTopUpModelVO.class, status, wallet, null), sdk.listener(SSWalletSdkTopUpListener.class));
        assertEquals("499500", sdk.<SSTopUpModelVO>await("onResponseCompleted").getMaxTopUpAmount());
        // With transaction id TU1, which this wallet never made, the status is refused with 6103.
        SSMobileWalletSdk.performTopUpCheckStatus(sdk.activity, vo(SSTopUpModelVO.class, status, wallet, "TU1"), sdk.listener(SSWalletSdkTopUpListener.class));
        assertEquals("6103", sdk.error());
    }
}
