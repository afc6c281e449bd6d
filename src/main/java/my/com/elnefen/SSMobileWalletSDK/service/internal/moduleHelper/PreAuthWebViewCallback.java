package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

/**
 * Result of PreAuthWebViewTask's pre-auth status check. On success PreAuthWebViewCompletionTask
 * closes the web view and reports the status; on failure the check may run again and the listener
 * gets the error.
 */
class PreAuthWebViewCallback implements BaseServiceModel.ServiceCallback {
    final PreAuthWebViewTask task;

    PreAuthWebViewCallback(PreAuthWebViewTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener resolves the request. Its answer is returned to the service unchanged.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The loading view is dismissed on both paths before anything else happens.
        LoadingViewDialog.dismissLoading();
        // The completion work is posted to the UI thread. On this path helper.inProgress is left
        // as it is.
        SharedHandler.runOnUiThread(new PreAuthWebViewCompletionTask(this, (SSPreAuthModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        LoadingViewDialog.dismissLoading();
        // This is cleared before the listener is told, so a check the listener starts is not
        // blocked by this one.
        task.helper.inProgress = false;
        task.helper.notifyError(error, task.listener);
    }
}
