/*
 * Checks a card issuance request on the helper's worker thread and calls
 * WalletCardService.issueCard only if every check passes. The checks run in a fixed order. First
 * the card name must be present. Cards that are neither JCB nor virtual then need delivery address
 * fields and a full name. Next comes the product's maximum name length, then the company name,
 * customer id and optional field the product enables. Name-format and length failures return at
 * once with their own error, while missing fields are gathered into one input-validation error. An
 * IssueCardCallback built from this task receives the service result.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

class IssueCardTask implements Runnable {
   IssueCardTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletSdkListener listener, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.context = context;
   }

   @Override
   public void run() {
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performIssueCard =====");
      }

      // Each empty field appends its label plus ", ", so one error can name all of them.
      String missingFields = "";
      if (StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getCardName())) {
         missingFields = missingFields + "Card Name, ";
      }

      String supportCardName;
      int maxCharacters;
      // Every check inside this block needs a card name. With no name, only "Card Name" is
      // reported, and the address, full-name and length checks are skipped.
      if (!StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getCardName())) {
         SSWalletCardVO selectedWalletCard = card.UserDataHandler.getInstance().getWalletCard(this.vo.getSelectedWalletCard().getIssueCardId());
         // Delivery data and a full name are required only for cards that are neither JCB nor
         // virtual. For example, a virtual card skips the address and full-name checks but still
         // goes through the length check below.
         if (selectedWalletCard.getCardType() != SSMobileWalletCoreEnumType.CardType.CardTypeJcb && selectedWalletCard.getSchemeCardType() != SSMobileWalletCoreEnumType.SchemeCardType.SchemeCardTypeVirtual) {
            if (StringFormatUtil.isEmptyString(this.vo.getDeliveryAddress().getAddressLine1())) {
               missingFields = missingFields + "Addressline1, ";
            }

            if (StringFormatUtil.isEmptyString(this.vo.getDeliveryAddress().getCity())) {
               missingFields = missingFields + "City, ";
            }

            if (StringFormatUtil.isEmptyString(this.vo.getDeliveryAddress().getPostalCode())) {
               missingFields = missingFields + "PostalCode, ";
            }

            if (StringFormatUtil.isEmptyString(this.vo.getDeliveryAddress().getState())) {
               missingFields = missingFields + "State, ";
            }

            // This check runs before the missing-field error is raised. A name that fails it
            // therefore returns this business error, even if address fields are also empty.
            if (!UpdateProfileModuleHelper.getInstance().isFullName(this.vo.getSelectedWalletCard().getCardName())) {
               SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeBusiness, "80814", (String)null, this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_CARDNAME), (String)null, (String)null);
               this.listener.onError(error);
               return;
            }
         }

         // The limit comes from the product matched by issue card id. A value of zero or less
         // means no limit. With a limit of 20, a 21-character name is rejected and the task stops.
         maxCharacters = UserDataHandler.getInstance().getCardByIssueId(this.vo.getSelectedWalletCard().getIssueCardId()).getMaxCardNameCharacters();
         if (maxCharacters > 0 && this.vo.getSelectedWalletCard().getCardName().length() > Integer.valueOf(maxCharacters)) {
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_CARDHOLDER_NAME_MAX), (String)null, (String)null);
            this.listener.onError(error);
            return;
         }
      }

      // Only the first failing rule is reported. For example, with State missing and an empty
      // enabled company name, the listener receives only the missing-field error naming State.
      if (!StringFormatUtil.isEmptyString(missingFields)) {
         // Drops the final ", ", so "City, State, " becomes "City, State".
         supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else if (UserDataHandler.getInstance().getCardByIssueId(this.vo.getSelectedWalletCard().getIssueCardId()).isCompanyNameEnabled() && this.vo.getSelectedWalletCard().getCompanyName().isEmpty()) {
         SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, (String)null);
         this.listener.onError(error);
      } else if (UserDataHandler.getInstance().getCardByIssueId(this.vo.getSelectedWalletCard().getIssueCardId()).isCustomerIdEnabled() && this.vo.getSelectedWalletCard().getCustomerId().isEmpty()) {
         SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, (String)null);
         this.listener.onError(error);
      } else if (UserDataHandler.getInstance().getCardByIssueId(this.vo.getSelectedWalletCard().getIssueCardId()).isCustomerOptionalFieldEnabled() && this.vo.getSelectedWalletCard().getCustomerOptionalField().isEmpty()) {
         SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, (String)null);
         this.listener.onError(error);
      } else {
         // Reached only when no rule failed. IssueCardCallback gets this task so it can reach the
         // listener and context.
         WalletCardService.getInstance().issueCard(this.context, this.vo, new IssueCardCallback(this));
      }

   }

   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletSdkListener listener;
   final Context context;
}
