package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PreAuthCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

/**
 * Result of the pre-auth gateway web view opened by PreAuthDesignCompletionTask. Whether the page
 * finished or the user closed it, the pre-auth status is checked for the request's wallet; a
 * request id the page did not give is taken from the pre-auth response.
 */
class PreAuthDesignCompletionCallback implements PreAuthCallback {
    final PreAuthDesignCompletionTask task;

    PreAuthDesignCompletionCallback(PreAuthDesignCompletionTask task) {
        this.task = task;
    }

    @Override
    public void onPreAuthResult(SSPreAuthModelVO preAuthModelVO, boolean cancelledByUser) {
        // The original request is reached through the completion task and its callback.
        PreAuthDesignTask designTask = task.callback.task;
        // The wallet id always comes from the original request, replacing whatever the page
        // returned.
        preAuthModelVO.setWalletId(designTask.request.getWalletId());
        if (StringFormatUtil.isEmptyString(preAuthModelVO.getTransactionRequestId())) {
            preAuthModelVO.setTransactionRequestId(task.response.getTransactionRequestId());
        }
        // cancelledByUser is not read, so finished and closed pages get the same check.
        designTask.helper.checkPreAuthStatusFromWebView(designTask.activity, preAuthModelVO, false, designTask.listener);
    }
}
