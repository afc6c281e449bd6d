/*
 * Asks the service to create a customer-presented QR for the selected card, on the helper's
 * executor thread. After checking that a card id is present and known to the session, it replaces
 * the model's spending detail with a new one marked as customer-presented dynamic and calls
 * SpendingModelService.requestQr. On success the response is kept as owner.previousModel for
 * QrCheckStatusTask, and the API type is recorded in WalletSession before the listener is
 * notified.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * performQRrequest — runs on the single background thread
 */
class QrRequestTask implements Runnable {
    final SpendingModuleHelper owner;
    /**
     * The caller's model is changed in place: its spending detail is replaced before the request
     * is sent.
     */
    final SSSpendingModelVO spendingModel;
    final SSWalletSdkSpendingListener listener;
    final Activity activity;

    QrRequestTask(SpendingModuleHelper owner, SSSpendingModelVO spendingModel, SSWalletSdkSpendingListener listener, Activity activity) {
        this.owner = owner;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info("SpendingModuleHelper :: ===== performQRrequest =====");
            }

            // Only the card id is required here, so the error detail is at most "SSSpendingModelVO
            // :: CardId".
            String validateInputError = "";

            if (StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId())) {
                validateInputError += "CardId, ";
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
                // An unknown card id yields 80003 before any service request is made.
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            }

            // Any spending detail the caller set, such as barcode data, is discarded; the request
            // carries only this channel type.
            SSSpendingDetailVO spendingDetail = new SSSpendingDetailVO();
            spendingDetail.setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeSpendingCustomerPresentedDynamic);
            spendingModel.setSpendingDetail(spendingDetail);

            SpendingModelService.getInstance().requestQr(activity, spendingModel,
                new IServiceListener(listener) {
                    @Override
                    public void onExecComplete(SSSpendingModelVO respModel) {
                        // QrCheckStatusTask checks its card and request id against this request.
                        owner.previousModel = respModel;
                        // The API type is read from SSMobileWalletSdkImpl when the response
                        // arrives and stored in the session, as performSpending also does.
                        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                        owner.notifySuccess(respModel, listener);
                    }

                    @Override
                    public void onExecError(SSError error) {
                        owner.notifyError(error, listener);
                    }
                });
    }
}
