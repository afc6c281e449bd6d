package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransferRequestStatus;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWalletTransferListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mobile number verified as a wallet, money requested from it, the request in the history; a P2P QR read. */
@RunWith(RobolectricTestRunner.class)
public class P2pJobsTest
{
    /** A consumer QR (project's EMV codec) naming wallet 100000000001 of Siti Aminah. */
    private static final String P2P_QR = "hQVDUFYwMWESTwRTUEFZWgo2MDEyMzQ1Njc4iTQBJDEwMDAwMDAwMDAwMQIiU2l0aSBBbWluYWgDGDE5ODc2NTQzMgQkV0EwMDAwMDAwMDAx";
    /** The same QR without the wallet id. */
    private static final String NAMED_QR = "hQVDUFYwMWESTwRTUEFZWgo2MDEyMzQ1Njc4iSYCIlNpdGkgQW1pbmFoAxgxOTg3NjU0MzIEJFdBMDAwMDAwMDAwMQ==";

    /**
     * A funded wallet checks two mobile numbers for wallets, requests money from the one that has
     * a wallet, and finds the pending request in its history. It then reads two consumer QR codes,
     * one carrying a wallet id and one without.
     */
    @Test
    public void payeeVerifiedAskedForMoneyAndRequestListed() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        // Of the two numbers, only one is verified (the count is 1). The wallet id of the first
        // returned entry becomes the payee of the request.
        String card = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, p2pList: [{userProfile: {mobileNo: 198765432}}, {userProfile: {mobileNo: 111}}]}";
        SSMobileWalletSdk.performVerifyP2P(sdk.activity, vo(SSWalletTransferModelVO.class, card, wallet), sdk.listener(SSWalletSdkListener.class));
        SSWalletTransferModelVO verified = sdk.await("onResponseCompleted");
        assertEquals(1, verified.getTotalVerifiedP2PCount());
        String siti = verified.getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId();

        // Requests 250 with the description Lunch. The second %s is the payee wallet found by the
        // verification.
        String request = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, p2pList: [{amount: 250, transferDesc: Lunch, userProfile: {profileSettings: {walletId: %s}}}]}";
        SSMobileWalletSdk.performRequestP2P(sdk.activity, vo(SSWalletTransferModelVO.class, request, wallet, siti), sdk.listener(SSWalletSdkListener.class));
        sdk.await("onResponseCompleted");
        // The history reuses the request model; the listed request names the payee and is still
        // pending.
        SSMobileWalletSdk.performRequestHistory(sdk.activity, vo(SSWalletTransferModelVO.class, request, wallet, siti), sdk.listener(SSWalletSdkListener.class));
        SSWalletTransferModelVO history = sdk.await("onResponseCompleted");
        assertEquals("Siti Aminah", history.getP2pList().get(0).getUserProfile().getFullName());
        assertEquals(TransferRequestStatus.TransferRequestStatusPending, history.getP2pList().get(0).getTransferRequestDetail().getTransferRequestStatus());

        String scanned = "{walletId: %s, p2pList: [{userProfile: {profileSettings: {profileBarcodeData: '%s'}}}]}";
        // The QR text goes in as the profile's barcode data, and the answer arrives through
        // onBarcodeDataProcessed rather than onResponseCompleted.
        SSMobileWalletSdk.performVerifyP2PBarcode(sdk.activity, vo(SSWalletTransferModelVO.class, scanned, wallet, P2P_QR), sdk.listener(SSWalletSdkWalletTransferListener.class));
        assertEquals("100000000001", sdk.<SSWalletTransferModelVO>await("onBarcodeDataProcessed").getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId());
        SSMobileWalletSdk.performVerifyP2PBarcode(sdk.activity, vo(SSWalletTransferModelVO.class, scanned, wallet, NAMED_QR), sdk.listener(SSWalletSdkWalletTransferListener.class));
        // A QR without a wallet id is still processed without error, leaving the wallet id null.
        assertNull(sdk.<SSWalletTransferModelVO>await("onBarcodeDataProcessed").getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId());
    }
}
