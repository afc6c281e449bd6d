/*
 * Validates a bind-card request on the worker thread and routes it either to the SDK's own
 * bind-card screen or to the bind-card service. It first stores the caller's design in the
 * session, then requires a wallet id and a profile id, reporting code 80001 if either is empty. It
 * reports code 80006 if the session has no wallet cards for that profile. Results come back
 * through OpenBindCardCallback or BindCardCallback, and each is built from this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BindCardService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class BindCardTask implements Runnable {

    final BindCardModuleHelper helper;

    final SSDesignVO designVo;

    /**
     * OpenGatewaySelectedCardRunnable reads this model back through its callback's task to get the
     * selected card id.
     */
    final SSBindCardModelVO bindCardModel;

    final SSWalletSdkBindCardListener listener;

    final Activity activity;

    BindCardTask(final BindCardModuleHelper helper,
                 final SSDesignVO design,
                 final SSBindCardModelVO ssBindCardModelVO,
                 final SSWalletSdkBindCardListener listener,
                 final Activity activity) {

        this.helper = helper;
        this.designVo = design;
        this.bindCardModel = ssBindCardModelVO;
        this.listener = listener;
        this.activity = activity;
    }

    public void run() {
        SSError ssError;
        String  errorMsg;
        String  methodLogPrefix;
        methodLogPrefix = BindCardModuleHelper.logPrefix;

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performBindCard =====");
        }

        // Try to save the custom design...
        WalletSession.getInstance().setDesign( designVo );
        // Missing field names are gathered as "Name, " pieces, so that a single error can list all
        // of them.
        errorMsg = "";
        // The != false form is just a test for true; an empty wallet id adds WalletID to the list.
        if( StringFormatUtil.isEmptyString(bindCardModel.getWalletId()) != false )
        {
            errorMsg += "WalletID" + BindCardModuleHelper.separator;
        }
        // The chained getters need getBindCardDetail and its card to be non-null; this profile id
        // is also the one used for the card lookup below.
        if( StringFormatUtil.isEmptyString(bindCardModel.getBindCardDetail().getCreditDebitCard().getProfileId()) != false )
        {
            errorMsg += "ProfileID" + BindCardModuleHelper.separator;
        }

        if( StringFormatUtil.isEmptyString(errorMsg) == false )
        {
            // Cuts off the trailing separator: with both fields missing, "WalletID, ProfileID, "
            // loses its last 2 characters and becomes "SSBindCardModelVO :: WalletID, ProfileID".
            errorMsg = "SSBindCardModelVO :: " + errorMsg.substring( 0, errorMsg.length()- BindCardModuleHelper.separator.length() );

            ssError = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString( R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    errorMsg);
            // Input errors go through SSMobileWalletSdkImpl.reportError, not the helper's
            // notifyError, and no binding is attempted.
            SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
        }
        else
        {
            // A null result means the session holds no cards for this profile, so code 80006 is
            // reported with the inner-SDK message and no detail text.
            if( WalletSession.getInstance().getWalletCardsForProfile( bindCardModel.getBindCardDetail().getCreditDebitCard().getProfileId() ) == null )
            {
                // No wallet cards are loaded for this profile...
                ssError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80006",
                        null,
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                        null,
                        null);
                SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
            }
            else {
                // Only the profile id is set on this new card object before it is passed to the
                // bind-card screen.
                SSWalletCardVO walletCardVO = new SSWalletCardVO();
                walletCardVO.setProfileId(bindCardModel.getBindCardDetail().getCreditDebitCard().getProfileId());

                // For these two gateway types the card is entered on the SDK's own bind-card
                // screen; any other gateway type, including null, goes to the bind-card service.
                if ( (bindCardModel.getBindCardDetail().getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeIPay88) ||
                     (bindCardModel.getBindCardDetail().getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeEGHL) )
                {

                    // The screen opens in new-entry mode with the caller's wallet id, and the task
                    // is handed over so the callback can reach its listener.
                    WalletSdkViewControlManager.getInstance().openBindCard( WalletSdkEnum.BindCardViewType.BindCardNewEntry,
                            bindCardModel.getWalletId(),
                            walletCardVO,
                            new OpenBindCardCallback(this));
                }
                else {
                    // The service gets the caller's activity and original model, not the card
                    // object built above.
                    BindCardService.getInstance().bindCard( activity, bindCardModel, new BindCardCallback( this ) );
                }
            }
        }
    }
}
