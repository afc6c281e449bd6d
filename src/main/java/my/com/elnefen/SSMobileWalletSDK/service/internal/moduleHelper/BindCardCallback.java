package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Result of BindCardTask's direct bind request (not util.internal.BindCardCallback, the screen
 * callback). An OTP step goes to the listener for validation, a gateway URL opens the gateway web
 * view for the selected card, anything else is the finished bind.
 */
class BindCardCallback implements BaseServiceModel.ServiceCallback {
    final BindCardTask task;

    BindCardCallback(BindCardTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // resultObj must be an SSBindCardModelVO, or the cast throws.
        SSBindCardModelVO result = (SSBindCardModelVO) resultObj;
        // The OTP check comes first, so a result that also carries a gateway URL still goes to OTP
        // validation.
        if (result.isOtpValidationRequired()) {
            // The OTP is kept for the validation that follows, as the other OTP flows do.
            SSOtpModelVO otpModel = new SSOtpModelVO();
            // The wallet id comes from the request model, while the transaction id and OTP come
            // from the result.
            otpModel.setWalletId(task.bindCardModel.getWalletId());
            otpModel.setTransactionRequestId(result.getTransactionRequestId());
            otpModel.setOtp(result.getOtp());
            // The OTP is saved before the listener is told, so it is already stored when
            // validation starts.
            OtpModuleHelper.getInstance().saveLastOtp(otpModel, SSMobileWalletSdkImpl.getApiType());
            task.helper.notifyOtpValidation(otpModel, task.listener);
        } else if (!StringFormatUtil.isEmptyString(result.getGatewayRequestUrl())) {
            // The gateway view is opened through a runnable posted to the UI thread. The listener
            // is not notified on this path.
            SharedHandler.runOnUiThread(new OpenGatewaySelectedCardRunnable(this, result));
        } else {
            // Reached when the gateway URL is empty by isEmptyString.
            task.helper.notifyResponseCompleted(result, task.listener);
        }
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
