package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Result of ForgotCdcvmPinTask's OTP request. The issued OTP goes on to OtpValidatedTask; a failure
 * closes the loading view that the forgot-PIN flow opened and reaches the listener's onError.
 */
class ForgotCdcvmPinCallback implements BaseServiceModel.ServiceCallback {
    /**
     * The forgot-PIN task whose listener and helper every callback below uses.
     */
    final ForgotCdcvmPinTask task;

    ForgotCdcvmPinCallback(ForgotCdcvmPinTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The request payload and type go to the host app's listener, and its return value is what
        // this method yields.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The cast assumes the OTP request answers with an SSOtpModelVO; any other type throws
        // ClassCastException here.
        SharedHandler.runOnUiThread(new OtpValidatedTask(this, (SSOtpModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // Only the failure path closes the loading view here. Errors go through reportError, not
        // notifyError as in most sibling callbacks.
        LoadingViewDialog.dismissLoading();
        task.helper.reportError(error, task.listener);
    }
}
