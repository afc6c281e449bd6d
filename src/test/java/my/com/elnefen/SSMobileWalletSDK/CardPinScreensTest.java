/*
 * Drives the card PIN and card activation screens through a DrivenSession that is created before
 * each test and closed after it. Each test chains steps: withWalletPin or withActiveCard and
 * validated set up the session, play sends SDK or facade calls, typed PIN entries, taps and screen
 * dumps, and expect checks the text the session produced. The tests cover activation with
 * mismatched and then matching PINs, refusal of the wrong card details, pre-personalised
 * activation, change PIN, OTP-based reset, the facade route, and cancelling at two points.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;

/** Card PIN and card activation screens, driven as the host driver drives them. */
@RunWith(RobolectricTestRunner.class)
public class CardPinScreensTest
{
    /**
     * Braced names such as {wallet} and {cardId} are passed to the session unresolved.
     */
    private static final String CARD = "{\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"cardId\": \"{cardId}\"}}";
    /**
     * This OTP validation request logs in by wallet id and uses type OtpTypeResetCardPin. It is
     * shared by the forgot-PIN test and the facade test.
     */
    private static final String OTP = "sdk performOTPValidation {\"otp\": {\"otpValue\": \"{otp}\", \"otpPacNo\": \"{pac}\", \"otpType\": \"OtpTypeResetCardPin\"},"
            + " \"walletId\": \"{wallet}\", \"loginId\": \"{wallet}\", \"loginType\": \"LoginTypeWalletId\"}";

    private DrivenSession session;

    @Before
    public void logIn() throws Exception
    {
        session = new DrivenSession();
    }

    @After
    public void close() throws Exception
    {
        session.close();
    }

    @Test
    public void activateVisaCardWithMatchingPins() throws Exception
    {
        // The first two entries differ (111111 and 121212), and "screen" dumps the screen so the
        // error label can be expected. The matching pair then submits the activation.
        session.withWalletPin().validated().play("sdk performActivateCard " + CARD).enterCard("{pan}", "{expiry}", "{cvv}")
                .play("type card_pin_entry 111111", "type card_pin_entry 121212", "screen")
                .expect("lbl_card_pin_error \"The card PINs do not match. Please try again.\"")
                .play("type card_pin_entry 111111", "type card_pin_entry 111111")
                .expect("sdk onSubmitRequest /walletuser/activateCard", "activated for wallet", "CardStatusTypeActive");
        // The PIN that was accepted, 111111, validates the core state, and the rejected 121212
        // does not.
        assertTrue(UserDataHandler.getInstance().isCoreStateValidated("111111"));
        assertFalse(UserDataHandler.getInstance().isCoreStateValidated("121212"));
    }

    @Test
    public void activationRefusesOtherCardDetails() throws Exception
    {
        // Pre-personalised card details are refused by normal activation, even with matching PINs.
        session.withWalletPin().validated().play("sdk performActivateCard " + CARD).enterCard("{prepersoPan}", "{prepersoExpiry}", "{prepersoCvv}")
                .play("type card_pin_entry 111111", "type card_pin_entry 111111").expect("sdk onError", "Card details do not match");
    }

    @Test
    public void activatePrePersonalisedCard() throws Exception
    {
        // No card id is sent; the card is identified only by the pre-personalised details entered.
        session.withWalletPin().validated().play("sdk performActivatePrePersoCard {\"walletId\": \"{wallet}\", \"selectedWalletCard\": {}}")
                .enterCard("{prepersoPan}", "{prepersoExpiry}", "{prepersoCvv}").play("type card_pin_entry 555555", "type card_pin_entry 555555")
                .expect("sdk onSubmitRequest /walletuser/activatePrePersoCard", "activated for wallet", "CardStatusTypeActive");
    }

    @Test
    public void changeCardPin() throws Exception
    {
        // With an active card, a PIN change needs no OTP; it views the card details and then
        // resets the PIN.
        session.withActiveCard().validated().play("sdk performChangeCardPin " + CARD, "type card_pin_entry 222222", "type card_pin_entry 222222")
                .expect("/walletuser/viewCardDetails: ok", "PIN reset", "sdk onResponseCompleted");
    }

    @Test
    public void resetForgottenCardPinAfterOtp() throws Exception
    {
        // Forgot PIN first asks for an OTP of the reset-card-PIN type, and the PIN can be reset
        // only after that OTP is validated.
        session.withActiveCard().validated().play("sdk performForgotCardPin " + CARD).expect("sdk shouldPerformOTPValidation", "OtpTypeResetCardPin")
                .play(OTP, "sdk performResetCardPin " + CARD, "type card_pin_entry 333333", "type card_pin_entry 333333")
                .expect("PIN reset", "sdk onResponseCompleted");
    }

    @Test
    public void setCardPinThroughTheFacade() throws Exception
    {
        // On the facade route, changeCardPin leads to the OTP request, and setCardPin then takes
        // the new PIN.
        session.withActiveCard().validated().play("facade changeCardPin " + CARD).expect("sdk shouldPerformOTPValidation")
                .play(OTP, "facade setCardPin " + CARD, "type card_pin_entry 444444", "type card_pin_entry 444444")
                .expect("PIN reset", "sdk onResponseCompleted");
    }

    @Test
    public void cancelCardEntryAndCardPin() throws Exception
    {
        // Cancelling on the card-entry screen reports a cancelled card PIN. After validating
        // again, cancelling on the PIN screen also closes the activity.
        session.withWalletPin().validated().play("sdk performActivateCard " + CARD, "tap nav_btn_cancel").expect("sdk onCancelledCardPin")
                .validated().play("sdk performActivateCard " + CARD).enterCard("{pan}", "{expiry}", "{cvv}")
                .play("tap nav_btn_cancel").expect("sdk onCancelledCardPin", "WalletSdkCardPinActivity closed");
    }
}
