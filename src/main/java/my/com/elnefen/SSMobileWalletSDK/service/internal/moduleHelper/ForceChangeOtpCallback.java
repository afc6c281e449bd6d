package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Result of ForceChangeMobileNumberTask. The OTP sent to the new number is saved with the wallet's
 * identity under the forced change-mobile-number API type, and ForceOtpValidationDispatch asks the
 * listener to validate it.
 */
class ForceChangeOtpCallback implements BaseServiceModel.ServiceCallback {
    final ForceChangeMobileNumberTask task;

    ForceChangeOtpCallback(ForceChangeMobileNumberTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The backend's reply is whatever the listener's onSubmitRequest returns.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The completed step is recorded so that OTP validation and resend accept the next call.
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

        // The OTP model carries the wallet's identity and the OTP sent to the new number.
        SSOtpModelVO otpModel = (SSOtpModelVO) resultObj;
        // The OTP is saved under the forced change-mobile-number API type. The non-forced flow
        // saves under its own type, so the two flows keep separate entries.
        OtpModuleHelper.getInstance().saveLastOtp(otpModel, WalletSdkApiType.WalletSdkApiTypePerformForceChangeMobileNumber);
        // The listener is asked to validate on the UI thread, after the OTP has been saved.
        SharedHandler.runOnUiThread(new ForceOtpValidationDispatch(this, otpModel));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // A failed request saves no OTP and leaves the session's API type as it was.
        task.helper.notifyError(error, task.listener);
    }
}
