package my.com.elnefen.SSMobileWalletSDK;

import com.google.gson.Gson;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

/**
 * Test helper for the payment jobs: a wallet with money (Ali's: 500 sen from Siti's referral code,
 * its cards synced into the SDK) and models read from JSON. Merchant QR codes made with the
 * project's EMV codec: Kedai Kopi Ali (static), Borneo Mart (dynamic, 12.50), Lion City Cafe (SGD).
 */
final class Payments
{
    /**
     * Tests assert merchant names, amounts and currencies read from these strings, so changing one
     * moves assertions in QrSpendingJobsTest and PaymentRulesTest.
     */
    static final String STATIC_QR = "00020101021126230010my.com.pay0105M2001520458125802MY5914Kedai Kopi Ali6007Kuching530345862070703T0163041273";
    static final String DYNAMIC_QR = "00020101021226230010my.com.pay0105M2002520458125802MY5911Borneo Mart6007Kuching540512.50530345862070703T076304A4E0";
    static final String SGD_QR = "00020101021126230010my.com.pay0105M3001520458125802SG5914Lion City Cafe6009Singapore530370262070703T026304034D";

    private Payments()
    {
    }

    /** Siti's wallet, then Ali's (of that profile type) credited by Siti's referral code; Ali's wallet id. */
    static String funded(SdkJobs sdk, ProfileType profileType) throws Exception
    {
        // The referrer must exist first, because SIT5432 is the code ReferralJobsTest shows this
        // wallet receives.
        sdk.register("198765432", "Siti Aminah", "Secret123");
        String wallet = sdk.register("123456789", "Ali Bin Abu", "Secret123", profileType);
        SSMobileWalletSdk.performValidateReferral(sdk.activity, vo(SSRegisterModelVO.class, "{walletId: %s, referralCode: SIT5432}", wallet),
                sdk.listener(SSWalletSdkRegistrationListener.class));
        sdk.await("onResponseCompleted");
        // Sync loads the credited card into the SDK. Tests address that card as "C" plus the
        // wallet id.
        SSMobileWalletSdk.performSyncData(sdk.activity, wallet, sdk.listener(SSWalletSdkSyncDataListener.class));
        sdk.await("onResponseCompleted");
        return wallet;
    }

    /** A model read (leniently) from the JSON, formatted with the arguments. */
    static <T> T vo(Class<T> type, String json, Object... args)
    {
        // Formatting happens before parsing, so %1$s repeats an argument and a null argument
        // becomes JSON null.
        return new Gson().fromJson(String.format(json, args), type);
    }
}
