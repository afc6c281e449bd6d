/*
 * Requests an OTP of the reset-card-PIN type for the given supplement wallet id through
 * ResetPinModelService. VisaModuleHelper queues this task from performForgotCardPin through
 * requestResetCardPinOtp. The ResetCardPinOtpCallback keeps this task so that later steps can
 * reach its listener.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCardPinListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ResetPinModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ResetCardPinTask implements Runnable {
   ResetCardPinTask(VisaModuleHelper helper, String walletId, Activity activity, SSWalletSdkCardPinListener listener) {
      this.helper = helper;
      this.walletId = walletId;
      this.activity = activity;
      this.listener = listener;
   }

   @Override
   public void run() {
      SSOtpVO otpRequest = new SSOtpVO();
      otpRequest.setOtpType(SSMobileWalletCoreEnumType.OtpType.OtpTypeResetCardPin);
      SSOtpModelVO otpIp = new SSOtpModelVO();
      otpIp.setSupplementWalletId(this.walletId);
      otpIp.setOtp(otpRequest);
      // The activity serves as the request context. The callback receives this task, so
      // ResetCardPinOtpTask can reach listener.shouldPerformOTPValidation through it.
      ResetPinModelService.getInstance().requestResetCardPinOtp(this.activity, otpIp, new ResetCardPinOtpCallback(this));
   }

   final VisaModuleHelper helper;
   final String walletId;
   final Activity activity;
   final SSWalletSdkCardPinListener listener;
}
