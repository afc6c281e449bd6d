/*
 * Checks that a view-card-details request names a selected card id. If it does, the task stores
 * the design in the WalletSession and asks WalletCardService.viewCardDetails to fetch the details.
 * The task runs on VisaModuleHelper's worker thread. A missing id is reported as one
 * input-validation error through SSMobileWalletSdkImpl.reportError. Otherwise a
 * ViewCardDetailsCallback keeps this task so it can reach the listener and context.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class ViewCardDetailsTask implements Runnable {
   ViewCardDetailsTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletSdkListener listener, SSDesignVO design, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.design = design;
      this.context = context;
   }

   @Override
   public void run() {
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performViewCardDetails =====");
      }

      String missingFields = "";
      // getSelectedWalletCard() is dereferenced directly, so the request must carry a selected
      // card or a NullPointerException ends the task.
      if (StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getCardId())) {
         missingFields = missingFields + "cardId, ";
      }

      if (!StringFormatUtil.isEmptyString(missingFields)) {
         // Removes the trailing separator, so "cardId, " becomes "cardId".
         String supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else {
         // The design is set before the service call, so the session already holds it when the
         // call starts.
         WalletSession.getInstance().setDesign(this.design);
         WalletCardService.getInstance().viewCardDetails(this.context, this.vo, new ViewCardDetailsCallback(this));
      }

   }

   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletSdkListener listener;
   final SSDesignVO design;
   final Context context;
}
