/*
 * Validates an unbind request on the worker thread and hands it to BindCardService only when the
 * selected card is known. The selected wallet card must have a non-empty card id, or code 80001
 * names CardId; that id must then match a card in the session snapshot, or code 80003 is reported.
 * Both errors go through SSMobileWalletSdkImpl.reportError. A valid request continues with an
 * UnbindCardCallback built from this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BindCardService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class UnbindCardTask implements Runnable {

    final BindCardModuleHelper helper;

    final SSBindCardModelVO bindCardModel;

    final Activity activity;

    final SSWalletSdkBindCardListener listener;

    UnbindCardTask(final BindCardModuleHelper helper,
                   final SSBindCardModelVO bindCardModel,
                   final Activity activity,
                   final SSWalletSdkBindCardListener listener) {
        this.helper = helper;
        this.bindCardModel = bindCardModel;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        SSError ssError;
        String  errorMsg;
        String  methodLogPrefix;
        methodLogPrefix = BindCardModuleHelper.logPrefix;

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performUnbindCard =====");
        }

        errorMsg = "";
        // getSelectedWalletCard must be non-null; only the card id is checked.
        if( StringFormatUtil.isEmptyString(bindCardModel.getSelectedWalletCard().getCardId()) != false )
        {
            errorMsg += "CardId" + BindCardModuleHelper.separator;
        }

        if( StringFormatUtil.isEmptyString(errorMsg) == false )
        {
            // With the one possible field, "CardId, " trims to "SSBindCardModelVO :: CardId".
            errorMsg = "SSBindCardModelVO :: " + errorMsg.substring( 0, errorMsg.length()- BindCardModuleHelper.separator.length() );

            ssError = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString( R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    errorMsg);
            SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
        }
        else
        {
            SSWalletCardVO walletCardVO;
            // The lookup result serves only as an existence check; the request sent below is still
            // the caller's model, not this snapshot card.
            walletCardVO = WalletSession.getInstance().findCardInSnapshot( bindCardModel.getSelectedWalletCard().getCardId() );

            // A card id that is absent from the snapshot gets its own code, 80003, with the
            // inner-SDK message and no detail text.
            if( walletCardVO == null )
            {
                ssError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80003",
                        null,
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                        null,
                        null);
                SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
            }
            else
            {
                // The caller's activity and model go to the service, and this task is handed to
                // the callback so it can reach the helper and listener.
                BindCardService.getInstance().unbindCard( activity, bindCardModel, new UnbindCardCallback( this ) );
            }
        }
    }
}
