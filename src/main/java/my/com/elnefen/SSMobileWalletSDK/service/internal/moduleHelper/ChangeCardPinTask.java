/*
 * Checks that the selected card has a cardId and, if so, starts the card-details request whose
 * callback leads to PIN entry. Without a cardId, an input validation error with code 80001 goes to
 * the listener and no request is made. The task is built with the helper, card model, listener,
 * design and context, and runs once as a Runnable. Its fields are package-visible because
 * ChangeCardPinCallback reads the listener and helper from it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCardPinListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Sets a new PIN on the selected card. The card number the PIN is encrypted with comes from the
 * card details, so those are requested first; ChangeCardPinCallback then opens the PIN screen.
 */
class ChangeCardPinTask implements Runnable {
   ChangeCardPinTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletSdkCardPinListener listener, SSDesignVO design, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.design = design;
      this.context = context;
   }

   @Override
   public void run() {
      // Nothing is logged unless a logger is set and debug is enabled, even though the message is
      // written at info level.
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performChangeCardPin =====");
      }

      String missingFields = "";
      if (StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getCardId())) {
         missingFields = missingFields + "cardId, ";
      }

      if (!StringFormatUtil.isEmptyString(missingFields)) {
         // Only cardId is checked, so a failure always reports "SSWalletCardModelVO :: cardId";
         // dropping the last two characters removes the trailing ", ".
         String supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         // The message text comes from the runtime context's string resources, so WalletSdkRuntime
         // must hold a context when validation fails.
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else {
         // The PIN screen opens from the design's parent activity, so the design is stored first.
         WalletSession.getInstance().setDesign(this.design);
         // The callback receives this task, so the task's listener answers the request and its
         // helper reports any failure.
         WalletCardService.getInstance().viewCardDetails(this.context, this.vo, new ChangeCardPinCallback(this));
      }
   }

   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletSdkCardPinListener listener;
   final SSDesignVO design;
   final Context context;
}
