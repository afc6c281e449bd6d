/*
 * Validates a pre-auth request field by field, and touches the session or the service only when
 * every check passes. An invalid request leaves the stored design as it was.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.PreAuthModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

/**
 * Pre-authorisation through the gateway: checks the card, amount, channel and method, stores the
 * design and sends the pre-auth request; PreAuthDesignCallback opens the gateway web view.
 */
class PreAuthDesignTask implements Runnable {
    final PreAuthModuleHelper helper;
    final SSPreAuthModelVO request;
    final SSWalletSdkPreAuthListener listener;
    final SSDesignVO design;
    final Activity activity;

    /**
     * Checks no argument: request, its selected card and its pre-auth detail must all be non-null,
     * because run reads them without null tests.
     */
    PreAuthDesignTask(PreAuthModuleHelper helper, SSPreAuthModelVO request, SSWalletSdkPreAuthListener listener, SSDesignVO design, Activity activity) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.design = design;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The logger is tested for null first, so a missing logger skips the message instead of
        // throwing.
        if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("PreAuthModuleHelper :: ===== performPreAuthPassthrough =====");
        }

        // Every missing field is listed in one error, e.g. "SSPreAuthModelVO :: CardID, Amount".
        String errorMessage = "";
        // Card id and amount are strings tested for emptiness, while channel type and method are
        // tested only for null.
        if (StringFormatUtil.isEmptyString(request.getSelectedWalletCard().getCardId())) {
            errorMessage += "CardID, ";
        }
        if (StringFormatUtil.isEmptyString(request.getPreAuthDetailVO().getAmount())) {
            errorMessage += "Amount, ";
        }
        if (request.getPreAuthDetailVO().getChannelType() == null) {
            errorMessage += "ChannelType, ";
        }
        if (request.getPreAuthDetailVO().getPreAuthMethod() == null) {
            errorMessage += "PreAuthMethod, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // With the card id and the method missing, "CardID, PreAuthMethod, " loses its last
            // two characters and becomes "SSPreAuthModelVO :: CardID, PreAuthMethod".
            errorMessage = "SSPreAuthModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            // The error goes through the SDK's reportError rather than the helper, and the early
            // return leaves the session design unchanged.
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // The web view opens from the design's parent activity, so the design is stored first.
        WalletSession.getInstance().setDesign(design);
        // Passing the whole task lets the callback and the completion steps after it reach the
        // request, listener, helper and activity.
        PreAuthModelService.getSharedInstance().preAuthorize(activity, request, new PreAuthDesignCallback(this));
    }
}
