package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Result of the card detail screen opened by ScanCardTask. The entered card comes back to the
 * listener in the bind card model (bind mode) or the top-up model; a cancel reaches a top-up
 * listener as onCancelledCardDetailEntry.
 */
class ScanCardCallback implements TopUpCallback {
    final ScanCardTask task;

    ScanCardCallback(ScanCardTask task) {
        this.task = task;
    }

    @Override
    public void onTopUpSuccess(SSTopUpModelVO topUpModelVO, SSBindCardModelVO bindCardModelVO) {
        WalletSdkViewControlManager.getInstance().closeCardDetailActivity();
        // In bind mode only the bind card model reaches the listener; the top-up model is dropped.
        if (task.flag) {
            task.helper.notifySuccess(bindCardModelVO, task.listener);
        } else {
            task.helper.notifySuccess(topUpModelVO, task.listener);
        }
    }

    @Override
    public void onTopUpResult(SSTopUpModelVO topUpModelVO, boolean cancelledByUser) {
        if (cancelledByUser) {
            onTopUpCancelled();
        } else {
            // A result that was not cancelled counts as success with no bind model, so in bind
            // mode the listener receives null.
            onTopUpSuccess(topUpModelVO, null);
        }
    }

    @Override
    public void onTopUpCancelled() {
        // Only top-up listeners hear about a cancel; any other listener gets nothing. The card
        // detail activity is not closed on this path.
        if (task.listener instanceof SSWalletSdkTopUpListener) {
            ((SSWalletSdkTopUpListener) task.listener).onCancelledCardDetailEntry();
        }
    }

    @Override
    public void onError(SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
