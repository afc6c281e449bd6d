package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

/**
 * Result of DirectCheckStatusTask's passthrough status check from the web view. On success
 * DirectCompletionRunnable closes the web view and reports the status; on failure the check may
 * run again and the listener gets the error.
 */
class DirectCompletionTask implements BaseServiceModel.ServiceCallback {
    final DirectCheckStatusTask parent;

    DirectCompletionTask(DirectCheckStatusTask parent) {
        this.parent = parent;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The backend's reply is whatever the listener's onSubmitRequest returns.
        return parent.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The loading dialog is dismissed first on both paths, so it is always closed before the
        // result or the error is handled.
        LoadingViewDialog.dismissLoading();
        // resultObj is cast to the passthrough model. The web view is closed on the UI thread.
        SharedHandler.runOnUiThread(new DirectCompletionRunnable(this, (SSSpendingPassthroughModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        LoadingViewDialog.dismissLoading();
        // Clearing the flag lets another status check start. It is not cleared here on success.
        parent.helper.checkingStatus = false;
        parent.helper.notifyError(error, parent.listener);
    }
}
