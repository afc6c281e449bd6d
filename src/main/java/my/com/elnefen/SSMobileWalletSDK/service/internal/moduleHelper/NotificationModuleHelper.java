/*
 * Validates notification list and delete requests on one background thread and passes valid ones
 * to NotificationService. Each request is submitted to a single-thread executor and overwrites
 * pendingFuture, so resetProcess can cancel the latest task. Failed checks go to
 * SSMobileWalletSdkImpl.reportError with the caller's listener and stop the task. Passing requests
 * hand this helper and the listener to a list or delete callback. notifyError and notifyResponse
 * post the outcome to the UI thread through SharedHandler. The class is a lazily created
 * singleton, and its constructor asserts that no instance exists yet.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.NotificationService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSNotificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSNotificationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

import org.junit.Assert;

public class NotificationModuleHelper {

    private static final String LOG_TAG   = "NotificationModuleHelper :: ";
    /**
     * Each missing field name is followed by this separator, and its length is cut off the end
     * once at the close, so "ItemsPerPage, PagingNo, " becomes "ItemsPerPage, PagingNo".
     */
    private static final String SEPARATOR   = ", ";

    /**
     * Set once by getInstance; the constructor checks it is still null.
     */
    private static NotificationModuleHelper instance = null;
    /**
     * One worker thread, so submitted requests run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the most recently submitted task; each request replaces it.
     */
    private Future<?> pendingFuture;

    public NotificationModuleHelper() {

        // JUnit's Assert throws AssertionError whenever the condition fails, so calling new after
        // getInstance has created the instance fails at once.
        Assert.assertNull("Duplication of singleton instance", instance);
    }

    public static NotificationModuleHelper getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NotificationModuleHelper.class) {
                if (instance == null)
                    instance = new NotificationModuleHelper();
            }
        }

        return instance;
    }

    private void clearState(){

    }

    public final void resetProcess(){
        CoreEnvironment.getCoreLogger().verbose(LOG_TAG + " - resetProcess");
        // cancel(true) interrupts the task if it is already running; tasks submitted before the
        // latest one are no longer referenced here and are not cancelled.
        if (pendingFuture != null) {
            pendingFuture.cancel(true);
        }
        clearState();
    }

    /*
      Function : Get Notification List
     */

    public final void getNotifications(Context context, SSNotificationModelVO notificationModelVO, SSWalletSdkListener callBackListener){
        this.pendingFuture = this.executor.submit(() -> {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
                WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performGetNotificationList =====");
            }

            // page size is always fixed to 10
            notificationModelVO.setItemsPerPage(10);

            String missingParamString = "";
            if(StringFormatUtil.isEmptyString(String.valueOf(notificationModelVO.getItemsPerPage()))){
                missingParamString += "ItemsPerPage";
                missingParamString += SEPARATOR;
            }
            if(StringFormatUtil.isEmptyString(String.valueOf(notificationModelVO.getPagingNo()))){
                missingParamString += "PagingNo";
                missingParamString += SEPARATOR;
            }

            if(!StringFormatUtil.isEmptyString(missingParamString)){
                // Example: if only PagingNo was flagged, "PagingNo, " becomes
                // "SSNotificationModelVO :: PagingNo".
                missingParamString = "SSNotificationModelVO :: " + missingParamString.substring(0, missingParamString.length() - SEPARATOR.length());
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        null,
                        null,
                        missingParamString), callBackListener);
                return;
            }

            // Page size and page number must both be at least 1; each failure sends error 80001
            // with a localized message and returns before the service call.
            if(notificationModelVO.getItemsPerPage() <= 0){
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_ITEMS_PER_PAGE),
                        null,
                        null), callBackListener);
                return;
            }

            if(notificationModelVO.getPagingNo() <= 0){
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_PAGING_NO),
                        null,
                        null), callBackListener);
                return;
            }
            // Reached only when every check above passes; the callback gets this helper plus the
            // caller's listener.
            NotificationService.getInstance().getNotificationList(context, notificationModelVO,
                    new NotificationListCallback(this, callBackListener));
        });
    }

    /*
      Function : Delete Notifications/All Notifications
     */

    public final void deleteNotifications(Context context, SSNotificationModelVO notificationModelVO, SSWalletSdkListener callBackListener){
        this.pendingFuture = this.executor.submit(() -> {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
                WalletSdkRuntime.getLogger().info(LOG_TAG + "===== performNotificationDelete =====");
            }

            // A delete-all request skips the list checks entirely and goes straight to the
            // service.
            if(!notificationModelVO.isDeleteAll()){
                String missingParamString = "";
                // A null or empty list is reported as missing "NotificationList".
                if(notificationModelVO.getNotificationList() != null && notificationModelVO.getNotificationList().size() > 0){
                    Iterator<SSNotificationVO> iterator = notificationModelVO.getNotificationList().iterator();
                    while(iterator.hasNext()){
                        SSNotificationVO notificationVO = iterator.next();
                        if(notificationVO.getNotificationId() <= 0){
                            missingParamString += "SSNotificationVO.getNotificationId";
                            missingParamString += SEPARATOR;
                        }
                        // The loop stops after the first element, so only the first notification's
                        // id is checked: ids [5, 0] pass and [0, 7] fail.
                        break;
                    }
                }else{
                    missingParamString += "NotificationList";
                    missingParamString += SEPARATOR;
                }

                if(!StringFormatUtil.isEmptyString(missingParamString)){
                    missingParamString = "SSNotificationModelVO :: " + missingParamString.substring(0, missingParamString.length() - SEPARATOR.length());
                    SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            null,
                            null,
                            missingParamString), callBackListener);
                    return;
                }
            }
            // Reached when deleteAll is set or the first notification id is positive.
            NotificationService.getInstance().deleteNotifications(context, notificationModelVO,
                    new NotificationDeleteCallback(this, callBackListener));
        });
    }

  /*
   Internal Callback
  */

    void notifyError(SSError error, SSWalletSdkListener callBackListener) {
        // The error is logged with its code, only when a logger exists and error level is on,
        // before the listener is told.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        // The listener runs on the UI thread, not on the executor thread that found the error.
        SharedHandler.runOnUiThread(() -> callBackListener.onError(error));
    }

    void notifyResponse(SSResponseVO responseVO, SSWalletSdkListener callBackListener) {
        // Completed responses are posted to the UI thread in the same way, without logging.
        SharedHandler.runOnUiThread(() -> callBackListener.onResponseCompleted(responseVO));
    }

}
