/*
 * Serves two roles for one GatewayLaunchTask. As the bind card screen's callback, it merges the
 * entered card into the passthrough request and sends it. As the service callback of that send, it
 * handles the answer. The order is fixed: onBindCardSuccess must fill in the card before
 * directSpending reads the request. Card screen errors and send failures both reach the listener
 * through notifyError, while a cancel only closes the loading view.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.DirectSpendingManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingPassthroughDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

/**
 * Card entry step of GatewayLaunchTask for iPay88 and eGHL. The card entered on the bind card
 * screen joins the passthrough request, which is then sent; on success GatewayLaunchDismissRunnable
 * opens the gateway web view and closes the bind card screen.
 */
class GatewayLaunchDismissOpenRunnable implements BindCardCallback, BaseServiceModel.ServiceCallback {
    /**
     * Shared with GatewayLaunchDismissRunnable and its web view listener, which reads it as
     * runnable.parent.parent.
     */
    final GatewayLaunchTask parent;

    GatewayLaunchDismissOpenRunnable(GatewayLaunchTask parent) {
        this.parent = parent;
    }

    @Override
    public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
        // The card as typed on the bind card screen; its number, expiry and CVV go into the
        // request.
        SSWalletCardVO enteredCard = bindCardModelVO.getBindCardDetail().getCreditDebitCard();
        SSSpendingPassthroughDetailVO detail = parent.request.getSpendingPassthroughDetail();
        // With no card in the request, the entered object is used as is. Otherwise the existing
        // object keeps its other fields, such as a stored card id, and only number, expiry and CVV
        // are overwritten.
        if (detail.getCreditDebitCard() == null) {
            detail.setCreditDebitCard(enteredCard);
        } else {
            detail.getCreditDebitCard().setCardNumber(enteredCard.getCardNumber());
            detail.getCreditDebitCard().setExpiryDate(enteredCard.getExpiryDate());
            detail.getCreditDebitCard().setCvv(enteredCard.getCvv());
        }
        // Passing this routes the send's answer to onSuccess or onFailure below.
        DirectSpendingManager.getInstance().directSpending(parent.activity, parent.request, this);
    }

    /**
     * Left empty; this flow acts only on onBindCardSuccess, onBindCardCancelled and onError.
     */
    @Override
    public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser) {
    }

    @Override
    public void onBindCardCancelled() {
        // Only the loading view closes; the listener receives no callback for a cancel.
        LoadingViewDialog.dismissLoading();
    }

    @Override
    public void onError(SSError error) {
        parent.helper.notifyError(error, parent.listener);
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return parent.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The returned model carries the gateway URLs; the bind card screen is still open at this
        // point.
        SharedHandler.runOnUiThread(new GatewayLaunchDismissRunnable(this, (SSSpendingPassthroughModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        parent.helper.notifyError(error, parent.listener);
    }
}
