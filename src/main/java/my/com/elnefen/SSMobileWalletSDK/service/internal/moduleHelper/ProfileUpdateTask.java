/*
 * Validates a profile update request and, if it passes, sends it to ProfileService.updateProfile
 * with an UpdateCallback bound to this task. A request flagged refreshAll skips every check.
 * Otherwise, each failed check builds an SSError, hands it with the caller's listener to
 * SSMobileWalletSdkImpl.reportError, and returns. As a result, at most one error is reported per
 * run, and the service is called only when nothing failed.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ProfileService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

class ProfileUpdateTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkListener listener;
    final Context context;

    ProfileUpdateTask(UpdateProfileModuleHelper helper, SSUpdateProfileModelVO vo, SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performUpdateProfile =====");
        }
        // refreshAll bypasses all input checks and goes straight to the service call at the end.
        if (!vo.isRefreshAll()) {
            List<SSWalletProfileVO> walletProfileVOList = this.vo.getUserProfile().getWalletProfileList();
            String messageString = "";
            // When there are no wallet profiles to change, a profile picture is required instead.
            // For example, an empty list and an empty picture give the message "ProfilePicture /
            // WalletProfileList".
            if (walletProfileVOList == null || this.vo.getUserProfile().getWalletProfileList().size() <= 0) {
                if (StringFormatUtil.isEmptyString(this.vo.getUserProfile().getProfilePicture())) {
                    messageString += "ProfilePicture / WalletProfileList, ";
                }
            } else {
                // Only the first wallet profile's id is checked here
                for (SSWalletProfileVO walletProfileVO : this.vo.getUserProfile().getWalletProfileList()) {
                    if (StringFormatUtil.isEmptyString(walletProfileVO.getProfileId())) {
                        messageString += "SSWalletProfileVO.ProfileId, ";
                    }
                    break;
                }
            }
            if (!StringFormatUtil.isEmptyString(messageString)) {
                // Cuts the trailing ", " so that "ProfilePicture / WalletProfileList, " becomes
                // "SSUpdateProfileModelVO :: ProfilePicture / WalletProfileList".
                messageString = "SSUpdateProfileModelVO :: " + messageString.substring(0, (messageString.length() - 2));

                SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null,
                        messageString);
                // Reported as code 80001, an input validation alert with the invalid-input text,
                // and then the task stops before the service call.
                SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
                return;
            }

            // The remaining checks run only when profiles were supplied, so an update with only a
            // picture goes straight to the service.
            if (this.vo.getUserProfile().getWalletProfileList() != null && this.vo.getUserProfile().getWalletProfileList().size() > 0) {
                List<String> existingWalletProfileIds;
                existingWalletProfileIds = new ArrayList<String>();
                // Collects the ids of the wallet profiles held in the current session; every
                // submitted profile id must be one of these.
                for (SSWalletProfileVO walletProfileVO : WalletSession.getInstance().getUserProfile().getWalletProfileList()) {
                    existingWalletProfileIds.add(walletProfileVO.getProfileId());
                }

                // Profiles are checked in list order, and the first failure wins. For example,
                // with session ids A and B and submitted profiles C then A, C fails with 80006 and
                // A is never examined.
                for (SSWalletProfileVO walletProfileVO : this.vo.getUserProfile().getWalletProfileList()) {
                    if (!existingWalletProfileIds.contains(walletProfileVO.getProfileId())) {
                        SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                                SSErrorType.SSErrorTypeInputValidationAlert,
                                "80006",
                                null,
                                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                null,
                                null);
                        SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
                        return;
                    } else if (!StringFormatUtil.isEmptyString(walletProfileVO.getEmail())) {
                        if (!StringFormatUtil.checkEmailFormat(walletProfileVO.getEmail())) {
                            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80007",
                                    null,
                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_EMAIL),
                                    null,
                                    null);
                            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when refreshAll is set or every check passed. UpdateCallback receives this
        // task, so it can reach the helper, the request and the listener.
        ProfileService.getInstance().updateProfile(context, vo, new UpdateCallback(this));
    }
}
