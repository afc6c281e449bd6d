package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.Calendar;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.FingerprintPopupFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CdcvmCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCdcvmVO;

/**
 * Fingerprint CDCVM validation of performCdcvmValidation. A matched fingerprint validates the
 * transaction type just as a verified PIN does; any other end of the popup (alternate button,
 * sensor error) falls back to the PIN verify view, whose result comes back here as well.
 */
class CdcvmValidateCallback implements FingerprintPopupFragment.FingerprintPopupListener, CdcvmCallback {
    final CdcvmModuleHelper helper;
    final SSMobileWalletSdkEnum.CdcvmTransactionType type;
    final SSWalletSdkCdcvmListener listener;
    final Activity activity;

    CdcvmValidateCallback(CdcvmModuleHelper helper, SSMobileWalletSdkEnum.CdcvmTransactionType type, SSWalletSdkCdcvmListener listener, Activity activity) {
        this.helper = helper;
        this.type = type;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(FingerprintPopupFragment.FingerprintPopupType popupType) {
        // The fingerprint path has no PIN, so an HCE response from here carries a null PIN.
        validated(null);
    }

    @Override
    public void onCancel() {
        // A cancel on the popup ends the flow without falling back to the PIN view.
        listener.onCancelledCdcvm();
    }

    @Override
    public void onFinished(FingerprintPopupFragment.FingerprintPopupType popupType, boolean success, SSError error) {
        // The success flag and the error are not used. Every finish of the popup opens the verify
        // view with this same callback.
        WalletSdkViewControlManager.getInstance().openCdcvm(WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify, this);
    }

    @Override
    public void onCdcvmViewAction(WalletSdkEnum.CDCVMViewType viewType, String pin) {
        // The PIN from the verify view is what an HCE response carries.
        validated(pin);
    }

    /**
     * The CDCVM screen reports its cancel button through this method (see CdcvmModuleHelper).
     */
    @Override
    public void onCdcvmSuccess() {
        listener.onCancelledCdcvm();
    }

    /**
     * Takes no action here, as in CdcvmVerifyCallback.
     */
    @Override
    public void onCdcvmCancelled() {}

    @Override
    public void onError(SSError error) {
        helper.reportError(error, listener);
    }

    /**
     * Records the validation as performCdcvmValidation's PIN path does: isCdcvmValidated passes for
     * this type for five minutes.
     */
    private void validated(String pin) {
        helper.refreshCdcvmState();
        // The time and the type are set together, and they make the window. For example, validated
        // at T, the type passes until T + 300000 ms (5 × 60 × 1000).
        helper.validatedTimeMillis = Calendar.getInstance().getTimeInMillis();
        helper.transactionType = type;

        // Spending and Withdrawal leave the session API type as it was.
        if (type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeSpending
                && type != SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeWithdrawal) {
            WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
        }
        // ViewTopUp first takes the current API type above, and then this overrides it.
        if (type == SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeViewTopUp) {
            WalletSession.getInstance().setApiType(WalletSdkApiType.WalletSdkApiTypePerformTopUpCheck);
        }

        SSCdcvmVO responseVo = new SSCdcvmVO();
        responseVo.setCdcvmValidated(true);
        // Only HCE responses carry the PIN. Other types get none.
        if (type == SSMobileWalletSdkEnum.CdcvmTransactionType.CdcvmTransactionTypeHCE) {
            responseVo.setPin(pin);
        }
        listener.onResponseCompleted(responseVo);
    }
}
