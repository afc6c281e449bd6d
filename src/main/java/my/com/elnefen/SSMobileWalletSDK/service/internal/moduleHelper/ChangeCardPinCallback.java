/*
 * Bridges ChangeCardPinTask's card-details request to the PIN entry screen. Requests and failures
 * go through the task's listener and helper, while a successful reply opens the create-PIN screen
 * with a CardPinEntryCallback holding this callback and the returned card model.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Result of ChangeCardPinTask's card details request. The details (with the card number) go to
 * CardPinEntryCallback, and the PIN screen opens to create the new PIN.
 */
class ChangeCardPinCallback implements BaseServiceModel.ServiceCallback {
   ChangeCardPinCallback(ChangeCardPinTask task) {
      this.task = task;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      // Whatever string the listener returns for this request type is handed back to the service
      // unchanged.
      return this.task.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // The result is cast to SSWalletCardModelVO, so the card-details service must deliver that
      // type or the cast throws.
      WalletSdkViewControlManager.getInstance().openCardPinEntry(WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate, new CardPinEntryCallback(this, (SSWalletCardModelVO) resultObj));
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      this.task.helper.reportError(error, this.task.listener);
   }

   /**
    * Package-visible, so CardPinEntryCallback, which is given this object, can reach the task.
    */
   final ChangeCardPinTask task;
}
