/*
 * Checks that a pre-personalised card activation request carries a wallet id and, if it does,
 * opens the bind-card screen for Visa card entry. VisaModuleHelper.performActivatePrePersoCard
 * submits this task to its single-thread executor, so run() executes on that worker thread. run()
 * either reports one input-validation error through SSMobileWalletSdkImpl.reportError, or stores
 * the design in the WalletSession and hands control to the UI. In the second case an
 * ActivatePrePersoCardCallback keeps this task as its source of listener, context and request for
 * the later steps.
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
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class ActivatePrePersoCardTask implements Runnable {
   ActivatePrePersoCardTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletActivateVisaCardListener listener, SSDesignVO design, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.design = design;
      this.context = context;
   }

   @Override
   public void run() {
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performActivatePrePersoCard =====");
      }

      // Each empty required field adds its label followed by ", ", so one error can list all of
      // them. Only walletId is checked here.
      String missingFields = "";
      if (StringFormatUtil.isEmptyString(this.vo.getWalletId())) {
         missingFields = missingFields + "walletId, ";
      }

      if (!StringFormatUtil.isEmptyString(missingFields)) {
         // Removes the trailing separator, so "walletId, " (10 characters) becomes "walletId" (the
         // first 8).
         String supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else {
         // The design is set before openBindCard, so the session already holds it when the
         // bind-card view is opened.
         WalletSession.getInstance().setDesign(this.design);
         // An empty SSWalletCardVO is passed as the card to fill. The callback gets this task so
         // it can reach the listener, design and context later.
         WalletSdkViewControlManager.getInstance().openBindCard(WalletSdkEnum.BindCardViewType.VisaCardEntry, this.vo.getWalletId(), new SSWalletCardVO(), new ActivatePrePersoCardCallback(this));
      }

   }

   /**
    * These fields are package-visible and final so that callbacks created from this task can read
    * them after run() returns.
    */
   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletActivateVisaCardListener listener;
   final SSDesignVO design;
   final Context context;
}
