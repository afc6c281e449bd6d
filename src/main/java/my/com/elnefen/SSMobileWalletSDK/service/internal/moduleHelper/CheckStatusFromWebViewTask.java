/*
 * Runs on the helper's executor to ask the top-up service for a transaction's status after the web
 * view flow. The answer goes to a WebViewStatusCallback built around this task, so the callback
 * can read the stored activity, model, listener and flag.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.TopUpService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class CheckStatusFromWebViewTask implements Runnable {
    final TopUpModuleHelper helper;
    final Activity activity;
    final SSTopUpModelVO topUpModel;
    final SSWalletSdkTopUpListener listener;
    final boolean flag;

    CheckStatusFromWebViewTask(TopUpModuleHelper helper, Activity activity, SSTopUpModelVO topUpModel, SSWalletSdkTopUpListener listener, boolean flag) {
        this.helper = helper;
        this.activity = activity;
        this.topUpModel = topUpModel;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Marking the check as running makes later checkStatusFromWebView calls do nothing until
        // resetProcess or setCheckingStatus clears the flag.
        helper.checkingStatus = true;
        TopUpService.getInstance().checkTopUpStatus(activity, topUpModel, new WebViewStatusCallback(this));
    }
}
