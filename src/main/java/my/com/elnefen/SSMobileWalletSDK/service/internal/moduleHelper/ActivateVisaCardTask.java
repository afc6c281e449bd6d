/*
 * Runs first as a Runnable that checks the card model and opens the entry screen, then stays alive
 * as that screen's BindCardCallback. Its constructor fields carry the helper, listener and context
 * into the later callbacks. A failed check reports an input-validation error with code 80001, and
 * no screen opens. A cancel on the entry screen ends the flow through onCancelledCardPin.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletActivateVisaCardListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Activates an issued Visa card: checks the wallet id and card id, opens the bind-card screen in
 * VisaCardEntry mode for the number, expiry and CVV printed on the card, then the PIN-creation
 * screen, whose CardPinCreateCallback sends the activation. This task is also the screen's
 * callback.
 */
class ActivateVisaCardTask implements Runnable, BindCardCallback {
   ActivateVisaCardTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletActivateVisaCardListener listener, SSDesignVO design, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.design = design;
      this.context = context;
   }

   @Override
   public void run() {
      // The logger may be absent, so it is checked for null before the debug check.
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performActivateCard =====");
      }

      // Each missing field adds "name, ", and the last two characters are cut before reporting.
      // For example, both fields missing gives "walletId, cardId, ", which is reported as
      // "SSWalletCardModelVO :: walletId, cardId".
      String missingFields = "";
      if (StringFormatUtil.isEmptyString(this.vo.getWalletId())) {
         missingFields = missingFields + "walletId, ";
      }

      // The selected card is read without a null check, so it must be set before run.
      if (StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getCardId())) {
         missingFields = missingFields + "cardId, ";
      }

      // Both checks run before any report, so one error names every missing field.
      if (!StringFormatUtil.isEmptyString(missingFields)) {
         String supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else {
         // The screens open from the design's parent activity, so the design is stored first.
         WalletSession.getInstance().setDesign(this.design);
         // A new, empty SSWalletCardVO is passed, so the screen starts with no card data, and this
         // task receives the screen's result.
         WalletSdkViewControlManager.getInstance().openBindCard(WalletSdkEnum.BindCardViewType.VisaCardEntry, this.vo.getWalletId(), new SSWalletCardVO(), this);
      }
   }

   /**
    * The entered card details lead to the PIN-creation screen; the entry screen is closed first.
    */
   @Override
   public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
      WalletSdkViewControlManager.getInstance().closeBindCardActivity();
      this.helper.showCardPinCreate(this.vo, bindCardModelVO, this.context, this.listener);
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
      this.listener.onCancelledCardPin();
   }

   @Override
   public void onError(SSError error) {
      this.helper.reportError(error, this.listener);
   }

   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletActivateVisaCardListener listener;
   /**
    * Only read by run, which stores it in the session before the entry screen opens.
    */
   final SSDesignVO design;
   final Context context;
}
