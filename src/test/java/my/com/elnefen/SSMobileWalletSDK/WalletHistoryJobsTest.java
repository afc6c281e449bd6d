/*
 * Runs one session of wallet history jobs on a second wallet that has validated the first wallet's
 * referral code. That validation gives it a referral reward notification and a history entry.
 * Notifications are listed, the reward is deleted and the listing is checked again. The
 * transaction history, a superks redemption, the fee of a top-up and the user status follow, each
 * awaited through SdkJobs before the next call.
 */
package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.GatewayType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.WalletActionType;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSNotificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSNotificationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notifications (list, delete), transaction history, superks update, fee of a wallet action, user status. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryJobsTest
{
    @Test
    public void notificationsHistorySuperksFeeAndStatus() throws Exception
    {
        SdkJobs sdk = new SdkJobs();
        sdk.register("123456789", "Ali Bin Abu", "Secret123");
        String wallet = sdk.register("198765432", "Siti Aminah", "Secret123");
        SSRegisterModelVO referral = new SSRegisterModelVO();
        referral.setWalletId(wallet);
        referral.setReferralCode("ALI6789");
        // Validating the first wallet's code ALI6789 is what puts a referral reward into this
        // wallet's notifications and history below.
        SSMobileWalletSdk.performValidateReferral(sdk.activity, referral, sdk.listener(SSWalletSdkRegistrationListener.class));
        sdk.await("onResponseCompleted");

        SSNotificationModelVO notifications = new SSNotificationModelVO();
        notifications.setWalletId(wallet);
        notifications.setPagingNo(1);
        // Page 1 of the notifications, where the reward is expected as the first entry.
        WalletSdkFacade.fetchNotificationsWithDefaults(sdk.activity, notifications, sdk.listener(SSWalletSdkListener.class));
        SSNotificationVO reward = sdk.<SSNotificationModelVO>await("onResponseCompleted").getNotificationList().get(0);
        assertEquals("Referral reward", reward.getNotificationTitle());
        // With the reward put into the list, the next fetchNotifications acts on that entry. After
        // it, the first entry listed is expected to be Welcome, so the reward is gone.
        notifications.setNotificationList(Collections.singletonList(reward));
        WalletSdkFacade.fetchNotifications(sdk.activity, notifications, sdk.listener(SSWalletSdkListener.class));
        sdk.await("onResponseCompleted");
        WalletSdkFacade.fetchNotificationsWithDefaults(sdk.activity, notifications, sdk.listener(SSWalletSdkListener.class));
        assertEquals("Welcome", sdk.<SSNotificationModelVO>await("onResponseCompleted").getNotificationList().get(0).getNotificationTitle());

        SSTransactionHistoryModelVO history = new SSTransactionHistoryModelVO();
        history.setWalletId(wallet);
        history.setPagingNo(1);
        history.setItemsPerPage(10);
        SSMobileWalletSdk.performGetTransactionHistory(sdk.activity, history, sdk.listener(SSWalletSdkListener.class));
        // The first transaction of the first card is expected to carry the 500 referral cashback.
        assertEquals("500", sdk.<SSTransactionHistoryModelVO>await("onResponseCompleted").getTransactionCardList().get(0)
                .getTransactionList().get(0).getCashbackDetail().getAmountAuthorized());

        SSSuperksModelVO superks = new SSSuperksModelVO();
        superks.setWalletId(wallet);
        superks.setSuperksId("SPK-1001");
        // The redemption is only checked through the updated flag of its answer.
        WalletSdkFacade.redeemSuperks(sdk.activity, superks, sdk.listener(SSWalletSdkListener.class));
        assertTrue(sdk.<SSSuperksModelVO>await("onResponseCompleted").isSuperksIdUpdated());
        SSWalletActionModelVO action = new SSWalletActionModelVO();
        action.setWalletId(wallet);
        action.setWalletActionType(WalletActionType.WalletActionTypeTopUp);
        // The same action model is reused for two calls. With a gateway set, the 10000 top-up is
        // expected to cost a fee of 150, which is 1.5 per cent. With the gateway cleared, the job
        // must fail with 9994.
        action.setTransactionDetailVO(new SSTransactionDetailVO());
        action.getTransactionDetailVO().setAmount("10000");
        action.getTransactionDetailVO().setGatewayType(GatewayType.GatewayTypeIPay88);
        WalletSdkFacade.performWalletAction(sdk.activity, action, sdk.listener(SSWalletSdkListener.class));
        assertEquals("150", sdk.<SSWalletActionModelVO>await("onResponseCompleted").getTransactionDetailVO().getProcessingFee());
        action.getTransactionDetailVO().setGatewayType(null);
        WalletSdkFacade.performWalletAction(sdk.activity, action, sdk.listener(SSWalletSdkListener.class));
        assertEquals("9994", sdk.error());
        // The answer for this wallet is expected to carry a user profile with the prepaid status
        // set.
        WalletSdkFacade.openWalletItem(sdk.activity, wallet, 0, sdk.listener(SSWalletSdkListener.class));
        assertTrue(sdk.<SSUpdateProfileModelVO>await("onResponseCompleted").getUserProfile().isPrepaidStatus());
    }
}
