/*
 * Runnable queued by ChangeMobileNumberModuleHelper.performChangeMobileNumber that checks the
 * request model on the executor thread. It then either reports a validation error or starts the
 * change through ChangeMobileNumberModelService. Missing fields are gathered into one message, so
 * the caller learns of every gap at once. When the model is valid, the service receives a
 * ChangeMobileNumberOtpCallback holding this task; OtpValidationDispatch later reaches the
 * listener stored here through that callback.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkChangeMobileNumberListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ChangeMobileNumberModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;

class ChangeMobileNumberTask implements Runnable {

    final ChangeMobileNumberModuleHelper helper;
    final SSChangeMobileNumberModelVO vo;
    final SSWalletSdkChangeMobileNumberListener listener;
    final Context context;
    /**
     * Forwarded unchanged to the service as its last argument; the helper fills it from its
     * isDummy parameter.
     */
    final boolean flag;

    ChangeMobileNumberTask(
            ChangeMobileNumberModuleHelper helper,
            SSChangeMobileNumberModelVO vo,
            SSWalletSdkChangeMobileNumberListener listener,
            Context context,
            boolean flag) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        if ((WalletSdkRuntime.getLogger() != null) && (WalletSdkRuntime.getLogger().isDebugEnabled())) {
            WalletSdkRuntime.getLogger().info("ChangeMobileNumberModuleHelper :: " + "===== performChangeMobileNumber =====");
        }

        // Each missing field appends its name plus ", "; for example, an empty new number and a
        // null login type give "NewMobileNo, LoginType, ".
        String invalidFields = StringFormatUtil.isEmptyString(vo.getNewMobileNo()) ? new StringBuilder().append("NewMobileNo").append(", ").toString() : "";
        invalidFields = new StringBuilder().append(invalidFields).append(StringFormatUtil.isEmptyString(vo.getNewMobileNoCountryCode()) ? new StringBuilder().append("NewMobileNoCountryCode").append(", ").toString() : "").toString();
        invalidFields = new StringBuilder().append(invalidFields).append(vo.getLoginType() == null ? new StringBuilder().append("LoginType").append(", ").toString() : "").toString();
        // The current number's country code is required only for mobile-number logins; a null
        // login type fails this comparison, so the check is skipped and only LoginType is
        // reported.
        if (vo.getLoginType() == SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo) {
            invalidFields = new StringBuilder().append(invalidFields).append(StringFormatUtil.isEmptyString(vo.getMobileNoCountryCode()) ? new StringBuilder().append("MobileNoCountryCode").append(", ").toString() : "").toString();
        }

        if (!StringFormatUtil.isEmptyString(invalidFields)) {
            // Drops the trailing ", " (two characters), so the example above becomes
            // "SSChangeMobileNumberModelVO :: NewMobileNo, LoginType".
            String debugDescription = invalidFields.substring(0, invalidFields.length() - 2);
            debugDescription = new StringBuilder().append("SSChangeMobileNumberModelVO :: ").append(debugDescription).toString();
            // Reported through the SDK implementation with input-validation type and code 80001;
            // the user-facing message comes from a string resource, while the field list goes into
            // the debug description, and the service is not called.
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    debugDescription), listener);
        } else {
            // Runs on the executor thread; the callback wraps this task so later steps can reach
            // the listener and the other fields.
            ChangeMobileNumberModelService.getInstance().performChangeMobileNumber(
                    context, vo, new ChangeMobileNumberOtpCallback(this), flag);
        }
    }
}
