/*
 * Relays the result of a reset-card-PIN OTP request. Success moves on to ResetCardPinOtpTask on
 * the UI thread with the OTP model. Failure dismisses the loading dialog and reports the error
 * through the helper of the task this callback was built with.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Result of ResetCardPinTask's OTP request. On success ResetCardPinOtpTask closes the screens and
 * asks the card-PIN listener to validate the OTP; errors reach the listener as onError.
 */
class ResetCardPinOtpCallback implements BaseServiceModel.ServiceCallback {
   ResetCardPinOtpCallback(ResetCardPinTask task) {
      this.task = task;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      // The listener resolves the request payload, and its answer is used as the backend response.
      return this.task.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // The result is cast to SSOtpModelVO unchecked; the follow-up task receives this callback so
      // it can reach the same task.
      SharedHandler.runOnUiThread(new ResetCardPinOtpTask(this, (SSOtpModelVO) resultObj));
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      // The loading dialog is dismissed here because no follow-up task runs on failure.
      LoadingViewDialog.dismissLoading();
      this.task.helper.reportError(error, this.task.listener);
   }

   /**
    * The task whose listener and helper every callback method uses; it is set once in the
    * constructor.
    */
   final ResetCardPinTask task;
}
