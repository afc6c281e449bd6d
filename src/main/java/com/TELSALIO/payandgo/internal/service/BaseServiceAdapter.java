/*
 * Sends a ServiceVO to a server path and returns the parsed reply of the same class.
 * startServiceInBackground checks connectivity and the request object, may wait for an earlier
 * background call, builds a CoreServiceBlockContext with the full URL, and hands it to
 * prepareServiceInBackground, which runs processServiceRequest and then marks the call as
 * answered. processServiceRequest serialises the object, posts it through the HTTPHandler
 * singleton and turns the status code, the handler's request error or the response's error into
 * SSError. Two volatile flags shared across threads let a foreground call wait until a running
 * background call has responded.
 */
package com.TELSALIO.payandgo.internal.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.TELSALIO.payandgo.internal.common.Constant;
import com.TELSALIO.payandgo.internal.model.vo.EnvironmentVO;
import com.TELSALIO.payandgo.internal.model.vo.ServiceVO;
import com.google.gson.Gson;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;

public final class BaseServiceAdapter {

    private final String LOG_TAG = "BaseServiceAdapter";
    /**
     * Created on first getInstance call; the constructor is public, so other instances can still
     * be made.
     */
    private static BaseServiceAdapter instance = null;
    /**
     * Set by disconnectAllServices and cleared when each new service call starts.
     */
    private boolean isDisconnectedService;
    /**
     * True when the most recent call was started as a background call; foreground calls read it to
     * decide whether to wait.
     */
    private volatile boolean isBackgroundServiceThreadRunning = false;
    /**
     * False from the start of a call until prepareServiceInBackground finishes it, whether it
     * succeeds or fails; stopBackgroundService spins on this.
     */
    private volatile boolean isCurrentServiceResponsed = false;


    /**
     * @return the instance of this class.
     */
    public static final BaseServiceAdapter getInstance() {

        if (instance == null) {
            instance = new BaseServiceAdapter();
        }
        return instance;
    }

    public BaseServiceAdapter() {
    }

    /**
     * With DefaultHTTPHandler, the current connection is closed on a separate thread, so this
     * returns without waiting.
     */
    public final void disconnectAllServices() {

        Log.i(LOG_TAG, "disconnectAllServices");
        isDisconnectedService = true;
        HTTPHandler.getInstance().disconnectHTTP();
    }

    /**
     * True only when the context is non-null, the connectivity service exists and the active
     * network is connected; any exception is printed and yields false.
     */
    public static final boolean reachabilityTest(Context context) {

        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final String getAllCookies() {
        return HTTPHandler.getInstance().getAllCookies();
    }

    public final String getCookieValue(String cookieName) {

        return HTTPHandler.getInstance().getCookieValue(cookieName);
    }

    //============================Start of Background Services ====================================
    public final Object startServiceInBackground(Context serviceContext, String path, Object serviceObject, boolean isBackgroundService, EnvironmentVO environmentVO) throws SSError {

        Log.i(LOG_TAG, "======= startServiceInBackground =======");
        if (! reachabilityTest(serviceContext) ) {
            Log.e(LOG_TAG, "Error occured due to context is not reachable!");
            throw new SSError(LOG_TAG, SSErrorType.SSErrorTypeApplication, Constant.SERVICE_ERRCD_NETWORK_UNAVAILABLE, null, null, null, null);
        }

        if (serviceObject == null) {
            Log.e(LOG_TAG, "Error occurred due to empty service object or service parameter!");
            throw new SSError(LOG_TAG, SSErrorType.SSErrorTypeApplication, Constant.SERVICE_ERRCD_MOBILE_UNEXPECTED_EXCEPTION, null, null, null, null);
        }

        Log.d(LOG_TAG, "current isBackgroundService : " + String.valueOf(isBackgroundService));

        // A foreground call waits for an in-flight background call to respond before it starts its
        // own request.
        if (!isBackgroundService) {
            checkBackgroundServiceThreadRunning();
        }

        CoreServiceBlockContext coreServiceBlockContext = new CoreServiceBlockContext(serviceContext, serviceObject, null, (environmentVO.getServerIp()
                + path));

        isDisconnectedService = false;
        // Cleared before the request so that a later foreground caller waits for this one.
        isCurrentServiceResponsed = false;

        // Recorded after any wait, making this call the one later foreground calls wait on when it
        // runs in the background.
        this.isBackgroundServiceThreadRunning = isBackgroundService;
        return prepareServiceInBackground(coreServiceBlockContext);
    }

    protected final Object processServiceRequest(CoreServiceBlockContext coreServiceBlockContext) throws SSError {

        Log.i(LOG_TAG, "processServiceRequest - START");
        try {
            Gson gson = GsonExtensionUtil.createExtendedGsonBuilder();

            // The service object must be a ServiceVO or subclass; a ClassCastException here is not
            // caught by the SSError handler below.
            String jsonParameter = gson.toJson((ServiceVO) coreServiceBlockContext.getCoreServiceObject());

            // The request carries the merchant key, so only its size is logged
            Log.d(LOG_TAG, "Request - " + jsonParameter.length() + " characters");

            String parsedString = HTTPHandler.getInstance().httpPost(coreServiceBlockContext.getCoreServiceUrl(), jsonParameter);

            Log.d(LOG_TAG, "Response - " + parsedString);
            Log.i(LOG_TAG, "HTTP Status Code - " + String.valueOf(HTTPHandler.getInstance().getHttpStatusCode()));

            // && binds tighter than ||, so the body is parsed when the status is 200 with no
            // recorded request error, or when it is 408 whatever the request error.
            if (HTTPHandler.getInstance().getHttpStatusCode() == Constant.HTTP_STATUS_CODE_OK && HTTPHandler.getInstance().getHttpRequestError() == null
                    || HTTPHandler.getInstance().getHttpStatusCode() == Constant.HTTP_STATUS_CODE_UNRECOVERABLE_ERROR ) {

                // Parsing into the request's runtime class keeps subclass fields; a null body
                // makes Gson return null, which becomes error 9996.
                Object theResponse = gson.fromJson(parsedString, coreServiceBlockContext.getCoreServiceObject().getClass());
                if (theResponse == null) {
                    throw new SSError(null, SSErrorType.SSErrorTypeApplication, Constant.SERVICE_ERRCD_SERVER_UNEXPECTED_EXCEPTION, null, null, null, null);
                }
                // The context now holds the response, which prepareServiceInBackground returns.
                coreServiceBlockContext.setCoreServiceObject(theResponse);
                // Core service returned an error
                if (((ServiceVO) coreServiceBlockContext.getCoreServiceObject()).getError() != null) {
                    // 408 is an application error, anything else a business error
                    if (HTTPHandler.getInstance().getHttpStatusCode() == Constant.HTTP_STATUS_CODE_UNRECOVERABLE_ERROR) {
                        throw new SSError(null, SSErrorType.SSErrorTypeApplication, ((ServiceVO) coreServiceBlockContext.getCoreServiceObject()).getError().getCode(), null, ((ServiceVO) coreServiceBlockContext.getCoreServiceObject()).getError().getMessage(), null, null);
                    }
                    else {

                        throw new SSError(null, SSErrorType.SSErrorTypeBusiness, ((ServiceVO) coreServiceBlockContext.getCoreServiceObject()).getError().getCode(), null, ((ServiceVO) coreServiceBlockContext.getCoreServiceObject()).getError().getMessage(), null, null);
                    }
                }

            } else {
                // Any other status rethrows the handler's recorded request error, or 9996 when
                // none was recorded.
                SSError httpError = HTTPHandler.getInstance().getHttpRequestError();
                if (httpError != null) {
                    throw httpError;
                } else {

                    throw new SSError(null, SSErrorType.SSErrorTypeApplication, Constant.SERVICE_ERRCD_SERVER_UNEXPECTED_EXCEPTION, null, null, null, null);
                }
            }

        } catch (SSError ex) {

            Log.e(LOG_TAG, "processServiceRequest - ERROR :: " + ex.getType().name() + " :: " + ex.getCode());

            if ( ex.getType() == SSErrorType.SSErrorTypeApplication && (! StringFormatUtil.isEmptyString(ex.getCode()))
                    && ex.getCode().equalsIgnoreCase(Constant.SERVICE_ERRCD_SESSION_TIMEOUT) ) {

                throw ex;
            } else {

                throw ex;
            }
        }

        Log.i(LOG_TAG, "processServiceRequest - END");
        // Returns the context itself; prepareServiceInBackground casts it back and extracts the
        // response object.
        return coreServiceBlockContext;
    }

    /**
     * Inner class tied to the adapter instance; it carries the context, the URL and an object that
     * starts as the request and is replaced by the response. Its error field starts null, and
     * nothing in this class sets it afterwards.
     */
    protected class CoreServiceBlockContext {


        private Context coreServiceContext;
        private Object coreServiceObject;
        private SSError coreServiceError;
        private String coreServiceUrl;


        public CoreServiceBlockContext(Context coreServiceContext, Object coreServiceObject, SSError coreServiceError, String coreServiceUrl){
            this.coreServiceContext = coreServiceContext;
            this.coreServiceObject = coreServiceObject;
            this.coreServiceError = coreServiceError;
            this.coreServiceUrl = coreServiceUrl;
        }

        /**
         * @return the coreServiceContext
         */
        public Context getCoreServiceContext() {
            return coreServiceContext;
        }

        /**
         * @return the coreServiceObject
         */
        public Object getCoreServiceObject() {
            return coreServiceObject;
        }

        /**
         * @return the coreServiceError
         */
        public SSError getCoreServiceError() {
            return coreServiceError;
        }

        /**
         * @param coreServiceObject the coreServiceObject to set
         */
        public void setCoreServiceObject(Object coreServiceObject) {
            this.coreServiceObject = coreServiceObject;
        }

        /**
         * @param coreServiceError the coreServiceError to set
         */
        public void setCoreServiceError(SSError coreServiceError) {
            this.coreServiceError = coreServiceError;
        }

        /**
         * @return the coreServiceUrl
         */
        public String getCoreServiceUrl() {
            return coreServiceUrl;
        }

        /**
         * @param coreServiceUrl the coreServiceUrl to set
         */
        public void setCoreServiceUrl(String coreServiceUrl) {
            this.coreServiceUrl = coreServiceUrl;
        }
    }


    private Object prepareServiceInBackground(CoreServiceBlockContext coreServiceBlockContext) throws SSError {
        try {
            Log.d(LOG_TAG, "prepareServiceInBackground - start");
            coreServiceBlockContext = (CoreServiceBlockContext) processServiceRequest(coreServiceBlockContext);
            Log.d(LOG_TAG, "prepareServiceInBackground - end");
        } catch (SSError ex) {
            Log.e(LOG_TAG, "prepareServiceInBackground - error:: " + ex.getCode());
            throw ex;
        } finally {
            // In finally so waiting foreground callers are released after success, SSError or any
            // other exception.
            isCurrentServiceResponsed = true;
        }
        return coreServiceBlockContext.getCoreServiceObject();
    }

    private void checkBackgroundServiceThreadRunning() {
        if (isBackgroundServiceThreadRunning) {
            stopBackgroundService();
        }
    }

    /**
     * Spins on the volatile flag without sleeping until the background call's finally sets it; the
     * calling thread does nothing else meanwhile.
     */
    private void stopBackgroundService() {

        if (isBackgroundServiceThreadRunning) {

            Log.i(LOG_TAG, "isBackgroundServiceThreadRunning ... WAIT ");
            while (!isCurrentServiceResponsed) {
                //Do Nothing
            }

            Log.i(LOG_TAG, "isBackgroundServiceThreadRunning ... END ");
        }
        // Cleared so the next foreground call does not wait again.
        isBackgroundServiceThreadRunning = false;
        Log.i(LOG_TAG, "stopBackgroundService");
    }
    //============================End of Background Services=======================================

}
