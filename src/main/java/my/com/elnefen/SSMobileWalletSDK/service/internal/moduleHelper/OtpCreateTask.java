package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ResetPinModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * OTP validation. The request must carry an OTP value and match the OTP saved by the flow that
 * issued it (login, register, forgot password, change mobile number...). Once the server accepts
 * it, the OTP with its value stays saved under that flow's API type, where the flow's next step
 * (register continue, change password, CDCVM reset...) reads it, and OTP validation becomes the
 * completed workflow step.
 */
class OtpCreateTask implements Runnable {
    final OtpModuleHelper helper;
    final SSOtpModelVO vo;
    final SSWalletSdkListener listener;
    final Activity activity;

    OtpCreateTask(OtpModuleHelper helper, SSOtpModelVO vo, SSWalletSdkListener listener, Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
            WalletSdkRuntime.getLogger().info("OtpModuleHelper :: ===== performOTPValidation =====");

        // vo.getOtp() must not be null: a null OTP object throws here instead of being reported.
        // Only the value is checked here; the match against the issuing flow's saved OTP comes
        // next.
        if (StringFormatUtil.isEmptyString(vo.getOtp().getOtpValue())) {
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                            null,
                            "SSOtpModelVO :: OtpValue"),
                    listener);
            // This stops before the flow check and before any server call.
            return;
        }

        // The session's API type is still the flow that issued the OTP; each failed check has
        // already been reported.
        if (!helper.validateOtpRequest(vo, WalletSession.getInstance().getApiType(), listener)) {
            return;
        }

        // The server is asked only after both local checks pass.
        ResetPinModelService.getInstance().validateOtp(activity, vo, new BaseServiceModel.ServiceCallback() {
            @Override
            public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
                return listener.onSubmitRequest(requestVO, requestType);
            }

            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
                // The OTP is saved under helper.apiType, the issuing flow, before the session's
                // API type is changed. The flow's next step reads it from there.
                helper.saveLastOtp(vo, helper.apiType);
                // From here on the session no longer carries the issuing flow's API type.
                WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
                // The listener is told only after the save and the reset, so a call it makes next
                // sees both.
                helper.notifyResponse((SSOtpModelVO) resultObj, listener);
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
                // Nothing is saved and the session's API type stays as the issuing flow, so a
                // retry is checked against the same flow.
                helper.notifyError(error, listener);
            }
        });
    }
}
