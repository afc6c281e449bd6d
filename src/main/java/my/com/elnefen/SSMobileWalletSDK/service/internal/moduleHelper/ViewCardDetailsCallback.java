/*
 * Finishes a card details request. The listener resolves the serialized request. On success,
 * opening the view-card screen with the returned card model is queued through SharedHandler, and
 * the same model is then passed to the listener via the helper. Failures go through the helper's
 * reportError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Result of ViewCardDetailsTask's card details request. The details are shown on the view-card
 * screen and also reach the task's listener; errors reach the listener as onError.
 */
class ViewCardDetailsCallback implements BaseServiceModel.ServiceCallback {
   ViewCardDetailsCallback(ViewCardDetailsTask task) {
      this.task = task;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      return this.task.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // The result is cast to SSWalletCardModelVO rather than SSResponseVO, unlike the sibling
      // callbacks; this single object feeds both the screen and the listener.
      final SSWalletCardModelVO cardDetails = (SSWalletCardModelVO) resultObj;
      // The screen must be opened on the UI thread, so it is posted there instead of being opened
      // on the service's callback thread.
      SharedHandler.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            WalletSdkViewControlManager.getInstance().openViewCardActivity(cardDetails);
         }
      });
      // The listener receives the same card model that the screen displays.
      this.task.helper.notifyResponse(cardDetails, this.task.listener);
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      this.task.helper.reportError(error, this.task.listener);
   }

   final ViewCardDetailsTask task;
}
