/*
 * One wallet funded through Payments runs merchant jobs in order, with each answer awaited on the
 * listener before the next call. First come a merchant search and a sub-partner category list.
 * Then a bill is paid with its biller marked as a favourite, a status enquiry finds that payment,
 * and the biller is unfavoured twice; only the first unfavour succeeds, and the second is refused
 * with an error code.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchants found, a favourite biller paid, the payment's status, the biller unfavoured once. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest
{
    @Test
    public void billPaidFoundByTraceNumberAndUnfavoured() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        // A search for book on page 1 with five items per page must put merchant M1002 first.
        SSMobileWalletSdk.performGetMerchantList(sdk.activity, vo(SSMerchantListModelVO.class, "{walletId: %s, pagingNo: 1, itemsPerPage: 5, searchString: book}", wallet),
                sdk.listener(SSWalletSdkListener.class));
        assertEquals("M1002", sdk.<SSMerchantListModelVO>await("onResponseCompleted").getMerchantList().get(0).getMid());
        SSMobileWalletSdk.performGetSubPartnerMerchantList(sdk.activity, vo(SSMerchantListModelVO.class, "{walletId: %s, pagingNo: 1, itemsPerPage: 5}", wallet),
                sdk.listener(SSWalletSdkListener.class));
        assertEquals("5814", sdk.<SSMerchantListModelVO>await("onResponseCompleted").getSupportedMerchantCategoryList().get(0).getMerchantCategoryId());

        // %1$s repeats the wallet id, so the card id is C followed by the wallet. The same
        // template is reused for the status enquiry and both unfavour calls, so trace number TR1
        // and product code SEB tie them to this one payment.
        String bill = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, spendingDetail: {amount: 120, traceNo: TR1, billPaymentDetail: {productCode: SEB,"
                + " isFavouriteBiller: true, billPaymentInputFieldList: [{billPaymentFieldName: Account, billPaymentFieldValue: 220011}]}}}";
        WalletSdkFacade.makeSpendingWithDefaults(sdk.activity, vo(SSSpendingModelVO.class, bill, wallet), sdk.listener(SSWalletSdkListener.class));
        // A funded wallet holds 500 (paying 500 leaves 0 in PaymentRulesTest), so paying the bill
        // of 120 leaves 500 − 120 = 380.
        assertEquals("380", sdk.<SSSpendingModelVO>await("onResponseCompleted").getSelectedWalletCard().getCardBalance());
        SSMobileWalletSdk.performStatusEnquiry(sdk.activity, vo(SSSpendingModelVO.class, bill, wallet), sdk.listener(SSWalletSdkListener.class));
        assertEquals("Sarawak Energy", sdk.<SSTransactionHistoryModelVO>await("onResponseCompleted").getTransactionCardList().get(0)
                .getTransactionList().get(0).getSpendingDetail().getMerchantName());

        SSMobileWalletSdk.performUnfavouriteBiller(sdk.activity, vo(SSSpendingModelVO.class, bill, wallet), sdk.listener(SSWalletSdkListener.class));
        // The first unfavour answers with status code 100.
        assertEquals(100, sdk.<SSSpendingModelVO>await("onResponseCompleted").getStatus().getCode());
        SSMobileWalletSdk.performUnfavouriteBiller(sdk.activity, vo(SSSpendingModelVO.class, bill, wallet), sdk.listener(SSWalletSdkListener.class));
        // Unfavouring the same biller again is refused with error 5808.
        assertEquals("5808", sdk.error());
    }
}
