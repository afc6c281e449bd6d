/*
 * Runs OTP create, send, third-party validate and verify requests as tasks on one background
 * executor, and remembers the last saved OTP request so later calls can be checked against it.
 * saveLastOtp stores a partial copy of a request together with the API type that made it.
 * getLastOtpModel returns that copy only to the same API type. validateOtpRequest checks a new
 * request against it. resetProcess cancels the latest task and clears that memory, so
 * validateOtpRequest fails until saveLastOtp runs again. notifyError and notifyResponse send
 * results to the caller's listener on the UI thread.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

import org.junit.Assert;

public class OtpModuleHelper {


    /**
     * Created lazily by getInstance; the constructor asserts it is still null.
     */
    private static OtpModuleHelper instance = null;

    private static final String LOG_TAG   = "OtpModuleHelper :: ";
    private static final String SEPARATOR   = ", ";

    /**
     * Only the most recently submitted task; each perform method overwrites it.
     */
    private Future<?> pendingFuture;

    /**
     * apiType and lastOtpModel are set together by saveLastOtp and cleared together by
     * clearLastOtp; both must be non-null for any validation to pass.
     */
    WalletSdkApiType apiType;
    SSOtpModelVO lastOtpModel;

    /**
     * A single worker thread, so OTP tasks never overlap and run in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public OtpModuleHelper() {

        // Fails with AssertionError if an instance already exists.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static final OtpModuleHelper getInstance()
    {
        if (instance == null) {
            synchronized (OtpModuleHelper.class) {
                if (instance == null)
                    instance = new OtpModuleHelper();
            }
        }

        return instance;
    }

    public final void resetProcess() {
        WalletSdkRuntime.getLogger().verbose(LOG_TAG + "resetProcess");
        // cancel(true) interrupts the latest task if it is running, and the saved OTP is then
        // dropped.
        if (pendingFuture != null) {
            pendingFuture.cancel(true);
        }
        clearLastOtp();
    }

    /*
      Function : OTP Create
     */

    public final void performOtpCreate(Activity activity, SSOtpModelVO otpModelVO, SSWalletSdkListener callbackListener) {
        // Each perform method wraps its request in a task that is given this helper, so the task
        // can reach the saved OTP state and the notify methods.
        this.pendingFuture = this.executor.submit(new OtpCreateTask(this, otpModelVO, callbackListener, activity));
    }

    /*
      Function : Third Party OTP Validate
     */

    public final void performThirdPartyOtpValidate(Activity activity, SSOtpModelVO otpModelVO, SSWalletSdkListener callbackListener) {
        this.pendingFuture = this.executor.submit(new ThirdPartyOtpValidateRunnable(this, otpModelVO, callbackListener, activity));
    }

    /*
      Function : Third Party OTP Validate Check
     */

    public final void performOtpVerify(Activity activity, SSOtpModelVO otpModelVO, SSWalletSdkListener callbackListener) {
        // Despite its name, this submits the ThirdPartyOtpValidateCheckRunnable task.
        this.pendingFuture = this.executor.submit(new ThirdPartyOtpValidateCheckRunnable(this, otpModelVO, callbackListener, activity));
    }

    /*
        Function : OTP Resend
       */

    public final void performOtpSend(Activity activity, SSOtpModelVO otpModelVO, SSWalletSdkListener callbackListener) {
        this.pendingFuture = this.executor.submit(new OtpSendTask(this, otpModelVO, callbackListener, activity));
    }

    /******************************* Private Helper Methods *************************************************************************/

    void notifyError(SSError error, SSWalletSdkListener callbackListener) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
            // Logged with its code before the listener is notified, and only when a logger exists
            // with error level enabled.
            WalletSdkRuntime.getLogger().error(WalletSdkUtil.appendErrorCode(error.getCode(), error.getMessage()));
        }
        // The listener's onError runs on the UI thread rather than on the executor thread.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackListener.onError(error);
            }
        });
    }

    void notifyResponse(SSResponseVO responseVO, SSWalletSdkListener callbackListener) {
        // The listener's onResponseCompleted is likewise posted to the UI thread.
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackListener.onResponseCompleted(responseVO);
            }
        });
    }

    private final void clearLastOtp() {
        apiType = null;
        lastOtpModel = null;
    }

    public final SSOtpModelVO getLastOtpModel(WalletSdkApiType apiType) {
        // Example: after saveLastOtp(vo, A), getLastOtpModel(A) returns the copy and
        // getLastOtpModel(B) returns null. Enum values are compared by identity.
        return this.apiType != null && lastOtpModel != null && this.apiType == apiType ? lastOtpModel : null;
    }

    public final void saveLastOtp(SSOtpModelVO otpModelVO, WalletSdkApiType apiType){
        // Builds new SSOtpModelVO and SSOtpVO objects holding only the wallet id, login id, login
        // type and OTP type, pac number and value. Later calls to setters on the caller's objects
        // do not change the saved copy. otpModelVO.getOtp() must be non-null.
        SSOtpModelVO otpModelVO1 = new SSOtpModelVO();
        otpModelVO1.setWalletId(otpModelVO.getWalletId());
        otpModelVO1.setLoginId(otpModelVO.getLoginId());
        otpModelVO1.setLoginType(otpModelVO.getLoginType());
        SSOtpVO otpVO = new SSOtpVO();
        otpVO.setOtpType(otpModelVO.getOtp().getOtpType());
        otpVO.setOtpPacNo(otpModelVO.getOtp().getOtpPacNo());
        otpVO.setOtpValue(otpModelVO.getOtp().getOtpValue());
        otpModelVO1.setOtp(otpVO);
        this.lastOtpModel = otpModelVO1;
        this.apiType = apiType;
    }

    boolean validateOtpRequest(SSOtpModelVO otpModelVO, WalletSdkApiType apiType, SSWalletSdkListener callbackListener) {
        boolean pres = false;
        // Despite its name, validationError == true means the request passed; it starts false and
        // is the return value.
        boolean validationError = pres;
        String errorDesc;

        // Passes the gate only when an OTP is saved and either the API types match or the caller
        // is CDCVM validation, which accepts a save from any API type. Otherwise errorDesc names
        // both types and the 80000 report at the end fires.
        if (this.apiType != null && lastOtpModel != null && (apiType == WalletSdkApiType.WalletSdkApiTypePerformCdcvmValidation || this.apiType == apiType)) {
            // The new request must use the same OTP type as the saved one; otherwise the else
            // branch below sets a message naming both types.
            if(lastOtpModel.getOtp().getOtpType() == otpModelVO.getOtp().getOtpType()) {
                // This default message is what gets reported when the switch falls to an unlisted
                // OTP type.
                errorDesc = LOG_TAG;
                switch (otpModelVO.getOtp().getOtpType()) {
                    case OtpTypeRegistration:
                    case OtpTypeLogin:
                    case OtpTypeLoginSwitchDevice:
                    case OtpTypeForgotPassword: {
                        // Login-based OTP types need loginId and loginType on both the saved and
                        // the new request.
                        String missingParamString ="";
                        if(StringFormatUtil.isEmptyString(lastOtpModel.getLoginId()) ||
                                StringFormatUtil.isEmptyString(otpModelVO.getLoginId())) {
                            missingParamString += "LoginId";
                            missingParamString += ", ";
                        }
                        if(lastOtpModel.getLoginType() == null ||
                            otpModelVO.getLoginType() == null) {
                            missingParamString += "LoginType";
                            missingParamString += ", ";
                        }

                        // Missing fields report 80001 with the field list and return false
                        // directly, so the report at the end does not fire as well.
                        if(!StringFormatUtil.isEmptyString(missingParamString)) {
                            missingParamString = "SSOtpModelVO :: " + missingParamString.substring(0, missingParamString.length() - SEPARATOR.length());
                            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                                    "SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80001",
                                    null,
                                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                                    null,
                                    missingParamString), callbackListener);
                            return false;
                        }else if(lastOtpModel.getLoginId().equalsIgnoreCase(otpModelVO.getLoginId()) &&
                                    lastOtpModel.getLoginType() == otpModelVO.getLoginType()){
                            validationError = true;
                        }else {
                            // A mismatched login reports 80001 with the invalid-login message and
                            // returns.
                            validationError = false;
                            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
                                WalletSdkRuntime.getLogger().error("Error occurred due to mismatch loginID & loginType!");
                            }
                            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                                    "SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80001",
                                    null,
                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_LOGIN_INFO),
                                    null,
                                    null),callbackListener);
                            return false;
                        }
                        break;
                    }
                    case OtpTypeWithdrawal:
                    case OtpTypeAccountRemoval:
                    case OtpTypeUnbindCard:
                    case OtpTypeChangeMobileNo:
                    case OtpTypeForgotCdcvmPin:
                    case OtpTypeResetCardPin: {
                        // Wallet-based OTP types need a walletId on both the saved and the new
                        // request.
                        String missingParamString ="";
                        if(StringFormatUtil.isEmptyString(lastOtpModel.getWalletId()) ||
                                StringFormatUtil.isEmptyString(otpModelVO.getWalletId())) {
                            missingParamString += "WalletId";
                            missingParamString += ", ";
                        }

                        if(!StringFormatUtil.isEmptyString(missingParamString)) {
                            missingParamString = "SSOtpModelVO :: " + missingParamString.substring(0, missingParamString.length() - SEPARATOR.length());
                            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                                            "SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeInputValidationAlert,
                                            "80001",
                                            null,
                                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                                            null,
                                            missingParamString),
                                    callbackListener);
                            return false;
                        }else if(lastOtpModel.getWalletId().equalsIgnoreCase(otpModelVO.getWalletId())) {
                            validationError = true;
                        }else {
                            validationError = false;
                            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
                                WalletSdkRuntime.getLogger().error("Error occurred due to missing/mismatch walletID!");
                            }
                            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                                            "SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeApplication,
                                            "80002",
                                            null,
                                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                            null,
                                            null),
                                    callbackListener);
                            return false;
                        }
                        break;
                    }
                    case OtpTypeEnableOob:
                    case OtpTypeForceChangeMobileNo:
                        // These two types pass once the API and OTP type checks have matched, with
                        // no identity comparison.
                        validationError = true;
                        break;
                    default:
                        // Any other OTP type fails and is reported with the default errorDesc.
                        validationError = false;
                        break;
                }
            } else {
                validationError = false;
                errorDesc = "OtpModuleHelper :: Param OtpModelVo.OtpType :" + otpModelVO.getOtp().getOtpType() +
                        " does not match with last created OtpModelVo.OtpType :" + lastOtpModel.getOtp().getOtpType();
            }
        } else {
            errorDesc = "OtpModuleHelper :: Previous completed api :" + apiType + " does not match with OTP creation API :" + this.apiType;
        }

        // Branches that already reported have returned false, so each failed call reports exactly
        // one error.
        if(!validationError) {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isErrorEnabled()) {
                WalletSdkRuntime.getLogger().error(errorDesc);
            }
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeApplication,
                    "80000",
                    null,
                    errorDesc,
                    null,
                    null),
                    callbackListener);
        }
        return validationError;
    }
}
