/*
 * Exercises the QR spending jobs on a wallet funded by Payments.funded. A dynamic merchant QR is
 * validated and read. Paying with it and with a static QR reports whether the barcode was
 * processed. A foreign-currency QR amount is converted, and the request id of a customer QR
 * spending is used to check its status.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A merchant QR validated and read, a cross-border amount converted, a customer QR and its status. */
@RunWith(RobolectricTestRunner.class)
public class QrSpendingJobsTest
{
    @Test
    public void merchantQrFxRateAndCustomerQrWithItsStatus() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        // Java's format reads %1$s as the wallet again, so the card id is C followed by the wallet
        // id. The plain %s placeholders take the wallet, barcode and request id in turn, and a
        // null request id becomes a bare JSON null, which Gson reads as null.
        String model = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, spendingDetail: {barcodeData: '%s', amount: 100}, transactionRequestId: %s}";

        SSMobileWalletSdk.performSpendingValidate(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, Payments.DYNAMIC_QR, null), listener(sdk));
        SSSpendingModelVO validated = sdk.await("onResponseCompleted");
        assertEquals("Borneo Mart", validated.getSpendingDetail().getMerchantName());
        // The QR's amount 12.50 is expected back as 1250, with the decimal point dropped.
        assertEquals("1250", validated.getSpendingDetail().getBarcodeDataAmount());
        SSMobileWalletSdk.performSpending(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, Payments.DYNAMIC_QR, null), listener(sdk));
        // Spending with the dynamic QR must report false, and with the static one true.
        assertFalse(sdk.<Boolean>await("onBarcodeDataProcessed"));
        SSMobileWalletSdk.performSpending(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, Payments.STATIC_QR, null), listener(sdk));
        assertTrue(sdk.<Boolean>await("onBarcodeDataProcessed"));
        SSMobileWalletSdk.performSpendingQRCalculateFXRate(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, Payments.SGD_QR, null), listener(sdk));
        // Amount 100 in the model is expected as 345 authorised, a factor of 3.45.
        assertEquals("345", sdk.<SSSpendingModelVO>await("onResponseCompleted").getSpendingDetail().getAmountAuthorized());

        WalletSdkFacade.makeSpendingWithListener(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, "", null), listener(sdk));
        // This spending's request id feeds the status check, which expects status code 106 and
        // transaction TX000002.
        String requestId = sdk.<SSSpendingModelVO>await("onResponseCompleted").getTransactionRequestId();
        SSMobileWalletSdk.performSpendingQRCheckStatus(sdk.activity, vo(SSSpendingModelVO.class, model, wallet, "", requestId), listener(sdk));
        SSSpendingModelVO status = sdk.await("onResponseCompleted");
        assertEquals(106, status.getStatus().getCode());
        assertEquals("TX000002", status.getTransactionId());
    }

    private static SSWalletSdkSpendingListener listener(SdkJobs sdk)
    {
        return sdk.listener(SSWalletSdkSpendingListener.class);
    }
}
