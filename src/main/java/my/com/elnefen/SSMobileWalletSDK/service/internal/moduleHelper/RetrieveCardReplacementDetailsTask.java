/*
 * Runs the card replacement lookup as a Runnable. run checks the selected card's wallet account
 * number. If it is missing, the run ends with an input validation error, code 80001, raised
 * through the SDK implementation. Otherwise the model goes to WalletCardService with this object
 * as the service callback. The service calls resolveRequest to have the host app carry the
 * request, then reports the outcome through onSuccess or onFailure. Both hand the outcome to the
 * VisaModuleHelper that built the task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * Asks WalletCardService what replacing the selected card's wallet account card involves (charges,
 * delivery address); the details or the error reach the listener on the UI thread.
 */
class RetrieveCardReplacementDetailsTask implements Runnable, BaseServiceModel.ServiceCallback {
   /**
    * All four references are stored as given. vo must already hold a selected wallet card, because
    * run calls getSelectedWalletCard() without a null check.
    */
   RetrieveCardReplacementDetailsTask(VisaModuleHelper helper, SSWalletCardModelVO vo, SSWalletSdkListener listener, Context context) {
      this.helper = helper;
      this.vo = vo;
      this.listener = listener;
      this.context = context;
   }

   @Override
   public void run() {
      // Skipped when no logger is set. The entry is written at info level, but only when debug is
      // enabled.
      if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
         WalletSdkRuntime.getLogger().info("VisaModuleHelper :: ===== performRetrieveCardReplacementDetails =====");
      }

      // Each missing or invalid field adds "name, "; the last two characters are cut before
      // reporting, e.g. "SSWalletCardModelVO :: walletAccountNo".
      String missingFields = "";
      // This is the only field checked for this request.
      if (StringFormatUtil.isEmptyString(this.vo.getSelectedWalletCard().getWalletAccountNo())) {
         missingFields = missingFields + "walletAccountNo, ";
      }

      // When validation fails, the error goes through the SDK implementation's reportError rather
      // than the helper, and the service is never called.
      if (!StringFormatUtil.isEmptyString(missingFields)) {
         String supportCardName = "SSWalletCardModelVO :: " + missingFields.substring(0, missingFields.length() - 2);
         SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", (String)null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), (String)null, supportCardName), this.listener);
      } else {
         // The context given to the constructor goes to the service, while the error text above is
         // read from WalletSdkRuntime's context.
         WalletCardService.getInstance().retrieveCardReplacementDetails(this.context, this.vo, this);
      }
   }

   /**
    * The request payload goes to the SDK listener, whose answer is the backend's response payload.
    */
   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      // serviceType is ignored. The listener takes the payload first and the request type second,
      // the reverse of this method's parameter order.
      return this.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      // The SDK's current API type is written to the session before the response is passed on.
      WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
      // resultObj is cast to SSResponseVO, so a result of any other type throws ClassCastException
      // here.
      this.helper.notifyResponse((SSResponseVO) resultObj, this.listener);
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      // Service failures go through helper.reportError, unlike the validation failure in run.
      this.helper.reportError(error, this.listener);
   }

   /**
    * Set once by the constructor. The listener both carries requests to the backend and receives
    * the outcome.
    */
   final VisaModuleHelper helper;
   final SSWalletCardModelVO vo;
   final SSWalletSdkListener listener;
   final Context context;
}
