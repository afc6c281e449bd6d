package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of the card PIN reset. On success the new PIN is kept as the card PIN, the PIN retry count
 * starts again, and the card-PIN listener gets the result; errors reach it as onError.
 */
class CardPinEntryResultCallback implements BaseServiceModel.ServiceCallback {
   CardPinEntryResultCallback(CardPinEntryCallback outer, String newPin) {
      this.outer = outer;
      this.newPin = newPin;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      // The listener sits two levels out, on the task behind CardPinEntryCallback's outer
      // callback.
      return this.outer.outer.task.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // A storage failure leaves the stored PIN and count as they were; the reset itself succeeded.
      try {
         // The PIN is stored first. If setCardPin throws, the retry count is not reset either.
         UserDataHandler.getInstance().setCardPin(this.newPin);
         // The reset count is 0, so the retry count starts from zero after a successful reset.
         UserDataHandler.getInstance().setCartPinRetryCount(0);
      } catch (SSError e) {
      }

      // The loading dialog closes before the listener is notified, on success and on failure
      // alike.
      LoadingViewDialog.dismissLoading();
      this.outer.outer.task.helper.notifyResponse((SSResponseVO) resultObj, this.outer.outer.task.listener);
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      LoadingViewDialog.dismissLoading();
      this.outer.outer.task.helper.reportError(error, this.outer.outer.task.listener);
   }

   /**
    * The outer callback is kept only to reach the task's helper and listener.
    */
   final CardPinEntryCallback outer;
   final String newPin;
}
