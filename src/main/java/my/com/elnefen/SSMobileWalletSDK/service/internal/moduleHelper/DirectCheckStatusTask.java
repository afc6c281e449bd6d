/*
 * Runs on the helper's executor for isSilentSpendingCheckStatus. It marks the helper as checking,
 * so later silent checks are skipped, and stamps the caller's request with the current transaction
 * request id. It then passes the request to DirectSpendingManager with a DirectCompletionTask that
 * wraps this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingPassthroughListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.DirectSpendingManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class DirectCheckStatusTask implements Runnable {
    final SSSpendingPassthroughModelVO  request;
    final Activity activity;
    // Listener
    final SSWalletSdkSpendingPassthroughListener listener;
    final SpendingPassthroughModuleHelper helper;
    /**
     * Holds the checkResponse argument given to isSilentSpendingCheckStatus.
     */
    final boolean checkFlag;

    DirectCheckStatusTask(SpendingPassthroughModuleHelper helper, SSSpendingPassthroughModelVO request, Activity activity, SSWalletSdkSpendingPassthroughListener listener,boolean checkFlag) {
        this.helper = helper;
        this.request = request;
        this.activity = activity;
        this.listener = listener;
        this.checkFlag = checkFlag;
    }

    @Override
    public void run() {
        // Set checking status
        helper.checkingStatus = true;
        // Background worker
        request.setTransactionRequestId(helper.getTransactionRequestId());
        // Unlike CheckStatusTask, this sends the caller's own model, changed in place, rather than
        // a new copy.
        DirectSpendingManager.getInstance().checkDirectSpendingStatus(activity, request, new DirectCompletionTask(this));
    }
}
