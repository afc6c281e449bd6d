/*
 * Relays each outcome of the card-entry screen through the ActivatePrePersoCardTask it holds,
 * which supplies the helper, model, context and listener, so the callback keeps no state of its
 * own.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

/**
 * Result of the VisaCardEntry screen opened by ActivatePrePersoCardTask. The entered card details
 * lead to the PIN-creation screen (BindCardPinCreateCallback); a cancel reaches the listener as
 * onCancelledCardPin.
 */
class ActivatePrePersoCardCallback implements BindCardCallback {
   ActivatePrePersoCardCallback(ActivatePrePersoCardTask task) {
      this.task = task;
   }

   @Override
   public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
      WalletSdkViewControlManager.getInstance().closeBindCardActivity();
      this.task.helper.showBindCardPinCreate(this.task.vo, bindCardModelVO, this.task.context, this.task.listener);
   }

   /**
    * Left empty; this flow acts only on success, cancel and error.
    */
   @Override
   public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser) {
   }

   @Override
   public void onBindCardCancelled() {
      // The loading indicator is dismissed before the cancel reaches the listener.
      LoadingViewDialog.dismissLoading();
      this.task.listener.onCancelledCardPin();
   }

   @Override
   public void onError(SSError error) {
      // Screen errors take the helper's reportError route rather than going straight to the
      // listener.
      this.task.helper.reportError(error, this.task.listener);
   }

   final ActivatePrePersoCardTask task;
}
