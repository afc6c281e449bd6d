/*
 * Runs once an OTP has been issued for a card PIN reset. It builds the OTP model, saves it as the
 * last OTP for the current API type, and closes the loading dialog and PIN entry screen. It then
 * records the API type in the session and hands the model to the listener of the ResetCardPinTask
 * reached through the outer callback, so the app can validate the OTP. The steps run in this order
 * so the saved OTP and session API type are already set when the listener is called.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ResetCardPinOtpTask implements Runnable {
   ResetCardPinOtpTask(ResetCardPinOtpCallback outer, SSOtpModelVO otpModel) {
      this.outer = outer;
      this.otpModel = otpModel;
   }

   @Override
   public void run() {
      SSOtpModelVO otpVo = new SSOtpModelVO();
      otpVo.setOtp(this.otpModel.getOtp());

      // If reading the wallet id throws SSError, the error is swallowed. Wallet id and login id
      // are then left unset by this call, and the flow continues.
      try {
         otpVo.setWalletId(UserDataHandler.getInstance().getWalletId2());
      } catch (SSError e) {
      }

      // The wallet id also serves as the login id, which matches the LoginTypeWalletId set next.
      otpVo.setLoginId(otpVo.getWalletId());
      otpVo.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeWalletId);
      OtpModuleHelper.getInstance().saveLastOtp(otpVo, SSMobileWalletSdkImpl.getApiType());
      LoadingViewDialog.dismissLoading();
      WalletSdkViewControlManager.getInstance().closeCardPinEntryActivity();
      WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
      this.outer.task.listener.shouldPerformOTPValidation(otpVo);
   }

   final ResetCardPinOtpCallback outer;
   final SSOtpModelVO otpModel;
}
