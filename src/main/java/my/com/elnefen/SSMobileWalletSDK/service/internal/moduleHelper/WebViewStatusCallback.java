package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Result of CheckStatusFromWebViewTask's top-up status check. The request goes to the listener's
 * check-status resolver. On success WebViewStatusTask closes the web view and reports the status;
 * on failure the check may run again and the listener gets the error.
 */
class WebViewStatusCallback implements BaseServiceModel.ResultListener {
    final CheckStatusFromWebViewTask task;

    WebViewStatusCallback(CheckStatusFromWebViewTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener takes requestVO first and requestType second, the reverse of this method's
        // order.
        return task.listener.onSubmitCheckStatusRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        LoadingViewDialog.dismissLoading();
        // The result must be an SSTopUpModelVO, or this cast throws ClassCastException. The status
        // task runs on the UI thread because it closes the web view.
        SharedHandler.runOnUiThread(new WebViewStatusTask(this, (SSTopUpModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        LoadingViewDialog.dismissLoading();
        // Reset before the error is reported, so the flag is already false when the listener runs.
        task.helper.checkingStatus = false;
        task.helper.notifyError(error, task.listener);
    }
}
