/*
 * Validates a card top-up request on the helper's executor thread before the top-up service is
 * asked for the fee. Missing fields are reported through reportError with code 80001, after the
 * loading dialog from startTopUp is dismissed. Otherwise queryTopUpFee runs with a
 * ValidationCallback built around this task. ValidationResultHandler reaches this task's helper
 * through that callback's validateTask. The stored flag is the isTopUpCodeChecked value from
 * startTopUp.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.TopUpService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class ValidateTopUpTask implements Runnable {
    final TopUpModuleHelper helper;
    final SSTopUpModelVO topUpModel;
    final SSWalletSdkTopUpListener listener;
    final Activity activity;
    final boolean flag;

    ValidateTopUpTask(TopUpModuleHelper helper, SSTopUpModelVO topUpModel, SSWalletSdkTopUpListener listener, Activity activity, boolean flag) {
        this.helper = helper;
        this.topUpModel = topUpModel;
        this.listener = listener;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("TopUpModuleHelper :: ===== performTopUpCheckStatus =====");
        }
        String errorMessage = "";
        // The top-up method is checked for null, while the card number, profile id and amount must
        // be non-empty strings.
        if (topUpModel.getTopUpDetail().getTopUpMethod() == null) {
            errorMessage += "topUpMethod, ";
        }
        if (StringFormatUtil.isEmptyString(topUpModel.getTopUpDetail().getCreditDebitCard().getCardNumber())) {
            errorMessage += "cardNumber, ";
        }
        if (StringFormatUtil.isEmptyString(topUpModel.getTopUpDetail().getCreditDebitCard().getProfileId())) {
            errorMessage += "profileId, ";
        }
        if (StringFormatUtil.isEmptyString(topUpModel.getTopUpDetail().getAmount())) {
            errorMessage += "amount, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // Dismissing comes first because this branch makes no service call and nothing else
            // would close the dialog that startTopUp showed.
            LoadingViewDialog.dismissLoading();
            // For example, a missing card number and amount give "SSTopUpModelVO :: cardNumber,
            // amount" once the final comma and space are removed.
            errorMessage = "SSTopUpModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);

            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
        } else {

            TopUpService.getInstance().queryTopUpFee(activity, topUpModel, new ValidationCallback(this));
        }
    }
}
