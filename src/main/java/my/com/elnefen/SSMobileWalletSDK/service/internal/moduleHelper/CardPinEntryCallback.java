/*
 * Receives the new PIN during a change-PIN flow and asks WalletCardService.resetCardPin to apply
 * it to the card number of the supplied request. It reuses the context and request of the task
 * held by the enclosing ChangeCardPinCallback. Both retry and error dismiss the loading dialog and
 * report only a cancelled PIN entry, so the listener receives no error detail.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PinEntryCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class CardPinEntryCallback implements PinEntryCallback {
   CardPinEntryCallback(ChangeCardPinCallback outer, SSWalletCardModelVO vo) {
      this.outer = outer;
      this.vo = vo;
   }

   @Override
   public void onPinEntryRetry() {
      LoadingViewDialog.dismissLoading();
      this.outer.task.listener.onCancelledCardPinEntry();
   }

   @Override
   public void onError(SSError error) {
      LoadingViewDialog.dismissLoading();
      this.outer.task.listener.onCancelledCardPinEntry();
   }

   @Override
   public void onPinEntered(WalletSdkEnum.CardPinEntryType entryType, String newPin, String confirmPin) {
      // The outer task's vo is the request that gets sent, while only the card number is taken
      // from this.vo. The result goes to CardPinEntryResultCallback together with the new PIN.
      WalletCardService.getInstance().resetCardPin(this.outer.task.context, this.outer.task.vo, newPin, this.vo.getSelectedWalletCard().getCardNumber(), new CardPinEntryResultCallback(this, newPin));
   }

   @Override
   public void onPinEntrySuccess() {
   }

   final ChangeCardPinCallback outer;
   final SSWalletCardModelVO vo;
}
