/*
 * Runs a bind-card status check on the worker thread after a top-up web view. It sets the helper's
 * statusCheckActive flag, then builds a new request holding only the token id from UserDataHandler
 * as wallet id and the caller's transaction request id. It passes that request to BindCardService
 * with a BindCardTopUpStatusCallback built from this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BindCardService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

import card.UserDataHandler;

class BindCardTopUpStatusTask implements Runnable {

    final BindCardModuleHelper helper;

    final SSBindCardModelVO bindCardModel;

    final Activity activity;

    final SSWalletSdkBindCardListener listener;

    final boolean fromWebView;

    BindCardTopUpStatusTask(final BindCardModuleHelper helper,
                            final SSBindCardModelVO bindCardModel,
                            final Activity activity,
                            final SSWalletSdkBindCardListener listener,
                            final boolean fromWebView) {

        this.helper = helper;
        this.bindCardModel = bindCardModel;
        this.activity = activity;
        this.listener = listener;
        this.fromWebView = fromWebView;
    }

    public void run() {
        // Set before the service call, so a checkStatusFromTopUpWebView call made while this flag
        // stays true starts no further check.
        helper.statusCheckActive = true;
        SSBindCardModelVO bindCardModelVO = new SSBindCardModelVO();
        // The wallet id comes from UserDataHandler's token, not from the caller's model.
        bindCardModelVO.setWalletId( UserDataHandler.getInstance().getTokenId() );
        bindCardModelVO.setTransactionRequestId( bindCardModel.getTransactionRequestId() );

        BindCardService.getInstance().checkBindCardStatus( activity,
                bindCardModelVO,
                new BindCardTopUpStatusCallback(this));
    }
}
