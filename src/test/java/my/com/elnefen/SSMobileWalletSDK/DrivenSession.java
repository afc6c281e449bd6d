package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import hostdriver.HostDriver;

/**
 * The host driver in a test: MainActivity started against its own wallet backend stand-in, a user
 * registered and logged in through the app's channels, then script lines played as the driver plays
 * them; what the driver prints is kept for {@link #expect}.
 */
final class DrivenSession
{
    /**
     * Prefix that sends a line to the wallet component; the trailing space separates it from the
     * command.
     */
    private static final String WALLET = "com.TELSALIO.payandgo/FPWallet ";
    /**
     * The same mobile number serves registration and login.
     */
    private static final String MOBILE = "\"phone_number\": \"123456789\", \"country_code\": \"MY\"";

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Read while fields initialise, before the constructor redirects System.out, so close can
     * restore the real stream.
     */
    private final PrintStream console = System.out;
    private final HostDriver driver = newDriver();
    /**
     * Characters of output already covered by an expect.
     */
    private int checked;

    DrivenSession() throws Exception
    {
        // Redirected before the driver starts so that all of its output is kept; autoflush makes
        // it visible at once.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        driver.start();
        // Registers and then logs in, each step answered with an OTP; every later script line
        // needs the logged-in wallet.
        play(WALLET + "initializeSdk {\"appUniqueName\": \"com.TELSALIO.payandgo\", \"selectedLocale\": \"en\"}",
                WALLET + "performInitFpWallet {}",
                WALLET + "performRegisterFpWallet {" + MOBILE + "}",
                WALLET + "performOTPValidationFpWallet {\"otp\": \"{otp}\", \"otp_pac\": \"{pac}\"}",
                WALLET + "performRegisterContinueFpWallet {" + MOBILE + ", \"email\": \"ali@example.com\", \"full_name\": \"Ali\","
                        + " \"nick_name\": \"Ali\", \"dob\": \"1990-01-31\", \"ic_no\": \"900131135555\", \"identification_type\": 0}",
                WALLET + "performInitFpWallet {}",
                WALLET + "performLoginFpWallet {" + MOBILE + "}",
                WALLET + "performOTPValidationFpWallet {\"otp\": \"{otp}\", \"otp_pac\": \"{pac}\"}");
    }

    private static HostDriver newDriver()
    {
        // Set before the driver is built.
        System.setProperty(HostDriver.QUIET_PROPERTY, "400");
        return new HostDriver();
    }

    /** Plays the lines; each must be played. */
    DrivenSession play(String... lines) throws Exception
    {
        for (String line : lines)
        {
            // The tail of the output is attached so that a failure shows what the driver did.
            assertTrue("could not play: " + line + tail(), driver.play(line));
        }
        return this;
    }

    /** Asserts that the driver printed each text since the last check. */
    DrivenSession expect(String... texts)
    {
        String since = printed();
        for (String text : texts)
        {
            // All texts are searched in the same window, in any order.
            assertTrue("not printed: " + text + tail(), since.contains(text));
        }
        // Moves past everything checked, so the next expect sees only later output.
        checked += since.length();
        return this;
    }

    /** Asserts that the driver printed the text exactly once since the last check. */
    DrivenSession expectOnce(String text)
    {
        String since = printed();
        // Also true when the text is absent (-1 equals -1); the expect call below then fails it.
        assertTrue("printed more than once: " + text + tail(), since.indexOf(text) == since.lastIndexOf(text));
        return expect(text);
    }

    /** Sets up the wallet PIN 123456. */
    DrivenSession withWalletPin() throws Exception
    {
        // Setup needs the same PIN typed twice.
        return play("sdk performSetupCdcvmPIN [\"{wallet}\"]", "type cdcvm_pin_entry 123456", "type cdcvm_pin_entry 123456")
                .expect("CDCVM PIN set");
    }

    /** Validates the wallet PIN for a premium card job. */
    DrivenSession validated() throws Exception
    {
        return play("sdk performCdcvmValidation [\"{wallet}\", \"CdcvmTransactionTypePremiumVisaCard\"]", "type cdcvm_pin_entry 123456")
                .expect("\"isCdcvmValidated\":true");
    }

    /** Enters the card details (digits as typed) and submits them. */
    DrivenSession enterCard(String pan, String expiry, String cvv) throws Exception
    {
        return play("type txt_bindcard_card_number " + pan, "type txt_bindcard_expiry_date " + expiry, "type txt_bindcard_card_cvv " + cvv,
                "tap btn_bindcard_submit");
    }

    /** Activates the mailed Visa card with card PIN 111111. */
    DrivenSession withActiveCard() throws Exception
    {
        return withWalletPin().validated().play("sdk performActivateCard {\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"cardId\": \"{cardId}\"}}")
                .enterCard("{pan}", "{expiry}", "{cvv}").play("type card_pin_entry 111111", "type card_pin_entry 111111").expect("activated");
    }

    void close() throws Exception
    {
        try
        {
            driver.finish();
        }
        finally
        {
            // Restored even if finish throws.
            System.setOut(console);
        }
    }

    private String printed()
    {
        // checked counts characters of the decoded text, so it must be cut from the decoded
        // string, not the bytes.
        return new String(printed.toByteArray(), StandardCharsets.UTF_8).substring(checked);
    }

    private String tail()
    {
        String all = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        // Only the last 6000 characters; shorter output is shown in full.
        return "\n--- driver output (end) ---\n" + all.substring(Math.max(0, all.length() - 6000));
    }
}
