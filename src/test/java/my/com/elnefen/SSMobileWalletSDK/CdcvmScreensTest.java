/*
 * Drives the wallet PIN (CDCVM) and fingerprint screens through a DrivenSession that is created
 * before each test and closed after it. Requests take a JSON array with the wallet first, and
 * expectations are text the session reports. The tests cover PIN setup with a mismatch, refusing a
 * wrong PIN, changing the PIN, resetting a forgotten PIN through OTP, fingerprint setup and use,
 * and cancelling.
 */
package my.com.elnefen.SSMobileWalletSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet PIN (CDCVM) and fingerprint screens, driven as the host driver drives them. */
@RunWith(RobolectricTestRunner.class)
public class CdcvmScreensTest
{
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
    public void setUpPinNeedsTheSamePinTwice() throws Exception
    {
        // No existing PIN is set up here because this test creates one. Entering 123456 and then
        // 654321 shows the mismatch error, and the matching pair submits updateCdcvm.
        session.play("sdk performSetupCdcvmPIN [\"{wallet}\"]", "type cdcvm_pin_entry 123456", "type cdcvm_pin_entry 654321", "screen")
                .expect("lbl_cdcvm_error \"The PINs do not match. Please try again.\"")
                .play("type cdcvm_pin_entry 123456", "type cdcvm_pin_entry 123456")
                .expect("sdk onSubmitUpdateCdcvmRequest /walletuser/updateCdcvm", "CDCVM PIN set for wallet", "sdk onResponseCompleted");
    }

    @Test
    public void validationRefusesAWrongPin() throws Exception
    {
        // A wrong PIN shows an error and keeps the screen open. 123456 is then accepted, and the
        // change test also uses 123456 as the current PIN after withWalletPin.
        session.withWalletPin()
                .play("sdk performCdcvmValidation [\"{wallet}\", \"CdcvmTransactionTypePremiumVisaCard\"]", "type cdcvm_pin_entry 000000", "screen")
                .expect("lbl_cdcvm_error \"Wrong PIN. Please try again.\"")
                .play("type cdcvm_pin_entry 123456").expect("\"isCdcvmValidated\":true");
    }

    @Test
    public void changePin() throws Exception
    {
        // The current PIN is entered first, then the new PIN twice.
        session.withWalletPin().play("sdk performChangeCdcvmPIN [\"{wallet}\"]", "type cdcvm_pin_entry 123456",
                "type cdcvm_pin_entry 222222", "type cdcvm_pin_entry 222222")
                .expect("CDCVM PIN changed for wallet", "\"isCdcvmPinChanged\":true");
    }

    @Test
    public void resetForgottenPinAfterOtp() throws Exception
    {
        // The forgot button on the change screen asks for an OTP of the forgot-CDCVM-PIN type.
        // After it is validated, the reset sets a new PIN without the old one.
        session.withWalletPin().play("sdk performChangeCdcvmPIN [\"{wallet}\"]", "tap btn_cdcvm_forgotUserPin")
                .expect("sdk shouldPerformOTPValidation", "OtpTypeForgotCdcvmPin")
                .play("sdk performOTPValidation {\"otp\": {\"otpValue\": \"{otp}\", \"otpPacNo\": \"{pac}\", \"otpType\": \"OtpTypeForgotCdcvmPin\"},"
                        + " \"walletId\": \"{wallet}\", \"loginId\": \"{wallet}\", \"loginType\": \"LoginTypeWalletId\"}",
                        "sdk performResetCdcvmPIN [\"{wallet}\"]", "type cdcvm_pin_entry 333333", "type cdcvm_pin_entry 333333")
                .expect("CDCVM PIN changed for wallet", "\"isCdcvmPinReset\":true");
    }

    @Test
    public void setUpFingerprint() throws Exception
    {
        // A failed scan shows a message and the setup carries on; a good scan enables the
        // fingerprint. The fingerprint is then used to pass CDCVM validation.
        session.withWalletPin().play("sdk performSetupCdcvmFingerprint [\"{wallet}\", true]", "fingerprint fail", "screen")
                .expect("Fingerprint not recognised").play("fingerprint ok").expect("\"enabledFingerprint\":true")
                .play("sdk performCdcvmValidation [\"{wallet}\", \"CdcvmTransactionTypePremiumVisaCard\"]", "fingerprint ok")
                .expect("\"isCdcvmValidated\":true");
    }

    @Test
    public void cancel() throws Exception
    {
        // Cancelling before any PIN is typed reports the cancellation and closes the screen.
        session.play("sdk performSetupCdcvmPIN [\"{wallet}\"]", "tap nav_btn_cancel").expect("sdk onCancelledCdcvm", "WalletSdkCdcvmActivity closed");
    }
}
