/*
 * Requests the occupation list from ProfileService on the helper's executor thread, logging first
 * when debug is on, and leaves the outcome to a RetrieveCallback.
 * UpdateProfileModuleHelper.performRetrieveOccupation queues it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ProfileService;

class OccupationRetrieveTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final Activity activity;
    final SSWalletSdkListener listener;

    OccupationRetrieveTask(UpdateProfileModuleHelper helper, Activity activity, SSWalletSdkListener listener) {
        this.helper = helper;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performRetrieveOccupation =====");
        }
        // The callback is given this task, and the task's package-visible helper, activity and
        // listener fields can be reached from it.
        ProfileService.getInstance().getOccupationList(activity, new RetrieveCallback(this));
    }
}
