/*
 * Runs one session of profile jobs through SdkJobs. A first wallet's profile barcode is fetched,
 * then a second wallet is registered and its profile updated, and the occupation list is read. The
 * second wallet then detaches the first wallet's barcode twice and syncs its cards. Every SDK call
 * is answered through the queued listener callbacks that SdkJobs.await drains in order, so each
 * call is awaited before the next one starts.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSProfileSettingsVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOccupationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile update, occupations, profile barcode, detach QR of another wallet's code, sync data. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest
{
    @Test
    public void profileOccupationsBarcodeDetachAndSync() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        // The barcode is fetched right after the first registration, using that wallet's id,
        // before the second wallet registers.
        String barcode = barcode(sdk, sdk.register("123456789", "Ali Bin Abu", "Secret123"));
        String wallet = sdk.register("198765432", "Siti Aminah", "Secret123");

        SSWalletProfileVO walletProfile = new SSWalletProfileVO();
        // The profile id is the wallet id with a P prefix; the update is expected to echo the
        // email back in the first wallet profile of its answer.
        walletProfile.setProfileId("P" + wallet);
        walletProfile.setEmail("siti.aminah@example.com");
        SSUpdateProfileModelVO update = model(wallet, new SSUserProfileVO());
        update.getUserProfile().setWalletProfileList(Collections.singletonList(walletProfile));
        SSMobileWalletSdk.performUpdateProfile(sdk.activity, update, sdk.listener(SSWalletSdkListener.class));
        assertEquals("siti.aminah@example.com", sdk.<SSUpdateProfileModelVO>await("onResponseCompleted").getUserProfile().getWalletProfileList().get(0).getEmail());
        SSMobileWalletSdk.performRetrieveOccupation(sdk.activity, sdk.listener(SSWalletSdkListener.class));
        // The test expects exactly 6 occupations in the list.
        assertEquals(6, sdk.<SSOccupationModelVO>await("onResponseCompleted").getOccupationList().size());

        SSUserProfileVO scanned = new SSUserProfileVO();
        scanned.setProfileSettings(new SSProfileSettingsVO());
        scanned.getProfileSettings().setProfileBarcodeData(barcode);
        // The scanned profile carries only the barcode; the answer is expected to name the wallet
        // the barcode came from.
        SSMobileWalletSdk.performProcessDetachQR(sdk.activity, model(wallet, scanned), sdk.listener(SSWalletSdkListener.class));
        assertEquals("Ali Bin Abu", sdk.<SSUpdateProfileModelVO>await("onResponseCompleted").getUserProfile().getFullName());
        // Detaching the same barcode a second time must end in onError with code 5501 rather than
        // a response.
        SSMobileWalletSdk.performProcessDetachQR(sdk.activity, model(wallet, scanned), sdk.listener(SSWalletSdkListener.class));
        assertEquals("5501", sdk.error());
        SSMobileWalletSdk.performSyncData(sdk.activity, wallet, sdk.listener(SSWalletSdkSyncDataListener.class));
        // Nothing has credited this wallet in the test, so its first card is expected with balance
        // 0.
        assertEquals("0", sdk.<SSWalletCardModelVO>await("onResponseCompleted").getWalletCardList().get(0).getCardBalance());
    }

    private static String barcode(SdkJobs sdk, String wallet) throws Exception
    {
        // Only the wallet id is sent; the barcode is read from the profile settings of the answer.
        SSMobileWalletSdk.performGetProfileBarcode(sdk.activity, model(wallet, null), null, sdk.listener(SSWalletSdkListener.class));
        return sdk.<SSUpdateProfileModelVO>await("onResponseCompleted").getUserProfile().getProfileSettings().getProfileBarcodeData();
    }

    /**
     * Builds the model every profile job here takes: the wallet id and the given profile, which
     * may be null.
     */
    private static SSUpdateProfileModelVO model(String wallet, SSUserProfileVO profile)
    {
        SSUpdateProfileModelVO model = new SSUpdateProfileModelVO();
        model.setWalletId(wallet);
        model.setUserProfile(profile);
        return model;
    }
}
