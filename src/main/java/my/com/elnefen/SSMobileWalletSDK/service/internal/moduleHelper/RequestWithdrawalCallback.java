package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

/**
 * Result of RequestWithdrawalTask's withdrawal request. The quote becomes the pending withdrawal
 * that ConfirmWithdrawalTask matches; when amount plus charges exceed the card balance the listener
 * gets error 80300, otherwise it is asked to confirm.
 */
class RequestWithdrawalCallback implements BaseServiceModel.ServiceCallback {
    private final RequestWithdrawalTask task;

    RequestWithdrawalCallback(RequestWithdrawalTask task) {
        this.task = task;
    }

    RequestWithdrawalTask getTask() {
        return task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        SSWithdrawalModelVO result = (SSWithdrawalModelVO) resultObj;
        // ConfirmWithdrawalTask compares the card id, so a reply without a card keeps the request's.
        if (result.getSelectedWalletCard() == null) {
            result.setSelectedWalletCard(task.vo.getSelectedWalletCard());
        }
        // Stored before the balance check, so even a quote that fails the check stays as the
        // pending withdrawal.
        task.moduleHelper.setPendingWithdrawal(result);

        if (isBalanceInsufficient(result)) {
            SharedHandler.runOnUiThread(new InsufficientBalanceErrorNotifier(this));
        } else {
            // The api type is recorded only on the confirm path; an insufficient balance leaves it
            // unchanged.
            WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
            SharedHandler.runOnUiThread(new ConfirmWithdrawalCallback(this, result));
        }
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.moduleHelper.notifyError(error, task.listener);
    }

    /**
     * Amounts are whole numbers in minor units; a value that does not parse skips the check.
     */
    private boolean isBalanceInsufficient(SSWithdrawalModelVO result) {
        try {
            // Equal is allowed: a balance of 10000 with amount 9950 and charges 50 passes, but
            // charges of 51 make 10001 and fail.
            long balance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(task.vo.getSelectedWalletCard().getCardId()).getCardBalance());
            long amount = Long.parseLong(task.vo.getWithdrawalDetail().getAmount());
            long charges = 0;
            // Missing or empty charges count as 0.
            if (result.getWithdrawalDetail() != null && !StringFormatUtil.isEmptyString(result.getWithdrawalDetail().getWithdrawalCharges())) {
                charges = Long.parseLong(result.getWithdrawalDetail().getWithdrawalCharges());
            }
            return amount + charges > balance;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
