/*
 * Handles the outcome of the withdrawal check, reaching the listener and module helper through
 * WithdrawalCheckTask. onSuccess first keeps the result on the helper and then compares the
 * balance with the charges. An insufficient balance is handed to InsufficientBalanceNotifier on
 * the UI thread. An adequate or unverifiable balance records the SDK's current API type in the
 * session before the response is forwarded.
 */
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
 * Result of WithdrawalCheckTask's withdrawal check. The check is kept as the helper's last
 * withdrawal; a card balance not above the withdrawal charges gives error 80300, otherwise the
 * listener gets the charges and maximum amount.
 */
class CheckWithdrawalCallback implements BaseServiceModel.ServiceCallback {
    private final WithdrawalCheckTask task;

    CheckWithdrawalCallback(WithdrawalCheckTask task) {
        this.task = task;
    }

    /**
     * Exposes the private task to code that holds this callback.
     */
    WithdrawalCheckTask getTask() {
        return task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        SSWithdrawalModelVO result = (SSWithdrawalModelVO) resultObj;
        // Stored before the balance check, so the result is kept even when the withdrawal is then
        // refused.
        task.moduleHelper.lastWithdrawal = result;

        if (isBalanceInsufficient(result)) {
            SharedHandler.runOnUiThread(new InsufficientBalanceNotifier(this));
        } else {
            // The API type is recorded only on the accepted path; an insufficient balance leaves
            // the session's API type unchanged.
            WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
            task.moduleHelper.notifyResponse(result, task.listener);
        }
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.moduleHelper.notifyError(error, task.listener);
    }

    /**
     * Amounts are whole numbers in minor units; a missing or unparsable balance skips the check.
     */
    private boolean isBalanceInsufficient(SSWithdrawalModelVO result) {
        // With no selected card there is no balance to compare, so the withdrawal proceeds.
        if (result.getSelectedWalletCard() == null) {
            return false;
        }
        try {
            long balance = Long.parseLong(result.getSelectedWalletCard().getCardBalance());
            // Charges default to 0 when the withdrawal detail or its charges are absent.
            long charges = 0;
            if (result.getWithdrawalDetail() != null && !StringFormatUtil.isEmptyString(result.getWithdrawalDetail().getWithdrawalCharges())) {
                charges = Long.parseLong(result.getWithdrawalDetail().getWithdrawalCharges());
            }
            // Balance "5000" with charges "150" gives 5000 <= 150, which is false, so the
            // withdrawal proceeds. Balance "150" with charges "150", or balance "0" with no
            // charges, is insufficient.
            return balance <= charges;
        } catch (NumberFormatException e) {
            // A null balance also ends here, because Long.parseLong throws NumberFormatException
            // for null.
            return false;
        }
    }
}
