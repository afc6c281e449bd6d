/*
 * Connects the service callback interface to LogoutTask's listener and helper, and carries no
 * state of its own beyond the task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;

/**
 * Result of LogoutTask. On success LogoutCompleteTask resets the SDK session and tells the listener.
 */
class LogoutCallback implements BaseServiceModel.ServiceCallback {
    final LogoutTask task;

    LogoutCallback(LogoutTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener's arguments come in the reverse order of this method's, and the string it
        // returns goes back to the service.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // resultObj is ignored, because only the fact of success matters here. The completion work
        // is posted through SharedHandler.runOnUiThread instead of running on the calling thread.
        SharedHandler.runOnUiThread(new LogoutCompleteTask(this));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
