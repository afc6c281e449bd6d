/*
 * Builds an OTP model for changing the CDCVM PIN. It copies the given model's OTP, uses the stored
 * wallet id as both wallet and login id, and saves the model through OtpModuleHelper under the
 * change-PIN API type. It then dismisses the loading dialog shown by startForgotPinFlow and closes
 * the CDCVM activity. Finally it hands the model to the original listener's
 * shouldPerformOTPValidation.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class OtpValidatedTask implements Runnable {
        
    final ForgotCdcvmPinCallback        callback;
    final SSOtpModelVO                  otpModel;

    OtpValidatedTask(ForgotCdcvmPinCallback callback, SSOtpModelVO otpModel) {
        this.callback   = callback;
        this.otpModel   = otpModel;
    }

    @Override
    public void run() {
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

        SSOtpModelVO modelVo = new SSOtpModelVO();
        modelVo.setOtp(otpModel.getOtp());
        try {
            // An SSError here leaves the wallet id unset. The login id copied from it on the next
            // line is then unset too.
            modelVo.setWalletId(UserDataHandler.getInstance().getWalletId());
        } catch (SSError e) {}
        modelVo.setLoginId(modelVo.getWalletId());
        modelVo.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeWalletId);

        OtpModuleHelper.getInstance().saveLastOtp(modelVo, WalletSdkApiType.WalletSdkApiTypePerformChangeCdcvmPIN);

        LoadingViewDialog.dismissLoading();

        WalletSdkViewControlManager.getInstance().closeCdcvmActivity();

        // The listener is the one passed to ForgotCdcvmPinTask, reached through the callback's
        // task field.
        callback.task.listener.shouldPerformOTPValidation(modelVo);
    }
    
}
