package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of the pre-personalised card activation. On success the PIN just created is kept as the
 * card PIN and the activation listener gets the activated card; errors reach it as onError.
 */
class BindCardPinCreateResultCallback implements BaseServiceModel.ServiceCallback {
   /**
    * newPin is stored only once the server accepts the activation.
    */
   BindCardPinCreateResultCallback(BindCardPinCreateCallback outer, String newPin) {
      this.outer = outer;
      this.newPin = newPin;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      // The outer callback's listener answers every request of this call.
      return this.outer.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // A storage failure leaves the stored PIN as it was; the activation itself succeeded.
      try {
         // setCardPin declares SSError, which is swallowed below.
         UserDataHandler.getInstance().setCardPin(this.newPin);
      } catch (SSError e) {
      }

      // The loading dialog closes before the listener is notified, on success and on failure
      // alike.
      LoadingViewDialog.dismissLoading();
      this.outer.helper.notifyResponse((SSResponseVO) resultObj, this.outer.listener);
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      LoadingViewDialog.dismissLoading();
      this.outer.helper.reportError(error, this.outer.listener);
   }

   final BindCardPinCreateCallback outer;
   /**
    * This is kept only for storage after success and is never sent from here.
    */
   final String newPin;
}
