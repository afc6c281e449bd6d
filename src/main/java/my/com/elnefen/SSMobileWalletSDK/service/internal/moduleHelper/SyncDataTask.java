/*
 * Background job for performSyncData. It passes the prepared card model and the activity to
 * WalletCardListUpdater, with a SyncDataResultHandler wrapping this task to receive the result.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSyncDataListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardListUpdater;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

/**
 * 同步数据任务类
 */
class SyncDataTask implements Runnable {

    /**
     * Its refreshAll flag was already set by performSyncData from the cached card list.
     */
    final SSWalletCardModelVO walletCardModel;
    final Activity activity;

    final SyncDataModuleHelper helper;
    // Listener
    final SSWalletSdkSyncDataListener listener;

    SyncDataTask(SyncDataModuleHelper helper, Activity activity, SSWalletCardModelVO walletCardModel, SSWalletSdkSyncDataListener listener) {
        this.helper = helper;
        this.activity = activity;
        this.walletCardModel = walletCardModel;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Runs on SyncDataModuleHelper's executor thread, not the UI thread.
        WalletCardListUpdater.getInstance().updateWalletCardList(activity, walletCardModel, new SyncDataResultHandler(this));
    }
}
