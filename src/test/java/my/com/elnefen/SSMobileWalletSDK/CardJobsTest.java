/*
 * Two card tests. The first funds a personal wallet, reads the offered card products, issues a
 * virtual card, and checks the result against what the backend logged before asking for the card's
 * replacement terms. The second drives a scripted session that issues a card and sets a spending
 * limit far above its maximum, and expects the refusal exactly once.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;
import static org.junit.Assert.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card products offered, a virtual card issued, its replacement terms; a spending limit above its maximum refused once. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest
{
    @Test
    public void virtualCardIssuedFromTheOfferedProducts() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        // funded() returns the id of a wallet that is already funded with the given profile type.
        String wallet = Payments.funded(sdk, ProfileType.ProfileTypePersonal);
        SSMobileWalletSdk.performGetIssueNewCardList(sdk.listener(SSWalletSdkListener.class));
        assertEquals("Virtual Visa", sdk.<SSWalletCardModelVO>await("onResponseCompleted").getIssueNewCardList().get(1).getCardName());

        // vo() fills the %s markers in the template, here with the wallet id, and builds the model
        // from the result.
        SSMobileWalletSdk.performIssueCard(sdk.activity, vo(SSWalletCardModelVO.class, "{walletId: %s, selectedWalletCard: {issueCardId: 2, cardName: 'Ali Bin Abu'}}", wallet),
                sdk.listener(SSWalletSdkListener.class));
        SSWalletCardModelVO issued = sdk.await("onResponseCompleted");
        assertEquals(CardStatusType.CardStatusTypeActive, issued.getSelectedWalletCard().getCardStatusType());
        // The pattern takes three values from the backend log joined into one string: the card id,
        // the last four digits of a 16-digit PAN, and the account number.
        Matcher logged = Pattern.compile("card issued cardId=(\\S+) pan=\\d{12}(\\d{4}) .* account=(\\S+)").matcher(String.join("\n", sdk.backend.log(0)));
        // The result of find() is not checked; if nothing matched, the group() calls below throw
        // IllegalStateException.
        logged.find();
        assertEquals(logged.group(1), issued.getSelectedWalletCard().getCardId());
        // The characters from index 15 on must equal the four logged digits; for a 19-character
        // number, that is its last four.
        assertEquals(logged.group(2), issued.getSelectedWalletCard().getCardNumber().substring(15));

        SSMobileWalletSdk.performRetrieveCardReplacementDetails(sdk.activity,
                vo(SSWalletCardModelVO.class, "{walletId: %s, selectedWalletCard: {walletAccountNo: %s}}", wallet, logged.group(3)), sdk.listener(SSWalletSdkListener.class));
        SSWalletCardModelVO terms = sdk.await("onResponseCompleted");
        assertEquals("100", terms.getCardReplacementCharges());
        assertEquals("123456789", terms.getMobileNo());
    }

    @Test
    public void spendingLimitAboveItsMaximumIsRefusedOnce() throws Exception
    {
        // {wallet} and {account} are passed to the session unresolved. 99999999 is the limit above
        // the maximum, and the same text is used for both the read and the update.
        String card = "{\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"walletAccountNo\": \"{account}\", \"newSpendingLimit\": \"99999999\"},"
                + " \"accountSettingsTypeId\": \"MaxDailySpending\"}";
        DrivenSession session = new DrivenSession();
        try
        {
            // Three steps run in order: issue a card, read its spending limit details, then
            // attempt the update. expectOnce requires error 5903 to appear exactly once.
            session.withWalletPin().validated()
                    .play("sdk performIssueCard {\"walletId\": \"{wallet}\", \"selectedWalletCard\": {\"issueCardId\": 2, \"cardName\": \"Ali\"}}",
                            "sdk performRetrieveSpendingLimitDetails " + card, "sdk performUpdateSpendingLimit " + card)
                    .expectOnce("sdk onError SSError[SSMobileServiceEngine, SSErrorTypeBusiness, 5903]");
        }
        finally
        {
            // The session is closed in finally, so a failed expectation does not leave it open.
            session.close();
        }
    }
}
