/*
 * Sends the caller's spending model to SpendingModelService.validate on the helper's executor
 * thread, after local checks. It needs a card id and barcode data, reported together as one 80001
 * error when missing, and a card that is in the session's wallet card list, or else 80003. The
 * service result goes back to the listener through the owner's notifySuccess or notifyError. The
 * task reads no state stored on the helper and does not change the model itself.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * performSpendingValidate — runs on the single background thread
 */
class SpendingValidateTask implements Runnable {
    final SpendingModuleHelper owner;
    /**
     * Must have a non-null selected card and spending detail, because the checks dereference both.
     */
    final SSSpendingModelVO spendingModel;
    final SSWalletSdkSpendingListener listener;
    final Activity activity;

    SpendingValidateTask(SpendingModuleHelper owner, SSSpendingModelVO spendingModel, SSWalletSdkSpendingListener listener, Activity activity) {
        this.owner = owner;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info("SpendingModuleHelper :: ===== performSpendingValidate =====");
            }

            // Field names build up as "CardId, BarcodeData, ", and the last two characters are
            // trimmed for the error detail.
            String validateInputError = "";

            if (StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId())) {
                validateInputError += "CardId, ";
            }

            if (StringFormatUtil.isEmptyString(spendingModel.getSpendingDetail().getBarcodeData())) {
                validateInputError += "BarcodeData, ";
            }

            if (!StringFormatUtil.isEmptyString(validateInputError)) {
                String detailSpendingErrorMsg = "SSSpendingModelVO :: " + validateInputError.substring(0, validateInputError.length() - 2);
                SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001", null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null, detailSpendingErrorMsg);
                SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                return;
            }

            // checks if key parameters are valid
            if (WalletSession.getInstance().findWalletCardInList(spendingModel.getSelectedWalletCard().getCardId()) == null) {
                // Reached when the card id is non-empty but unknown to the session.
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            }

            // Reached only after both checks pass; validate's result is delivered through
            // SharedHandler.runOnUiThread in the owner's notify methods.
            SpendingModelService.getInstance().validate(activity, spendingModel,
                new IServiceListener(listener) {
                    @Override
                    public void onExecComplete(SSSpendingModelVO respModel) {
                        owner.notifySuccess(respModel, listener);
                    }

                    @Override
                    public void onExecError(SSError error) {
                        owner.notifyError(error, listener);
                    }
                });
    }
}
