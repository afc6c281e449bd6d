package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BindCardService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

/**
 * Result of the bind card entry screen opened by BindCardTask for iPay88 and eGHL. The number,
 * expiry and CVV entered join the task's card, and the bind request goes out with
 * CreditCardGatewayCallback.
 */
class OpenBindCardCallback implements BindCardCallback {
    final BindCardTask task;

    OpenBindCardCallback(BindCardTask task) {
        this.task = task;
    }

    @Override
    public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
        SSWalletCardVO enteredCard = bindCardModelVO.getBindCardDetail().getCreditDebitCard();
        // The task's own model is the one that gets sent, so its other card and bind details stay
        // as they were.
        SSWalletCardVO card = task.bindCardModel.getBindCardDetail().getCreditDebitCard();
        // Only number, expiry and CVV come from the screen. Every other card field keeps the
        // task's value.
        card.setCardNumber(enteredCard.getCardNumber());
        card.setExpiryDate(enteredCard.getExpiryDate());
        card.setCvv(enteredCard.getCvv());
        // CreditCardGatewayCallback keeps this callback, so later steps can reach the task.
        BindCardService.getInstance().bindCard(task.activity, task.bindCardModel, new CreditCardGatewayCallback(this));
    }

    @Override
    public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser) {
    }

    @Override
    public void onBindCardCancelled() {
        // Cancelling only removes the loading view. The listener is not called.
        LoadingViewDialog.dismissLoading();
    }

    @Override
    public void onError(SSError error) {
        // Screen errors reach the task's listener through the helper.
        task.helper.notifyError(error, task.listener);
    }
}
