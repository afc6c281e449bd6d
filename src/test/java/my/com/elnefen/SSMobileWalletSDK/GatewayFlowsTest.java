/*
 * Runs gateway-backed jobs through a logged-in DrivenSession. Each test plays driver lines (SDK
 * calls, typing, taps, and web complete or web cancel on the gateway page) and asserts on what the
 * driver prints. Expect only searches output printed since the previous check, so each expect in a
 * chain sees just what the lines played before it produced. A fresh session is built before each
 * test and closed after it, which also puts System.out back.
 */
package my.com.elnefen.SSMobileWalletSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Top-up, bind card, spending passthrough and pre-auth, MyInfo through the SDK's screens
 * and its gateway web view (the stand-in's pages), driven as the host driver drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFlowsTest
{
    /**
     * Wallet and card part shared by the job lines. {wallet} stays as written in the played line,
     * and the card id is C followed by it.
     */
    private static final String CARD = "\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"cardId\": \"C{wallet}\"}";
    private static final String TOP_UP_STATUS = "sdk performTopUpCheckStatus {" + CARD + "}";
    /**
     * %s is the amount in sen, filled in by String.format; for example, 5000 is shown on the
     * confirm screen as RM 50.00.
     */
    private static final String TOP_UP = "sdk performTopUp {" + CARD + ", \"topUpDetail\": {\"amount\": \"%s\", \"topUpMethod\": \"TopUpMethodTypeCreditDebitCard\","
            + " \"channelType\": \"ChannelTypeTopUpCreditDebitCard\", \"creditDebitCard\": {\"profileId\": \"P{wallet}\"}}}";

    private DrivenSession session;

    @Before
    public void logIn() throws Exception
    {
        // Every test starts with the wallet's data synced and the camera line given the card
        // image.
        session = new DrivenSession().play("sdk performSyncData [\"{wallet}\"]", "camera examples/gateway/card.png");
    }

    @After
    public void close() throws Exception
    {
        // Cleared before the session closes so the camera image does not carry into other tests.
        System.clearProperty("stub.camera.image");
        session.close();
    }

    @Test
    public void topUpPaidOnTheGatewayPageCreditsTheWallet() throws Exception
    {
        // Traced: a top-up of 5000 sen with a fee of 75 shows RM 50.00, RM 0.75 and RM 50.75 on
        // the confirm screen, and after web complete the card balance reads 5000. A second top-up
        // of 2000 is then cancelled from the confirm screen, which must close both the confirm
        // screen and the bind card screen.
        session.play(TOP_UP_STATUS, String.format(TOP_UP, "5000"), "type txt_bindcard_card_cvv 123", "tap btn_bindcard_submit")
                .expect("sdk onSubmitFeeRetrievalRequest /transaction/topup/feeRetrieval", "WalletSdkTopUpConfirmActivity opened")
                .play("screen").expect("\"RM 50.00\"", "\"RM 0.75\"", "\"RM 50.75\"")
                .play("tap sdk_topup_confirm_btn_confirm", "web complete")
                .expect("top-up of 5000 + fee 75 on wallet card", "approved", "\"cardBalance\":\"5000\"")
                .play(TOP_UP_STATUS, String.format(TOP_UP, "2000"), "type txt_bindcard_card_cvv 123", "tap btn_bindcard_submit", "sdk performCancelTopUp")
                .expect("~ WalletSdkTopUpConfirmActivity closed", "~ WalletSdkBindCardActivity closed");
    }

    @Test
    public void bindCardThenUnbindIt() throws Exception
    {
        // Binding goes through the facade. Success prints a checkStatus request and a bound card
        // id starting with B, and the unbind line then refers to it as {cardId}.
        session.play("facade bindCardWithDesign {" + CARD + ", \"bindCardDetail\": {\"gatewayType\": \"GatewayTypeIPay88\", \"linkCardMethod\":"
                        + " \"LinkCardMethodBankCard\", \"userProfile\": {\"mobileNo\": \"123456789\"}, \"creditDebitCard\": {\"profileId\": \"P{wallet}\"}}}",
                "type txt_bindcard_card_cvv 321", "tap btn_bindcard_submit", "web complete")
                .expect("sdk onSubmitRequest /bindcard/checkStatus", "\"bindCardDetail\":{\"creditDebitCard\":{\"cardId\":\"B")
                .play("sdk performUnbindCard {\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"cardId\": \"{cardId}\"}}").expect("unbound from wallet");
    }

    @Test
    public void spendingPassthroughAndPreAuthSettledOnTheGatewayPage() throws Exception
    {
        // A spending of 30 completed on the gateway page is approved and returns a transaction id
        // starting with T. A pre-auth of 40 cancelled on the page is reported as cancelled.
        session.play("sdk performSpendingPassthroughCheckStatus {" + CARD + ", \"spendingPassthroughDetail\": {\"gatewayType\": \"GatewayTypeEGHL\"}}",
                "sdk performSpendingPassthrough {" + CARD + ", \"spendingPassthroughDetail\": {\"amount\": \"30\", \"mid\": \"M0001\","
                        + " \"channelType\": \"ChannelTypeSpendingPaymentGateway\", \"paymentGatewayChannelId\": \"SpendingPassthroughMethodTypeOnlineBanking\"}}",
                "web complete")
                .expect("spending of 30 on wallet card", "approved", "sdk onResponseCompleted {\"transactionId\":\"T")
                .play("sdk performPreAuthPassthrough {" + CARD + ", \"preAuthDetailVO\": {\"amount\": \"40\", \"mid\": \"M0002\","
                        + " \"channelType\": \"ChannelTypePreAuthCreditCard\", \"preAuthMethod\": \"PreAuthMethodTypeCreditDebitCard\"}}", "web cancel")
                .expect("pre-auth of 40", "cancelled");
    }

    @Test
    public void myInfoSharedOrRefused() throws Exception
    {
        // MyInfo is started after performInit. Completing the page sends retrieveMyInfo and
        // returns the registered name and IC number, while cancelling it reaches
        // onCancelledRetrieveMyInfo instead.
        session.play("sdk performInit [\"YOUR_PMK\", null]", "sdk performInitialMyInfo", "web complete").expect("sdk onSubmitRequest /walletuser/retrieveMyInfo", "\"fullName\":\"Ali\"", "\"identificationNo\":\"900131135555\"")
                .play("sdk performInitialMyInfo", "web cancel").expect("sdk onCancelledRetrieveMyInfo");
    }
}
