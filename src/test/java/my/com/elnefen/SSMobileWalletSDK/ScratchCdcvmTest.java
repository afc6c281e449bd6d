package my.com.elnefen.SSMobileWalletSDK;

import static my.com.elnefen.SSMobileWalletSDK.Payments.vo;

import java.lang.reflect.Field;
import java.util.Calendar;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkEnum.CdcvmTransactionType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.*;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.CdcvmModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.*;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchCdcvmTest
{
    static void cdcvm(CdcvmTransactionType type, boolean keep) throws Exception {
        CdcvmModuleHelper h = CdcvmModuleHelper.getInstance();
        Field t = CdcvmModuleHelper.class.getDeclaredField("validatedTimeMillis"); t.setAccessible(true); t.set(h, Calendar.getInstance().getTimeInMillis());
        Field y = CdcvmModuleHelper.class.getDeclaredField("transactionType"); y.setAccessible(true); y.set(h, type);
        if (!keep) WalletSession.getInstance().setApiType(WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation);
    }
    static void p(Object o) { System.out.println("SCRATCH " + (o instanceof Throwable ? o.toString() : new com.google.gson.Gson().toJson(o))); }
    static Object next(SdkJobs sdk) throws Exception { Object o = sdk.await(null); p(o); return o; }

    @Test
    public void all() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        String w = Payments.funded(sdk, ProfileType.ProfileTypePersonalVerified);
        String m = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, spendingDetail: {barcodeData: '%s', amount: %s}}";
        SSMobileWalletSdk.performSpendingValidate(sdk.activity, vo(SSSpendingModelVO.class, m, w, Payments.STATIC_QR, null), sdk.listener(SSWalletSdkSpendingListener.class)); next(sdk);
        SSMobileWalletSdk.performSpending(sdk.activity, vo(SSSpendingModelVO.class, m, w, Payments.STATIC_QR, null), sdk.listener(SSWalletSdkSpendingListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeSpending, true);
        SSMobileWalletSdk.performConfirmSpending(sdk.activity, vo(SSSpendingModelVO.class, m, w, Payments.STATIC_QR, 300), sdk.listener(SSWalletSdkSpendingListener.class)); next(sdk);
        // transfer
        String siti = null;
        SSMobileWalletSdk.performVerifyP2P(sdk.activity, vo(SSWalletTransferModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, p2pList: [{userProfile: {mobileNo: 198765432}}]}", w), sdk.listener(SSWalletSdkListener.class));
        siti = ((SSWalletTransferModelVO) next(sdk)).getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId();
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeP2PSendMoney, false);
        SSMobileWalletSdk.performTransferP2P(sdk.activity, vo(SSWalletTransferModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, p2pList: [{amount: 50, transferDesc: Tea, userProfile: {fullName: Siti, profileSettings: {walletId: %s}}}]}", w, siti), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        // withdrawal
        String wd = "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, transactionRequestId: %s, withdrawalDetail: {amount: 50, channelType: ChannelTypeWithdrawalOwnCASA, bankId: 1, accountNo: 1234567890, accountName: 'Ali Bin Abu'}}";
        SSMobileWalletSdk.performWithdrawalCheck(sdk.activity, vo(SSWithdrawalModelVO.class, wd, w, null), sdk.listener(SSWalletSdkWithdrawalListener.class)); next(sdk);
        SSMobileWalletSdk.performWithdrawal(sdk.activity, vo(SSWithdrawalModelVO.class, wd, w, null), sdk.listener(SSWalletSdkWithdrawalListener.class));
        String wdId = ((SSWithdrawalModelVO) next(sdk)).getTransactionRequestId();
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeWithdrawal, true);
        SSMobileWalletSdk.performConfirmWithdrawal(sdk.activity, vo(SSWithdrawalModelVO.class, wd, w, wdId), sdk.listener(SSWalletSdkWithdrawalListener.class)); next(sdk);
        // cards
        SSMobileWalletSdk.performIssueCard(sdk.activity, vo(SSWalletCardModelVO.class, "{walletId: %s, selectedWalletCard: {issueCardId: 1, cardName: 'Ali Bin Abu'}, deliveryAddress: {addressLine1: '1 Jalan Satok', city: Kuching, postalCode: 93400, state: Sarawak}}", w), sdk.listener(SSWalletSdkListener.class));
        SSWalletCardModelVO issued = (SSWalletCardModelVO) next(sdk);
        String cardId = issued.getSelectedWalletCard().getCardId();
        String log = String.join("\n", sdk.backend.log(0)); java.util.regex.Matcher mm = java.util.regex.Pattern.compile("account=(\\S+)").matcher(log); mm.find(); String acc = mm.group(1);
        String c = "{walletId: %s, selectedWalletCard: {cardId: %s, walletAccountNo: %s, newSpendingLimit: %s, creditLimit: %s, walletAccountStatusType: %s}, accountSettingsTypeId: %s, accountSettingsTypeValue: true, deliveryAddress: {addressLine1: '2 Jalan Padungan', city: Kuching, postalCode: 93100, state: Sarawak}}";
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeViewVisaCardDetails, false);
        SSDesignVO design = new SSDesignVO(); design.setParentActivity(sdk.activity);
        SSMobileWalletSdk.performViewCardDetails(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, null, null, null), design, sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, false);
        SSMobileWalletSdk.performRetrieveSpendingLimitDetails(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, null, null, "MaxDailySpending"), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        SSMobileWalletSdk.performUpdateSpendingLimit(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, 200000, null, null, "MaxDailySpending"), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, false);
        SSMobileWalletSdk.performChangeCreditLimit(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, 50000, null, null), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, false);
        SSMobileWalletSdk.performChangeCardStatus(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, null, "CardStatusTypeSuspended", null), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, false);
        SSMobileWalletSdk.performChangeCardSettings(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, null, null, "OverseaSpending"), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypePremiumVisaCard, false);
        SSMobileWalletSdk.performCardReplacement(sdk.activity, vo(SSWalletCardModelVO.class, c, w, cardId, acc, null, null, null, null), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        // sup cards
        String s = "{walletId: %s, userProfile: {profileSettings: {walletId: %s, supplementQR: SUPQR0001, identificationNo: 120101135555, fullName: 'Aisyah Binti Ali', maxDailyLimit: 1000, supplementCard: {cardSerialNo: %s}, supportedMerchantCategoryList: [{merchantCategoryId: 5814}]}}}";
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeLinkSupCard, false);
        SSMobileWalletSdk.performLinkSupCard(sdk.activity, vo(SSUpdateProfileModelVO.class, s, w, null, null), sdk.listener(SSWalletSdkListener.class));
        SSUpdateProfileModelVO linked = (SSUpdateProfileModelVO) next(sdk);
        String sup = linked.getUserProfile().getProfileSettings().getWalletId();
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeConfigureSupCard, false);
        SSMobileWalletSdk.performConfigureSupCard(sdk.activity, vo(SSUpdateProfileModelVO.class, s, w, sup, "SC0001"), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        SSMobileWalletSdk.performTopUpSupCard(sdk.activity, vo(SSWalletTransferModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, p2pList: [{amount: 20, userProfile: {profileSettings: {walletId: %s, supplementCard: {cardSerialNo: SC0001}}}}]}", w, sup), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        cdcvm(CdcvmTransactionType.CdcvmTransactionTypeUnlinkSupCard, false);
        SSMobileWalletSdk.performUnlinkSupCard(sdk.activity, vo(SSUpdateProfileModelVO.class, s, w, sup, "SC0001"), sdk.listener(SSWalletSdkListener.class)); next(sdk);
        // top-up fee
        WalletSession.getInstance().setApiType(WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck);
        SSMobileWalletSdk.performTopUp(sdk.activity, vo(SSTopUpModelVO.class, "{walletId: %s, selectedWalletCard: {cardId: C%1$s}, topUpDetail: {amount: 10000, gatewayType: GatewayTypeNapas, topUpMethod: TopUpMethodTypeVisa, creditDebitCard: {cardNumber: 4111111111111111, profileId: P1}}}", w), design, sdk.listener(SSWalletSdkTopUpListener.class));
        org.robolectric.shadows.ShadowLog.stream = System.out; for (int i = 0; i < 100; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        p(sdk.backend.log(0));
    }
}
