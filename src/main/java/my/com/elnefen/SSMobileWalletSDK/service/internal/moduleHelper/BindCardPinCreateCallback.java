/*
 * Receives the PIN chosen on the card PIN creation screen during pre-personalised card activation.
 * It forwards that PIN, with the card number, expiry date and CVV taken from the bind-card
 * details, to WalletCardService.activatePrePersoCard. VisaModuleHelper.showBindCardPinCreate
 * creates this callback. Retry and error both dismiss the loading dialog and end the flow through
 * the activation listener. The service outcome goes to a BindCardPinCreateResultCallback built
 * from this object and the new PIN.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PinEntryCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class BindCardPinCreateCallback implements PinEntryCallback {
   BindCardPinCreateCallback(VisaModuleHelper helper, SSBindCardModelVO bindCardVo, SSWalletCardModelVO walletVo, Context context, SSWalletActivateVisaCardListener listener) {
      this.helper = helper;
      this.bindCardVo = bindCardVo;
      this.walletVo = walletVo;
      this.context = context;
      this.listener = listener;
   }

   @Override
   public void onPinEntryRetry() {
      // Retry is treated as cancellation. The loading dialog is closed first so it does not stay
      // on screen, and then the listener is told the PIN step was cancelled.
      LoadingViewDialog.dismissLoading();
      this.listener.onCancelledCardPin();
   }

   @Override
   public void onPinEntered(WalletSdkEnum.CardPinEntryType entryType, String newCardPin, String confirmPin) {
      // The new card object carries only number, expiry and CVV from bindCardVo, and no card id is
      // set. bindCardVo must hold bind-card details with a credit/debit card, or a
      // NullPointerException ends this call.
      SSWalletCardVO newCard = new SSWalletCardVO();
      newCard.setCardNumber(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getCardNumber());
      newCard.setExpiryDate(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getExpiryDate());
      newCard.setCvv(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getCvv());
      SSWalletCardModelVO activateInput = new SSWalletCardModelVO();
      activateInput.setSelectedWalletCard(newCard);
      // The supplement wallet id is copied only when it is non-null and non-empty. Otherwise the
      // activation request is sent without one.
      if (this.walletVo.getSupplementWalletId() != null && !StringFormatUtil.isEmptyString(this.walletVo.getSupplementWalletId())) {
         activateInput.setSupplementWalletId(this.walletVo.getSupplementWalletId());
      }

      // Only newCardPin goes to the service and to the result callback; entryType and confirmPin
      // are not used here.
      WalletCardService.getInstance().activatePrePersoCard(this.context, activateInput, newCardPin, new BindCardPinCreateResultCallback(this, newCardPin));
   }

   /**
    * Left empty, because this flow reports its outcome from the result callback created in
    * onPinEntered.
    */
   @Override
   public void onPinEntrySuccess() {
   }

   @Override
   public void onError(SSError error) {
      LoadingViewDialog.dismissLoading();
      this.listener.onError(error);
   }

   final VisaModuleHelper helper;
   final SSBindCardModelVO bindCardVo;
   final SSWalletCardModelVO walletVo;
   final Context context;
   final SSWalletActivateVisaCardListener listener;
}
