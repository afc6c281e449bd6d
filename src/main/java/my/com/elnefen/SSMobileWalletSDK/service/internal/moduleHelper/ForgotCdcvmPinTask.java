/*
 * Runs on CdcvmModuleHelper's executor to start the forgot-PIN flow. It builds an OTP model of the
 * forgot-CDCVM-PIN type and passes it to ResetPinModelService.requestOtp, together with a
 * ForgotCdcvmPinCallback that receives this task. The fields are package-visible so later steps
 * can reach them: OtpValidatedTask reaches the listener through callback.task.listener.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ResetPinModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ForgotCdcvmPinTask implements Runnable {

    final CdcvmModuleHelper             helper;
    final Activity                      activity;
    final SSWalletSdkCdcvmListener      listener;

    ForgotCdcvmPinTask(CdcvmModuleHelper helper, Activity activity, SSWalletSdkCdcvmListener listener) {
        this.helper     = helper;
        this.activity   = activity;
        this.listener   = listener;
    }

    @Override
    public void run() {
        SSOtpVO otpVo = new SSOtpVO();
        otpVo.setOtpType(SSMobileWalletCoreEnumType.OtpType.OtpTypeForgotCdcvmPin);

        SSOtpModelVO otpModelVo = new SSOtpModelVO();
        otpModelVo.setOtp(otpVo);

        ResetPinModelService.getInstance().requestOtp(activity, otpModelVo, new ForgotCdcvmPinCallback(this));
    }
    
}
