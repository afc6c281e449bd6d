/*
 * Every backend request goes through one shared object. Each public perform method packs the
 * caller's JSON payload, the environment's merchant key and partner id, and the current locale
 * into a ServiceVO. It then passes that ServiceVO, the endpoint URL and the activity held by
 * ApplicationVO to BaseServiceAdapter.startServiceInBackground, and returns whatever that call
 * returns. When the adapter throws SSError, all but one method pass it through
 * postProcessServiceError before rethrowing it. That step fills in a default message for
 * application errors that have none and, if alerts are on and a context is set, shows the message
 * in a one-button dialog. Callers set the locale and the context beforehand through setters; the
 * alert flag is set per call by the methods that take an isPromptAlert argument, and it is reset
 * to true afterwards.
 */
package com.TELSALIO.payandgo.internal.model;

import android.content.Context;

import com.TELSALIO.payandgo.internal.model.vo.ApplicationVO;
import com.TELSALIO.payandgo.internal.model.vo.EnvironmentVO;
import com.TELSALIO.payandgo.internal.model.vo.ServiceVO;
import com.TELSALIO.payandgo.internal.service.BaseServiceAdapter;
import com.TELSALIO.payandgo.internal.uicomponent.AlertDialogHandler;
import com.TELSALIO.payandgo.internal.uicomponent.AlertDialogHandlerDelegate;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

public class ServiceModel {
    /**
     * Filled by getInstance on its first call and kept from then on. The setters act on whichever
     * instance they are called on, so only callers that share this instance see the same locale,
     * context and alert flag.
     */
    private static ServiceModel instance;

    // prompt alert operators
    private boolean isPromptAlert = true;

    // For UI control
    private Context currentActiveContext = null;
    /**
     * Null until setSelectedLocale is called. generateServiceVO sends "en" while this is null and
     * sends this value otherwise, so an empty string stored here is sent as an empty locale rather
     * than falling back to "en".
     */
    private String selectedLocale = null;

    // initialise error message
    private final String ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG = "Service currently not available. Please try again later.";

    /**
     * Public, so code may also build separate instances. Each one carries its own locale, context
     * and alert flag, independent of the object kept in instance.
     */
    public ServiceModel() {
    }

    /**
     * Creates the shared object on the first call, with the alert flag true and the locale and
     * context null, and returns that same object on each later call.
     */
    public static final ServiceModel getInstance() {
        if (instance == null) {
            instance = new ServiceModel();
        }
        return instance;
    }

    /**
     * Read by postProcessServiceError: while this is null no error dialog appears, whatever the
     * alert flag holds.
     */
    public Context getCurrentActiveContext() {
        return currentActiveContext;
    }

    /**
     * Set this to the Context that should host error dialogs before making a request whose failure
     * should reach the user; passing null turns those dialogs off until a new context is set.
     */
    public void setCurrentActiveContext(Context activityContext) {
        currentActiveContext = activityContext;
    }

    public String getSelectedLocale() {
        return this.selectedLocale;
    }

    /**
     * Takes effect from the next request on, because generateServiceVO reads the field each time
     * it builds a ServiceVO. Pass null to return to the "en" default.
     */
    public void setSelectedLocale(String locale) {
        this.selectedLocale = locale;
    }

    /**
     * Returns the adapter's result as an Object for the caller to cast. On SSError the same error
     * object may get a default message and may be shown in a dialog, and it is always rethrown, so
     * callers still handle the failure after the user has seen the alert.
     */
    public Object performInitService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            // The adapter is looked up on each call rather than kept in a field.
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            // Arguments are evaluated left to right: the activity from ApplicationVO, then the
            // URL, then the ServiceVO. A null environmentVO therefore fails inside
            // generateServiceVO with a NullPointerException before the adapter is reached, and the
            // SSError catch below does not intercept it.
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            // Throws the instance returned by postProcessServiceError, which is the caught object
            // itself, carrying any message filled in there.
            throw ssError;
        }
    }

    /**
     * Follows the same path as performInitService. It takes no isPromptAlert argument, so a
     * failure shows a dialog whenever a context is set, because the flag is true outside the calls
     * that lower it.
     */
    public Object performRegisterService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Sends exactly as performRegisterService does; only the URL and the payload the caller
     * supplies tell the two requests apart.
     */
    public Object performRegisterContinueService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The payload string goes into the ServiceVO as given, with no parsing or validation in this
     * class.
     */
    public Object performValidateReferralService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The merchant key and partner id are read from environmentVO on every call, so switching
     * environments only needs a different EnvironmentVO argument.
     */
    public Object performLoginService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * If this fails with an application error that has no server message, the user sees the
     * default sentence followed by the inner code or code in parentheses, when either is present.
     */
    public Object performCdcvmValidationService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * environmentVO is used twice: once to fill the ServiceVO and again as the last adapter
     * argument.
     */
    public Object performSetupCdcvmPINService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The fourth adapter argument is the literal false here, as in every request method of this
     * class; callers cannot change it.
     */
    public Object performChangeCdcvmPINService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The request goes out under the activity from ApplicationVO, while any error dialog uses
     * currentActiveContext; the two are set independently.
     */
    public Object performSetupCdcvmFingerprintService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Gets its locale from the field at call time, so a sync started just after setSelectedLocale
     * already carries the new locale.
     */
    public Object performSyncDataService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The result is passed back without inspection; any success or failure codes inside it are
     * left to the caller to read.
     */
    public Object performSpendingQRRequestService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Has no alert-control argument, so a caller that polls this repeatedly gets a dialog for each
     * failed poll while a context is set.
     */
    public Object performSpendingQRCheckStatusService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Errors of types other than application keep their own message, which is shown in the dialog
     * unchanged.
     */
    public Object performSpendingValidateService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Goes through the same single adapter call as the other requests; nothing in this method is
     * specific to the rate calculation beyond the URL and payload.
     */
    public Object performSpendingQRCalculateFXRate(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * A failure here is rethrown after post-processing, so the caller must still treat the
     * confirmation as not done.
     */
    public Object performConfirmSpendingService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * First of the methods that take isPromptAlert. The argument is copied into the field only on
     * the error path, just before postProcessServiceError reads it, so false silences the dialog
     * for this one failure; post-processing then sets the field back to true.
     */
    public Object performTopUpCheckService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            // Runs with the caller's choice now in the field. Example: isPromptAlert false with a
            // context set gives no dialog, the field becomes true again, and the error is still
            // rethrown.
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * On success the isPromptAlert argument is never read and the field keeps its existing value.
     */
    public Object performTopUpFeeRetrievalService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Takes the same per-call alert control as performTopUpCheckService; passing true behaves like
     * the methods without the argument.
     */
    public Object performTopUpService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * No isPromptAlert argument, so whether a dialog appears depends only on whether a context is
     * set.
     */
    public Object performWithdrawalCheckService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Builds a new ServiceVO for this call, so no request data from earlier calls is reused apart
     * from the stored locale.
     */
    public Object performWithdrawalService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Any SSError is post-processed and then rethrown, so callers see a failure even after the
     * dialog has shown it.
     */
    public Object performWithdrawalConfirmService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The returned Object is whatever the adapter produced; this method neither pages nor filters
     * it.
     */
    public Object performTransactionHistoryService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The locale sent with the update is the stored one, or "en" when none has been set.
     */
    public Object performUpdateProfileService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Same path as the other requests, differing only in the URL and payload supplied by the
     * caller.
     */
    public Object performChangeMobileNumberService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * An application error without a message gets the default text, so the user never sees an
     * empty dialog for it.
     */
    public Object performOTPValidationService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Each call sends a fresh request; this class keeps no count or timer between resends.
     */
    public Object performOTPResendService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Sends the payload as given under the environment's merchant key and partner id.
     */
    public Object performOTPRequestService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Does not clear the stored context or locale; those stay set for later requests until their
     * setters are called again.
     */
    public Object performLogoutService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The adapter result is returned unchanged as an Object.
     */
    public Object performInAppPurchaseService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Errors are post-processed before being rethrown, so a failed list fetch shows a dialog
     * whenever a context is set.
     */
    public Object performGetMerchantListService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Lets the caller silence the dialog for this check. Because the argument is written only in
     * the catch block, a successful call never changes the field.
     */
    public Object performSpendingPassthroughCheckService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * With isPromptAlert false and a failure, the field is false only during post-processing and
     * is true again by the time the error is rethrown.
     */
    public Object performSpendingPassthroughService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Has no alert-control argument, so the field's current value, true after any earlier
     * post-processing, decides the dialog together with the context.
     */
    public Object performUpdateCdcvmService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Sends the caller's payload unchanged; no card data is checked or altered in this class.
     */
    public Object performBindCardService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Lets the caller silence the error dialog for this check; the silencing lasts for one failure
     * only.
     */
    public Object performBindCardServiceCheckService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Same request path as performBindCardService, with the URL and payload chosen by the caller.
     */
    public Object performUnbindCardService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Returns the adapter's Object result; an SSError is post-processed first and then rethrown.
     */
    public Object performUnfavouriteBillerService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The locale, merchant key and partner id are attached in generateServiceVO exactly as for
     * every other request.
     */
    public Object performConfigureSupCardService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * A failure with an empty application message shows the default text, with the inner code
     * appended when there is one.
     */
    public Object performGetSubPartnerMerchantListService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Shares the single adapter call used by every request; no card-specific handling happens
     * here.
     */
    public Object performUnlinkSupCardService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Any SSError reaches the caller only after post-processing, including any dialog.
     */
    public Object performLinkSupCardService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Lets the caller suppress the error dialog for this transfer; the error is still rethrown, so
     * the caller must report it itself when it passes false.
     */
    public Object performTransferP2PService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Takes no isPromptAlert argument, so the field keeps its current value, true after any
     * earlier post-processing, and a failure shows a dialog when a context is set.
     */
    public Object performProcessDetachQRService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Sends the payload as given; the caller reads any verification outcome from the returned
     * Object.
     */
    public Object performVerifyP2PService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Post-processes and rethrows any SSError, like the other request methods.
     */
    public Object performRequestP2PService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Returns the adapter result unchanged for the caller to interpret.
     */
    public Object performRequestHistoryService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Lets the caller silence the dialog for this failure; the field is reset to true before the
     * error is thrown.
     */
    public Object performPreAuthCheckService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Same per-call alert control as performPreAuthCheckService; when isPromptAlert is true,
     * dialogs still need a context to appear.
     */
    public Object performPreAuthService(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * On success nothing is written to the alert field; only a failure copies the argument in
     * before post-processing.
     */
    public Object performPreAuthInitiate(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Lets the caller silence the dialog on a failed enquiry, so it can handle the error without
     * one; the flag returns to true once the error is processed.
     */
    public Object performStatusEnquiry(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO, boolean isPromptAlert) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            this.isPromptAlert = isPromptAlert;
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * No alert-control argument, so a failure shows a dialog whenever a context is set.
     */
    public Object performValidateProfile(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Returns the adapter's Object result; errors are post-processed and rethrown.
     */
    public Object performIssueCard(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Uses the activity from ApplicationVO for the request, not the context set through
     * setCurrentActiveContext.
     */
    public Object performActivateCard(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Same path as performActivateCard; only the URL and payload differ.
     */
    public Object performActivatePrePersoCard(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The payload is passed through untouched inside the ServiceVO.
     */
    public Object performChangeCardPin(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Failures show a dialog when a context is set, using the server message or the default text.
     */
    public Object performResetCardPin(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Returns whatever the adapter returns; any limit values in the reply are left to the caller.
     */
    public Object performChangeCardLimit(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Post-processes and rethrows any SSError.
     */
    public Object performViewCardDetails(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * The locale sent is the stored one at call time, or "en" while none is set.
     */
    public Object performChangeCardStatus(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Builds its ServiceVO through generateServiceVO like every other request.
     */
    public Object performRetrieveCardReplacementDetails(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * An SSError is rethrown after any dialog, so the caller must still treat the replacement as
     * failed.
     */
    public Object performCardReplacement(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Same single adapter call as the other card requests.
     */
    public Object performChangeCardSettings(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Has no alert-control argument; dialogs depend on the stored context alone.
     */
    public Object performInitialMyInfo(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Returns the adapter result unchanged; errors go through post-processing before being
     * rethrown.
     */
    public Object performRetrieveMyInfo(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        try {
            BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
            return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
        } catch (SSError ssError) {
            // Post process error
            ssError = postProcessServiceError(ssError);
            throw ssError;
        }
    }

    /**
     * Unlike the other request methods, an SSError from the adapter reaches the caller untouched:
     * no default message is filled in and no dialog is shown, whatever the alert flag or context.
     */
    public Object performRetrieveOccupation(String jsonPayload, String serviceEndPointURL, EnvironmentVO environmentVO) throws SSError {
        BaseServiceAdapter baseServiceAdapter = BaseServiceAdapter.getInstance();
        return baseServiceAdapter.startServiceInBackground(ApplicationVO.getInstance().getActivity(), serviceEndPointURL, generateServiceVO(jsonPayload, environmentVO), false, environmentVO);
    }

    /**
     * Builds a fresh ServiceVO for each request, so nothing but the locale field read here carries
     * over between calls.
     */
    private ServiceVO generateServiceVO(String jsonPayload, EnvironmentVO environmentVO) {
        ServiceVO serviceVO = new ServiceVO();
        // Both the merchant key (from getPmk) and the partner id are read from environmentVO, so
        // the same environment gives the same values in each ServiceVO.
        serviceVO.setMerchantKey(environmentVO.getPmk());
        serviceVO.setPartnerId(environmentVO.getPartnerId());
        serviceVO.setPayload(jsonPayload);

        // Service level will default to English
        String locale = "en";
        // Only null falls back to English. Example: selectedLocale null gives "en", while "ms"
        // gives "ms".
        if (this.selectedLocale != null) {
            locale = this.selectedLocale;
        }

        // Every ServiceVO leaves here with a non-null locale unless the field holds one that is
        // explicitly set.
        serviceVO.setLocale(locale);
        return serviceVO;
    }

    /**
     * Changes only the message of the given error and decides whether to show it; the error's type
     * and codes are read but never altered.
     */
    private SSError postProcessServiceError(SSError ssError) {
        // Every dialog shown here is the single-action kind, matching the lone "OK" button passed
        // below.
        AlertDialogHandler.AlertDialogType dialogType = AlertDialogHandler.AlertDialogType.AlertDialogTypeSingleAction;

        // Only application-type errors with an empty message get a default. Other types keep their
        // message as is, even an empty one, and are still shown in the dialog.
        if (ssError.getType() == SSErrorType.SSErrorTypeApplication && StringFormatUtil.isEmptyString(ssError.getMessage())) {
            // For any missing error message (no error message from server)
            if (!StringFormatUtil.isEmptyString(ssError.getInnerCode())) {
                // The inner code takes priority over the code. Example: inner code "E12" gives
                // "Service currently not available. Please try again later. (E12)", whatever the
                // code holds.
                ssError.setMessage(String.format("%s (%s)", ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG, ssError.getInnerCode()));
            } else if (!StringFormatUtil.isEmptyString(ssError.getCode())) {
                // Reached only when the inner code is empty. Example: code "A7" gives the default
                // sentence followed by " (A7)".
                ssError.setMessage(String.format("%s (%s)", ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG, ssError.getCode()));
            } else {
                // Neither code is present, so the bare default sentence is used.
                ssError.setMessage(ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG);
            }
        }

        // Both conditions must hold: the flag lets a caller silence one failure, and the context
        // check keeps showAlert from being called without a context to show it in.
        if (this.isPromptAlert && currentActiveContext != null) {
            // The delegate's click handler is empty, so pressing the button runs no code here; any
            // recovery is left to whoever catches the rethrown error.
            AlertDialogHandler.showAlert(currentActiveContext, new AlertDialogHandlerDelegate() {
                @Override
                public void alertDialogHandlerButtonDidClicked(int buttonIndex, int clickType) {
                }
            }, dialogType, 0, "WalletTestApp-Internal-ServiceError", ssError.getMessage(), "OK", null);
        } else {
            // Resets the flag so the next failure alerts by default. Since the other branch leaves
            // the flag true, the field is always true once this method returns.
            this.isPromptAlert = true;
        }

        // Returns the same object it was given, so callers rethrow the original error instance
        // with any message set above.
        return ssError;
    }
}
