/*
 * Runnable queued by ChangeMobileNumberModuleHelper.performForceChangeMobileNumber. It applies the
 * same required-field checks as the non-forced change. The difference is that it calls
 * performForceChangeMobileNumber on ChangeMobileNumberModelService with a ForceChangeOtpCallback.
 * Missing fields are collected into one comma-separated list and reported as a single validation
 * error, and the service is then left uncalled. ForceOtpValidationDispatch later reads the
 * listener through that callback's task field.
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

class ForceChangeMobileNumberTask implements Runnable {

    final ChangeMobileNumberModuleHelper helper;
    final SSChangeMobileNumberModelVO vo;
    final SSWalletSdkChangeMobileNumberListener listener;
    final Context context;
    /**
     * The helper's isDummy value, forwarded to the service untouched.
     */
    final boolean flag;

    ForceChangeMobileNumberTask(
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
            WalletSdkRuntime.getLogger().info("ChangeMobileNumberModuleHelper :: " + "===== performForceChangeMobileNumber =====");
        }

        // Fields are checked in a fixed order, and each failing one adds its name and ", "; an
        // empty new country code alone yields "NewMobileNoCountryCode, ".
        String invalidFields = StringFormatUtil.isEmptyString(vo.getNewMobileNo()) ? new StringBuilder().append("NewMobileNo").append(", ").toString() : "";
        invalidFields = new StringBuilder().append(invalidFields).append(StringFormatUtil.isEmptyString(vo.getNewMobileNoCountryCode()) ? new StringBuilder().append("NewMobileNoCountryCode").append(", ").toString() : "").toString();
        invalidFields = new StringBuilder().append(invalidFields).append(vo.getLoginType() == null ? new StringBuilder().append("LoginType").append(", ").toString() : "").toString();
        // MobileNoCountryCode is required only for LoginTypeMobileNo; with a null login type the
        // comparison is false, so LoginType is the only login-related entry.
        if (vo.getLoginType() == SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo) {
            invalidFields = new StringBuilder().append(invalidFields).append(StringFormatUtil.isEmptyString(vo.getMobileNoCountryCode()) ? new StringBuilder().append("MobileNoCountryCode").append(", ").toString() : "").toString();
        }

        if (!StringFormatUtil.isEmptyString(invalidFields)) {
            // Removing the last two characters drops the trailing separator:
            // "NewMobileNoCountryCode, " becomes "NewMobileNoCountryCode", which is then prefixed
            // with the model's class name.
            String debugDescription = invalidFields.substring(0, invalidFields.length() - 2);
            debugDescription = new StringBuilder().append("SSChangeMobileNumberModelVO :: ").append(debugDescription).toString();
            // Validation errors go through the SDK implementation's reportError with code 80001;
            // the message shown to the user is a localized resource, and the field list is kept as
            // debug text.
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    debugDescription), listener);
        } else {
            // Reached only when every required field is present; the callback holds this task so
            // the forced-change listener stays reachable.
            ChangeMobileNumberModelService.getInstance().performForceChangeMobileNumber(
                    context, vo, new ForceChangeOtpCallback(this), flag);
        }
    }
}
