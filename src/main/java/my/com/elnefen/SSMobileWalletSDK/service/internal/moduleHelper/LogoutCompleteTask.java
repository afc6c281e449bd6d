/*
 * Resets the SDK session first, then reports completion to the logout listener with a null
 * response, so listeners must accept a null response.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;

class LogoutCompleteTask implements Runnable {
    final LogoutCallback callback;
    LogoutCompleteTask(LogoutCallback callback) { this.callback = callback;}
    @Override
    public void run() {
        SSMobileWalletSdkImpl.getInstance().resetSdkSession();
        callback.task.listener.onResponseCompleted(null);
    }
}
