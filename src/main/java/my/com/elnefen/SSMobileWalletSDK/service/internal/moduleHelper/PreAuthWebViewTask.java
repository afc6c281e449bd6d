/*
 * Runs on the helper's executor after checkPreAuthStatusFromWebView has shown the loading dialog.
 * It marks the helper as in progress and asks PreAuthModelService to check the status of the
 * caller's request as given, with a PreAuthWebViewCallback around this task. allowInitiate is kept
 * on the task for code that holds it, and run itself does not use it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.PreAuthModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

class PreAuthWebViewTask implements Runnable {
    final PreAuthModuleHelper helper;
    final Activity activity;
    final SSPreAuthModelVO request;
    final SSWalletSdkPreAuthListener listener;
    final boolean allowInitiate;

    PreAuthWebViewTask(PreAuthModuleHelper helper, Activity activity, SSPreAuthModelVO request,
                       SSWalletSdkPreAuthListener listener, boolean allowInitiate) {
        this.helper = helper;
        this.activity = activity;
        this.request = request;
        this.listener = listener;
        this.allowInitiate = allowInitiate;
    }

    @Override
    public void run() {
        // Set before the service call, so later checkPreAuthStatusFromWebView calls return early
        // until something clears the flag through setInProgress.
        helper.inProgress = true;
        PreAuthModelService.getSharedInstance().checkPreAuthStatus(activity, request,
                new PreAuthWebViewCallback(this));
    }
}
