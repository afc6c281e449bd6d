/*
 * Shared base for the wallet service models. Subclasses send a request, pass response mapping to
 * the caller's ServiceCallback through forwardRequest, and report back through deliverResult, or
 * through handleError followed by deliverError. handleError rewrites the error message by error
 * type and code, and it may raise a single-button alert. While that alert is up, alertShown stops
 * deliverError from calling onFailure; the alert's button later clears the flag and delivers the
 * error itself. The context field must be set before handleError runs, because every title and
 * message is loaded from its resources.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSLogger;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import wallet.service.ServiceRequests;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;

public class BaseServiceModel {

    //----------------------------------------------------
    //Variables
    //----------------------------------------------------
    private static BaseServiceModel instance;
    /**
     * Set by subclasses to the value handleError returns; handleError itself resets it to null
     * before it works on a new error.
     */
    protected SSError                lastError = null;
    /**
     * Android context whose resources supply the alert titles and messages; subclasses set it at
     * the start of each request method.
     */
    protected Context                context   = null;

    /**
     * Service type of the most recent error passed to handleError; it is private and is only
     * written in this class.
     */
    private ServiceType              serviceType        = SSMobileWalletCoreEnumType.ServiceType.ServiceTypeUnknown;
    /**
     * Set by handleError when isServiceEnabled refuses the service type, and read through
     * isServiceUnavailable. Every handleError call resets it to false first.
     */
    private boolean                  serviceUnavailable = false;
    /**
     * Cleared by deliverResult and deliverError. While it is true, isServiceEnabled reports every
     * service as disabled.
     */
    protected boolean                processing         = false;
    /**
     * True while an error alert is showing. deliverError skips onFailure while it is set, so the
     * dialog's button handler can deliver the error after the user presses the button.
     */
    protected boolean                alertShown         = false;

    //----------------------------------------------------
    // Functions
    //----------------------------------------------------
    /**
     * The singleton method to get/or create shared instance.
     */
    public static BaseServiceModel getInstance() {
        // Creates the shared instance lazily, and checks again inside the class lock so that two
        // threads racing past the first check still create only one instance.
        if (instance == null) {
            synchronized (BaseServiceModel.class) {
                if (instance == null) instance = new BaseServiceModel();
            }
        }
        return instance;
    }

    public boolean isServiceUnavailable() {
        return serviceUnavailable;
    }

    protected SSError handleError(final ServiceType serviceType, final SSError error, final ServiceCallback context) {
        // Starts as if an alert will be shown. The branches below turn alertShown off for business
        // errors, for unknown error types and for unavailable services.
        this.serviceType                = serviceType;
        this.lastError                  = null;
        this.serviceUnavailable         = false;
        this.alertShown                 = true;

        final String  title            = this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_GENERAL_ERROR_TITLE);
        final String  buttonTitle     = this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK);
        final AlertDialogType alertType = AlertDialogType.AlertDialogTypeSingleAction;

        // alertTag travels with the dialog and comes back in onButtonClicked. 1002 marks a session
        // timeout (code 2002) and 1003 marks a code 1002 error; pressing the button ends the
        // session for both, but not for tag 0.
        int alertTag = 0;
        if (error.getType() == SSErrorType.SSErrorTypeApplication) {
            if (error.getCode().equalsIgnoreCase("2002")) {
                alertTag = 1002;
                error.setMessage(this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_SERVICE_ERROR_SESSION_TIMEOUT));
            }
            // Code 5020 keeps its message as it is.
            else if (!error.getCode().equalsIgnoreCase("5020")) {
                if (error.getCode().equalsIgnoreCase("1002")) {
                    alertTag = 1003;

                    // For code 1002, the inner message fills an empty message and the inner code
                    // is then appended. Example: empty message, inner message Timeout and inner
                    // code E12 give Timeout (E12).
                    if ( StringFormatUtil.isEmptyString( error.getMessage() ) && !StringFormatUtil.isEmptyString( error.getInnerMessage() ) ) {
                        error.setMessage(error.getInnerMessage());
                    }

                    if ( !StringFormatUtil.isEmptyString( error.getMessage() ) && !StringFormatUtil.isEmptyString( error.getInnerCode() ) ) {
                        error.setMessage(String.format("%s (%s)", error.getMessage(), error.getInnerCode()));
                    }
                }
                else if (!this.isServiceEnabled(serviceType)) {
                    // Unavailable service: no alert is raised, the message becomes the fixed
                    // not-available text, and the flag is set for isServiceUnavailable.
                    this.serviceUnavailable = true;
                    this.alertShown         = false;
                    error.setMessage(this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG));
                }
                else {
                    // Service enabled: the server message is dropped so that the fallback below
                    // replaces it.
                    error.setMessage(null);
                }

                // Fallback for an alert that still has no message, including a code 1002 error
                // whose message and inner message were both empty. It uses the generic
                // not-available text followed by the inner code, or else the code, in parentheses;
                // code 3001 with no inner code gives that text then (3001).
                if (this.alertShown && StringFormatUtil.isEmptyString(error.getMessage())) {
                    if ( !StringFormatUtil.isEmptyString( error.getInnerCode() ) ) {
                        error.setMessage(String.format("%s (%s)", this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG), error.getInnerCode()));
                    }
                    else if ( !StringFormatUtil.isEmptyString( error.getCode() ) ) {
                        error.setMessage(String.format("%s (%s)", this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG), error.getCode()));
                    }
                    else {
                        error.setMessage(this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG));
                    }
                }
            }

        }
        // Business errors are passed on without an alert dialog.
        else if (error.getType() == SSErrorType.SSErrorTypeBusiness) {
            this.alertShown = false;
            if (StringFormatUtil.isEmptyString(error.getMessage())) {
                // If the error message is empty, add message into it.
                final String buttonTitle2 = this.context.getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_SERVICE_CURRENTLY_NOT_AVAILABLE_MSG);
                error.setMessage(buttonTitle2);
            }
        }
        else {
            // Any other error type is also passed on without an alert.
            this.alertShown = false;
        }

        if (this.alertShown) {
            // The dialog opens with the session's app context, not this.context. Its button ends
            // the session for logout requests and for tags 1002 or 1003, then clears alertShown so
            // that deliverError reaches onFailure.
            AlertDialogManager.show(WalletSession.getInstance().getAppContext(), new AlertDialogListener() {
                @Override
                public void onButtonClicked(int buttonIndex, int tag) {
                    if (serviceType == ServiceType.ServiceTypeLogout || tag == 1002 || tag == 1003) {
                        SSMobileWalletSdkImpl.getInstance().sessionTimeout();
                    }

                    alertShown = false;
                    deliverError(serviceType, error, context);
                }

            }, alertType, alertTag, title, error.getMessage(), buttonTitle, null);
        }
		// Returns the same error object, with its message possibly rewritten. Callers still call
		// deliverError, which reports the error at once only when no alert was raised.
		return error;
	}

    protected void deliverError(ServiceType serviceType, final SSError error, final ServiceCallback context) {
        // Clears processing on every failure path. With an alert up, this method therefore runs
        // twice: first without calling onFailure, then from the dialog button.
        this.processing = false;
        if (!this.alertShown) {
            context.onFailure(serviceType, error);
        }
    }


    protected String forwardRequest(ServiceType serviceType, final String serviceMapKey, final String json, final ServiceCallback context) {
        // Hands mapping of the response JSON to the caller's resolveRequest; the string it returns
        // goes back as the mapper's result.
        return context.resolveRequest(serviceType, serviceMapKey, json);
    }

    protected void deliverResult(final ServiceType type, final Object result, final ServiceCallback context) {
        SSLogger.getInstance().verbose("sharedModelServiceOnResultOnMainThread 1");
        // processing is cleared before onSuccess so that the callback sees the model as idle.
        this.processing = false;
        SSLogger.getInstance().verbose("sharedModelServiceOnResultOnMainThread 2");
        context.onSuccess(type, result);
    }

    /**
     * Hook that subclasses call with the raw result before converting it; it does nothing here.
     */
    protected void onResult(final ServiceType type, final Object result) {}

    public final void cancelRequests() {
        // cancelAll is called statically and is given nothing that identifies this model.
        ServiceRequests.cancelAll();
    }

	//----------------------------------------------------
	// Private Functions
	//----------------------------------------------------
    private boolean isServiceEnabled(final ServiceType serviceType) {
        // Returns false only while processing is true. Otherwise the switch has just a default
        // case, so every service type counts as enabled.
        if (this.processing == true) return false;
        switch (serviceType) {
            default:
                return true;
        }
    }


    /**
     * Caller-side handler: onSuccess and onFailure receive the converted result or the error, and
     * resolveRequest maps the response JSON for forwardRequest.
     */
    public interface ServiceCallback {
        void onSuccess(final ServiceType type, final Object result);
        void onFailure(final ServiceType type, final SSError error);
        String resolveRequest(final ServiceType type, final String serviceMapKey, final String json);
    }

    /**
     * The ServiceCallback taken by the top-up requests of TopUpService.
     */
    public interface ResultListener extends ServiceCallback {
    }

    /**
     * The ServiceCallback taken by WalletCardListUpdater's wallet card list refresh.
     */
    public interface ResultCallback extends ServiceCallback {
    }
}
