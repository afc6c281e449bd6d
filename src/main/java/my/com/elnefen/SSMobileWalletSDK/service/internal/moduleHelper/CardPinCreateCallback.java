/*
 * Handles the PIN entered on the card PIN creation screen when activating a Visa card. It builds
 * an activation request from the selected card's id and the bind-card details, then sends it with
 * the new PIN to WalletCardService.activateVisaCard. VisaModuleHelper.showCardPinCreate creates
 * this callback. Cancellation and errors close the loading dialog and go back to the activation
 * listener. The service outcome goes to a CardPinCreateResultCallback holding this object and the
 * PIN.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PinEntryCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class CardPinCreateCallback implements PinEntryCallback {
   CardPinCreateCallback(VisaModuleHelper helper, SSWalletCardModelVO vo, SSBindCardModelVO bindCardVo, Context context, SSWalletActivateVisaCardListener listener) {
      this.helper = helper;
      this.vo = vo;
      this.bindCardVo = bindCardVo;
      this.context = context;
      this.listener = listener;
   }

   @Override
   public void onPinEntryRetry() {
      LoadingViewDialog.dismissLoading();
      this.listener.onCancelledCardPin();
   }

   @Override
   public void onPinEntered(WalletSdkEnum.CardPinEntryType entryType, String newPin, String confirmPin) {
      // The card id comes from the request's selected card, while number, expiry and CVV come from
      // the bind-card details. Both vo and bindCardVo must therefore have those parts set, or a
      // NullPointerException is thrown.
      SSWalletCardVO newCard = new SSWalletCardVO();
      newCard.setCardId(this.vo.getSelectedWalletCard().getCardId());
      newCard.setCardNumber(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getCardNumber());
      newCard.setExpiryDate(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getExpiryDate());
      newCard.setCvv(this.bindCardVo.getBindCardDetail().getCreditDebitCard().getCvv());
      SSWalletCardModelVO activateInput = new SSWalletCardModelVO();
      activateInput.setSelectedWalletCard(newCard);
      // The supplement wallet id is copied unconditionally, so a null or empty value is passed to
      // the service as it is.
      activateInput.setSupplementWalletId(this.vo.getSupplementWalletId());
      // Only newPin is forwarded; entryType and confirmPin are not read here.
      WalletCardService.getInstance().activateVisaCard(this.context, activateInput, newPin, new CardPinCreateResultCallback(this, newPin));
   }

   @Override
   public void onPinEntrySuccess() {
   }

   @Override
   public void onError(SSError error) {
      LoadingViewDialog.dismissLoading();
      this.listener.onError(error);
   }

   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSBindCardModelVO bindCardVo;
   final Context context;
   final SSWalletActivateVisaCardListener listener;
}
