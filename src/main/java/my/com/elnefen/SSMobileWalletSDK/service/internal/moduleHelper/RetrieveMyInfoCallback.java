/*
 * Handles the outcome of the MyInfo retrieval started by RetrieveMyInfoTask, reading that task's
 * helper and listener. Both outcomes first clear the helper's myInfoInProgress flag and dismiss
 * the loading dialog, so neither is left set after the call ends. The follow-up work, completion,
 * cancellation or closing the web view, is then queued with SharedHandler.runOnUiThread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

/**
 * Result of RetrieveMyInfoTask. Retrieved data goes on to MyInfoCompleteTask. A business error
 * means the MyInfo session ended without data (the user cancelled or declined), reported through
 * CancelMyInfoTask; any other error closes the web view and reaches the listener's onError.
 */
class RetrieveMyInfoCallback implements BaseServiceModel.ServiceCallback {
    final RetrieveMyInfoTask task;

    RetrieveMyInfoCallback(RetrieveMyInfoTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        task.helper.myInfoInProgress = false;
        LoadingViewDialog.dismissLoading();
        SharedHandler.runOnUiThread(new MyInfoCompleteTask(this, (SSRegisterModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.myInfoInProgress = false;
        LoadingViewDialog.dismissLoading();
        // Only SSErrorTypeBusiness is treated as a cancellation. Every other error type takes the
        // else branch.
        if (error.getType() == SSErrorType.SSErrorTypeBusiness) {
            SharedHandler.runOnUiThread(new CancelMyInfoTask(this));
        } else {
            SharedHandler.runOnUiThread(() -> WalletSdkViewControlManager.getInstance().closeTopUpWebView());
            // notifyError runs on the calling thread, outside the queued runnable, so it does not
            // wait for the web view to close.
            task.helper.notifyError(error, task.listener);
        }
    }
}
