/*
 * Drives a scripted session through the supplementary card jobs of one wallet. Each step is a
 * string: sdk followed by an SDK method and its JSON arguments, or type followed by a view id and
 * the text entered into it. The JSON uses {wallet} and {supWallet} as placeholders. The @Before
 * and @After methods open and close the session around the test.
 */
package my.com.elnefen.SSMobileWalletSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A supplementary card linked by its QR, holder and identification number, configured, topped
 * up (refused by the SDK while the principal's balance is zero) and unlinked, each after the wallet
 * PIN as the SDK asks.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplementaryCardJobsTest
{
    /**
     * The %s takes the suffix of the CdcvmTransactionType value, so LinkSupCard gives
     * CdcvmTransactionTypeLinkSupCard.
     */
    private static final String PIN = "sdk performCdcvmValidation [\"{wallet}\", \"CdcvmTransactionType%s\"]";
    /**
     * Names the supplementary card SC0001 under the wallet {supWallet}; the top-up and the unlink
     * steps share it.
     */
    private static final String SUP_CARD = "\"walletId\": \"{supWallet}\", \"supplementCard\": {\"cardSerialNo\": \"SC0001\"}";

    private DrivenSession session;

    @Before
    public void logIn() throws Exception
    {
        // Every test starts from a session that has played a data sync for the wallet and then had
        // withWalletPin called on it.
        session = new DrivenSession().play("sdk performSyncData [\"{wallet}\"]").withWalletPin();
    }

    @After
    public void close() throws Exception
    {
        session.close();
    }

    @Test
    public void linkedConfiguredToppedUpAndUnlinked() throws Exception
    {
        // Link, configure and unlink each follow a performCdcvmValidation for their own
        // transaction type, with 123456 typed into cdcvm_pin_entry. The top-up has no PIN step and
        // is expected to be refused with 80011, since the principal wallet's balance is zero.
        session.play(String.format(PIN, "LinkSupCard"), "type cdcvm_pin_entry 123456",
                "sdk performLinkSupCard {\"walletId\": \"{wallet}\", \"userProfile\": {\"profileSettings\": {\"supplementQR\": \"SUPQR0001\","
                        + " \"identificationNo\": \"120101135555\", \"fullName\": \"Aisyah Binti Ali\"}}}")
                .expect("supplementary card SC0001 linked", "\"fullName\":\"Aisyah Binti Ali\"")
                .play(String.format(PIN, "ConfigureSupCard"), "type cdcvm_pin_entry 123456",
                        "sdk performConfigureSupCard {\"walletId\": \"{wallet}\", \"userProfile\": {\"profileSettings\": {\"walletId\": \"{supWallet}\","
                                + " \"maxDailyLimit\": \"1000\", \"maxTxnLimit\": \"500\", \"isTopUpEnable\": true}}}")
                .expect("\"maxDailyLimit\":\"1000\"")
                .play("sdk performTopUpSupCard {\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"cardId\": \"C{wallet}\"},"
                        + " \"p2pList\": [{\"amount\": \"30\", \"userProfile\": {\"profileSettings\": {" + SUP_CARD + "}}}]}")
                .expect("80011] Your wallet balance is zero")
                .play(String.format(PIN, "UnlinkSupCard"), "type cdcvm_pin_entry 123456",
                        "sdk performUnlinkSupCard {\"walletId\": \"{wallet}\", \"userProfile\": {\"profileSettings\": {" + SUP_CARD + "}}}")
                .expect("supplementary card SC0001 unlinked");
    }
}
