/*
 * Relays IssueCardTask's card issue call. The request payload is sent by the task's listener. A
 * success is cast to SSResponseVO for notifyResponse, and a failure goes to reportError rather
 * than notifyError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of IssueCardTask's card issue request: the result or the error reaches the task's listener
 * on the UI thread.
 */
class IssueCardCallback implements BaseServiceModel.ServiceCallback {
   /**
    * Sets the task field declared at the end of the class; it is assigned only here.
    */
   IssueCardCallback(IssueCardTask task) {
      this.task = task;
   }

   @Override
   public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
      return this.task.listener.onSubmitRequest(requestVO, requestType);
   }

   @Override
   public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
      this.task.helper.notifyResponse((SSResponseVO) resultObj, this.task.listener);
   }

   @Override
   public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
      // Uses reportError, as ForgotCdcvmPinCallback does, where most sibling callbacks use
      // notifyError.
      this.task.helper.reportError(error, this.task.listener);
   }

   /**
    * Supplies the listener that sends requests and the helper that reports results.
    */
   final IssueCardTask task;
}
