package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkProfileValidationListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Resubmission of a rejected profile: the same document scan as ProfileValidateTask, followed by
 * faceValidateThenSubmit, which sends the profile through ProfileService.resubmitProfile.
 */
class ProfileResubmitTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkProfileValidationListener listener;
    final SSDesignVO design;
    final Activity activity;

    ProfileResubmitTask(UpdateProfileModuleHelper helper, SSUpdateProfileModelVO vo, SSWalletSdkProfileValidationListener listener,
                        SSDesignVO design, Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.design = design;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performResubmitProfile =====");
        }
        // The resubmit call carries no sync flag, so the session's current one is kept.
        ProfileValidateTask.scanDocument(helper, vo, listener, design, WalletSession.getInstance().isSyncEnabled(), activity, true);
    }
}
