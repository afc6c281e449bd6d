package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

/**
 * Result of BindCardTopUpStatusTask's bind status check. Either way the check is over; on success
 * CompleteBindCardRunnable closes the bind screens and reports the status; on failure the check may
 * run again and the listener gets the error.
 */
class BindCardTopUpStatusCallback implements BaseServiceModel.ServiceCallback {
    final BindCardTopUpStatusTask task;

    BindCardTopUpStatusCallback(BindCardTopUpStatusTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        LoadingViewDialog.dismissLoading();
        // The flag is cleared on both paths before anything is reported, so a new check is not
        // blocked by a running callback.
        task.helper.statusCheckActive = false;
        // resultObj must be an SSBindCardModelVO. The runnable gets this callback so it can reach
        // the task's helper and listener.
        SharedHandler.runOnUiThread(new CompleteBindCardRunnable(this, (SSBindCardModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        LoadingViewDialog.dismissLoading();
        task.helper.statusCheckActive = false;
        // Unlike success, nothing is posted to close the bind screens here.
        task.helper.notifyError(error, task.listener);
    }
}
