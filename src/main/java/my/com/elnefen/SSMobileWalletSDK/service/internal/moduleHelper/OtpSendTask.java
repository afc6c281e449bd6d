package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ResetPinModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * OTP resend. The request must match the OTP saved by the flow that issued it. The new OTP replaces
 * the saved one under the same API type and, with the request's login identity, goes to the
 * listener as the OTP to validate next. The session's API type is left as it is, so the following
 * validation is still accepted.
 */
class OtpSendTask implements Runnable {
    final OtpModuleHelper helper;
    final SSOtpModelVO vo;
    final SSWalletSdkListener listener;
    final Activity activity;

    OtpSendTask(OtpModuleHelper helper, SSOtpModelVO vo, SSWalletSdkListener listener, Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
            WalletSdkRuntime.getLogger().info("OtpModuleHelper :: ===== performOTPResend =====");

        // Unlike validation, no OTP value is required here, because the server issues a new one.
        if (!helper.validateOtpRequest(vo, WalletSession.getInstance().getApiType(), listener)) {
            return;
        }

        ResetPinModelService.getInstance().resendOtp(activity, vo, new BaseServiceModel.ServiceCallback() {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
                return listener.onSubmitRequest(requestVO, requestType);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
                // A fresh model is used, so only the login identity, wallet id and new OTP are
                // saved and passed on. Other request fields are dropped.
                SSOtpModelVO otp = new SSOtpModelVO();
                otp.setLoginId(vo.getLoginId());
                otp.setLoginType(vo.getLoginType());
                otp.setWalletId(vo.getWalletId());
                otp.setOtp(((SSOtpModelVO) resultObj).getOtp());

                // The OTP is saved before the listener is told, so a validation started from the
                // listener matches the new OTP.
                helper.saveLastOtp(otp, helper.apiType);
                helper.notifyResponse(otp, listener);
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // On failure the previously saved OTP stays in place.
                helper.notifyError(error, listener);
            }
        });
    }
}
