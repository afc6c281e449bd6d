package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingPassthroughListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.DirectSpendingManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingPassthroughDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

/**
 * Spending passthrough with the SDK's screens. After the input checks the design is stored; iPay88
 * and eGHL first take the card on the bind card screen (GatewayLaunchDismissOpenRunnable), other
 * gateways (GatewayLaunchCallbackTask) and wallet spending (GatewayLaunchOpenRunnable) send the
 * request at once. Each then opens the gateway web view with the returned URLs.
 */
class GatewayLaunchTask implements Runnable {
    final SpendingPassthroughModuleHelper helper;
    final SSSpendingPassthroughModelVO request;
    final SSWalletSdkSpendingPassthroughListener listener;
    final SSDesignVO design;
    final Activity activity;

    GatewayLaunchTask(SpendingPassthroughModuleHelper helper, SSSpendingPassthroughModelVO request, SSWalletSdkSpendingPassthroughListener listener, SSDesignVO design, Activity activity) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.design = design;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The logger may be unset, so it is checked before use.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("SpendingPassthroughModuleHelper :: ===== performSpendingPassthrough =====");
        }

        // The three fields the request reads unguarded; every missing one is listed in the error.
        SSSpendingPassthroughDetailVO detail = request.getSpendingPassthroughDetail();
        // Holds each missing field's name followed by ", ", e.g. "Amount, ChannelType, ".
        String errorMessage = "";
        // detail itself is not checked; a request without one throws NullPointerException here.
        // Amount counts as missing when empty, the other two only when null.
        if (StringFormatUtil.isEmptyString(detail.getAmount())) {
            errorMessage += "Amount, ";
        }
        if (detail.getChannelType() == null) {
            errorMessage += "ChannelType, ";
        }
        if (detail.getPaymentGatewayChannelId() == null) {
            errorMessage += "PaymentGatewayChannelId, ";
        }
        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // Drops the trailing ", ": "Amount, ChannelType, " becomes "Amount, ChannelType".
            // Every append ends with ", ", so the string is at least two characters long here.
            errorMessage = "SSSpendingPassthroughModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            // The user sees the localized invalid-input text; the list of missing fields goes in
            // the last argument.
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            // Returns before the design is stored or any screen opens.
            return;
        }

        // The screens open from the design's parent activity, so the design is stored first.
        WalletSession.getInstance().setDesign(design);

        if (detail.getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeIPay88
                || detail.getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeEGHL) {
            // A stored card (with a card id) only needs its CVV; otherwise the whole card is entered.
            SSWalletCardVO card = detail.getCreditDebitCard();
            // A missing card is replaced by a new one so getCardId() below can be called. The new
            // card is not stored back on detail.
            if (card == null) {
                card = new SSWalletCardVO();
            }
            if (!StringFormatUtil.isEmptyString(card.getCardId())) {
                // bindCardViewType is static, so it holds the type of the most recently launched
                // passthrough.
                SpendingPassthroughModuleHelper.bindCardViewType = WalletSdkEnum.BindCardViewType.BindCardSubsequentCharge;
            } else {
                SpendingPassthroughModuleHelper.bindCardViewType = WalletSdkEnum.BindCardViewType.BindCardNewEntry;
            }
            // The card passed here may be the new, unattached one. onBindCardSuccess attaches the
            // entered card when detail has none.
            WalletSdkViewControlManager.getInstance().openBindCard(SpendingPassthroughModuleHelper.bindCardViewType, request.getWalletId(), card, new GatewayLaunchDismissOpenRunnable(this));
        } else if (detail.getGatewayType() != null) {
            // Any other named gateway is sent at once, without card entry.
            DirectSpendingManager.getInstance().directSpending(activity, request, new GatewayLaunchCallbackTask(this));
        } else {
            // A null gateway type means wallet spending.
            DirectSpendingManager.getInstance().directSpending(activity, request, new GatewayLaunchOpenRunnable(this));
        }
    }
}
