package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

/**
 * Result of the bind gateway web view opened by OpenGatewayCreditCardRunnable for an entered card.
 * Whether the page finished or the user closed it, the bind status is checked; a request id the
 * page did not give is taken from the bind response.
 */
class OpenGatewayCreditCardCallback implements BindCardCallback {
    final OpenGatewayCreditCardRunnable runnable;

    OpenGatewayCreditCardCallback(OpenGatewayCreditCardRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser) {
        // The web view may return no request id. The bind response's id fills it in, so the status
        // check has one.
        if (StringFormatUtil.isEmptyString(bindCardModelVO.getTransactionRequestId())) {
            bindCardModelVO.setTransactionRequestId(runnable.bindCardModel.getTransactionRequestId());
        }
        // This walks back through the callback chain to the BindCardTask that started the flow.
        BindCardTask task = runnable.callback.callback.task;
        // The same status check runs whether or not cancelledByUser is true.
        task.helper.checkStatusFromTopUpWebView(task.activity, bindCardModelVO, true, task.listener);
    }

    @Override
    public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
        // A finished page is handled as a result that the user did not cancel.
        onBindCardResult(bindCardModelVO, false);
    }

    @Override
    public void onBindCardCancelled() {
        // Cancelling only removes the loading view. The listener is not called.
        LoadingViewDialog.dismissLoading();
    }

    @Override
    public void onError(SSError error) {
        // This is the same task lookup as in onBindCardResult.
        BindCardTask task = runnable.callback.callback.task;
        task.helper.notifyError(error, task.listener);
    }
}
