/*
 * Runs wallet service calls off the caller's thread and reports each outcome to a ServiceCallback.
 * startServiceInBackground validates the device and the request, then submits a job to a
 * single-thread executor. That job checks the network and calls the subclass's processService,
 * whose implementations can build requests through processServiceInit, processServiceRefreshInit
 * and processServiceRequest2. Those helpers send the message through a payload mapper, the
 * simulator or the HTTP handler, store the returned nonce, session and token in
 * WalletSessionManager, and turn server errors into SSError. Flags such as initDone, disconnected
 * and the background flags are shared between the worker thread and callers of
 * disconnectAllServices.
 */
package my.com.elnefen.SSMobileWalletCore.service.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes.ServiceEndpoint;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserSessionCreatedDataDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.InitModelDAO;
import wallet.service.ServiceCallback;
import wallet.service.ServiceResponseMapper;
import my.com.elnefen.SSMobileWalletCore.service.internal.dao.MessageDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

public abstract class CoreServiceTask {

    // *************************************************
    // P R I V A T E - D E C L A R A T I O N S
    // *************************************************
    private final String logPrefix = "CoreServiceTask :: ";

    /**
     * Holds one task per ServiceTaskType, filled lazily by getInstance. Reads happen outside the
     * lock, and only creation is synchronized.
     */
    private static HashMap<ServiceTaskType, CoreServiceTask> instances = new HashMap<ServiceTaskType, CoreServiceTask>();
    /**
     * Handle of the most recently submitted job, which disconnectAllServices cancels.
     */
    private Future<?> serviceFuture;
    /**
     * Set by disconnectAllServices and cleared when the next job starts. While it is true,
     * returnServiceResponseToListener drops the outcome instead of calling the listener.
     */
    private boolean disconnected;
    /**
     * Set from isBackgroundService at the start of each job, and reset to false when the job
     * reports its outcome or fails with a runtime exception.
     */
    private boolean backgroundRunning = false;
    /**
     * Reset at the start of each job and set once the outcome has been reported or a runtime
     * exception escapes. stopBackgroundService waits on this flag.
     */
    private boolean backgroundDone = false;
    /**
     * A single-thread executor, so submitted jobs run one at a time in submission order.
     */
    private ExecutorService executor;

    // *************************************************
    // P R O T E C T E D - D E C L A R A T I O N S
    // *************************************************
    protected boolean initDone = false;
    protected boolean sessionFlag;

    // *************************************************
    // C L A S S - D E C L A R A T I O N S
    // *************************************************
    public enum ServiceTaskType {
        CoreServiceTaskTypeOnline,
        CoreServiceTaskTypeOffline,
    }


    /**
     * Carries one request through the worker. The endpoint, caller context and listeners are
     * fixed. The result field starts as the service object and is later replaced by
     * processService's return value, or left in place with an error set beside it.
     */
    protected class TaskContext {

        private ServiceEndpoint serviceType;
        private Context context;
        private Object result;
        private SSError error;
        private ServiceCallback listener;
        private ServiceResponseMapper payloadListener;

        public TaskContext(ServiceEndpoint serviceType, Context context,
                           Object result, SSError error, ServiceCallback listener,
                           ServiceResponseMapper payloadListener) {
            super();
            this.serviceType = serviceType;
            this.context = context;
            this.result = result;
            this.error = error;
            this.listener = listener;
            this.payloadListener = payloadListener;
        }

        public Context getContext() {
            return context;
        }

        public SSError getError() {
            return error;
        }

        public Object getResult() {
            return result;
        }

        public ServiceEndpoint getServiceType() {
            return serviceType;
        }

        public ServiceCallback getListener() {
            return listener;
        }

        public ServiceResponseMapper getPayloadListener() {
            return payloadListener;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public void setError(SSError error) {
            this.error = error;
        }
    }

    ;


    // *************************************************
    // P U B L I C - M E T H O D S
    // *************************************************
    public CoreServiceTask() {
        super();

        // Each task owns its own executor, so different task types queue their jobs independently.
        executor = Executors.newSingleThreadExecutor();
    }

    // ----- Class --------

    public final static CoreServiceTask getInstance(final ServiceTaskType type) {

        // The first lookup skips the lock when the task already exists. The second lookup, inside
        // the lock, stops two threads that both saw null from creating two tasks for the same
        // type.
        CoreServiceTask instance = instances.get(type);
        if (instance == null) {
            synchronized (CoreServiceTask.class) {
                instance = instances.get(type);
                if (instance == null) {
                    switch (type) {
                        case CoreServiceTaskTypeOnline:
                            instance = new CoreServiceHandler();
                            break;
                        case CoreServiceTaskTypeOffline:
                            break;
                    }
                    instances.put(type, instance);
                }
            }
        }
        return instance;
    }

    // ------- Instance ---------

    public final static CoreServiceTask getOnlineInstance() {

        // CoreServiceFacade uses this for every start call and every disconnect call.
        return getInstance(ServiceTaskType.CoreServiceTaskTypeOnline);
    }


    public final void disconnectAllServices() {
        CoreEnvironment.getCoreLogger().debug(logPrefix + "disconnectAllServices");
        try {
            // Set before cancelling so that a job which still finishes does not call its listener.
            disconnected = true;
            if (serviceFuture != null) {
                // cancel(true) interrupts the job if it is running and stops it from starting if
                // it is still queued. Only the latest Future is tracked, so any earlier jobs still
                // in the queue will run, and each of them clears this flag again when it starts.
                serviceFuture.cancel(true);
            }
            // The HTTP connection is closed as well, so a request blocked in network I/O is also
            // stopped.
            CoreEnvironment.getHttpHandler().disconnectHTTP();
        } catch (SSError ssError) {
        }
    }

    /**
     * Implemented by subclasses to run one request on the worker thread. The returned object is
     * what onSuccess receives, and a thrown SSError is passed to onError.
     */
    protected abstract Object processService(TaskContext context) throws SSError;


    // *************************************************
    // P R O T E C T E D - M E T H O D S
    // *************************************************
    protected final Object processServiceRefreshInit(TaskContext taskContext) throws SSError {
        CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceRefreshInit - START");

        try {
            ServiceEndpoint endpoint = ServiceEndpoint.CoreServiceTypeRefreshInit;
            // Example: host h, port 443 and endpoint path /p give the URL h:443/p.
            String url = CoreEnvironment.getCoreConfig().getHost() + ":" + CoreEnvironment.getCoreConfig().getPort() + endpoint.getPath();
            BaseDAO request = new BaseDAO();

            //
            // CERTIFICATE - Generate XML Request
            //
            String gcarXML = CoreEnvironment.getServiceHandler().processSecurityServiceInitRequest();

            //
            //  Prepare model
            //
            InitModelDAO model = new InitModelDAO();
            model.setCpkXML(gcarXML);

            //
            //  Prepare header
            //
            MessageDAO messageObj = new MessageDAO();
            messageObj.initHeader();
            messageObj.setRequestModel(model);
            messageObj.setUdid(WalletSessionManager.getInstance2().getUdid());
            messageObj.setNonce(WalletSessionManager.getInstance2().getNonce());
            messageObj.setToken(WalletSessionManager.getInstance2().getToken());
            messageObj.setWalletId(WalletSessionManager.getInstance2().getWalletId2());

            // Prepare the request
            request.setMessageObject(messageObj);
            // The refresh request carries the stored session, while processServiceInit sends none.
            request.setSession(WalletSessionManager.getInstance2().getSession());

            BaseDAO payload = null;
            // The transport is chosen in this order: the payload mapper when one is supplied and
            // CoreEnvironment.isEnabled() is true; otherwise the simulator in simulated mode;
            // otherwise a direct HTTP init request. processServiceInit and processServiceRequest2
            // use the same order.
            if (taskContext.getPayloadListener() != null && CoreEnvironment.isEnabled()) {
                payload = (BaseDAO) processServicePayload(taskContext, endpoint, request);
            } else if (CoreEnvironment.getCoreConfig().isSimulatedMode()) {
                payload = (BaseDAO) WalletTransactionService.getInstance().buildInitRequest(request, true);
            } else {
                payload = (BaseDAO) CoreEnvironment.getServiceHandler().processServiceInitRequest(url, request);
            }

            //
            //  Parse response
            //
            BaseMessageDAO ssMessageObj = payload.getMessageObject();
            InitModelDAO responseInit = (InitModelDAO) ssMessageObj.getResponseModel();
            if (responseInit != null && responseInit.getSpkXML() != null) {
                //
                // CERTIFICATE - Parse XML Response and validate
                CoreEnvironment.getServiceHandler().processSecurityServiceInitResponse(responseInit.getSpkXML());
            }
            // The nonce and session are stored before the error check, so a response that carries
            // an error still updates them, and any repeat uses the new values.
            WalletSessionManager.getInstance2().setNonce(ssMessageObj.getNonce());
            WalletSessionManager.getInstance2().setSession(payload.getSession());

            //  Errors
            BaseServiceErrorDAO error = ssMessageObj.getError();
            if (error != null) {
                // Error 20037 repeats the refresh and returns the result of the repeat.
                if (!String.valueOf(error.getCode()).equalsIgnoreCase("20037")) {
                    throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, error.getCode(), null, error.getMessage(), null, null);
                } else {
                    return processServiceRefreshInit(taskContext);
                }
            }

            //
            // User Init
            //
            storeUserSessionCreatedData(responseInit != null ? responseInit.getUserSessionCreatedData() : null);
            // Marks the session as ready, so processServiceRequest2 stops running this refresh
            // before each request.
            initDone = true;

            CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceRefreshInit - END");
            return payload.getMessageObject();

        } catch (SSError e) {
            CoreEnvironment.getCoreLogger().error(logPrefix + "processServiceRefreshInit - ERROR :: " + e.getType().name() + " :: " + e.getCode());
            // Logged and rethrown unchanged, so the caller decides whether to retry.
            throw e;
        }
    }




    // *************************************************
    // P R I V A T E - M E T H O D S
    // *************************************************

    // ---------------- Background Thread -----------------
    private void prepareServiceInBackground(final TaskContext context) {
        try {
            CoreEnvironment.getCoreLogger().debug(logPrefix + "prepareServiceInBackground - start");

            //------------ Start service in background ------------
            Object result = processService(context);
            // On success, the service object held in result is replaced by the response, which
            // onSuccess then delivers.
            context.setResult(result);
            CoreEnvironment.getCoreLogger().debug(logPrefix + "prepareServiceInBackground - end");

        } catch (SSError e1) {
            CoreEnvironment.getCoreLogger().error(logPrefix + "prepareServiceInBackground - error:: ", e1.getCode());
            // A failed call is stored in the context and reported through onError below, instead
            // of being propagated.
            context.setError(e1);
        } catch (RuntimeException e2) {
            // Unchecked exceptions skip the listener. The flags are reset first so that a waiting
            // stopBackgroundService is released. The rethrown exception then ends the job and is
            // captured in its Future.
            backgroundDone = true;
            backgroundRunning = false;
            throw e2;
        }

        //------------ notify listener about error or success ------------
        returnServiceResponseToListener(context);
    }


    private void returnServiceResponseToListener(TaskContext context) {
        // After disconnectAllServices neither callback fires, but the background flags below are
        // still reset.
        if (!disconnected) {
            if (context.getError() != null) {
                CoreEnvironment.getCoreLogger().error(logPrefix + "returnServiceResponseToListener - onError:: " + context.getError().getCode());
                if (context.getListener() != null) {
                    // The listener receives the public service type taken from the endpoint, which
                    // is the same kind of value the caller passed to CoreServiceFacade.
                    context.getListener().onError(context.getServiceType().getServiceType(), context.getError());
                }
            } else {
                CoreEnvironment.getCoreLogger().debug(logPrefix + "returnServiceResponseToListener - onResult");
                if (context.getListener() != null) {
                    context.getListener().onSuccess(context.getServiceType().getServiceType(), context.getResult());
                }
            }
        }
        backgroundDone = true;
        backgroundRunning = false;
    }

    /**
     * Used for failures found before processService runs. Unlike returnServiceResponseToListener,
     * it does not check the disconnected flag.
     */
    private void returnErrorToListener(ServiceEndpoint serviceType, ServiceCallback listener, SSError error) {
        if (listener != null) {
            listener.onError(serviceType.getServiceType(), error);
        }
        backgroundDone = true;
        backgroundRunning = false;
    }

    private void stopBackgroundServiceIfRunning() {
        if (backgroundRunning) {
            stopBackgroundService();
        }
    }

    /**
     * Blocks the calling worker until backgroundDone becomes true, then clears backgroundRunning.
     */
    private void stopBackgroundService() {
        if (backgroundRunning) {
            CoreEnvironment.getCoreLogger().info(logPrefix + "isBackgroundServiceThreadRunning ... WAIT ");
            // Spins without sleeping until another path sets backgroundDone.
            while (!backgroundDone) {
            }
            CoreEnvironment.getCoreLogger().info(logPrefix + "isBackgroundServiceThreadRunning ... END ");
        }
        backgroundRunning = false;
        CoreEnvironment.getCoreLogger().info(logPrefix + "stopBackgroundService");
    }

    /**
     * The root check and the null-object check run on the caller's thread and report failures
     * synchronously through the listener before anything is queued. Only the network check and the
     * service call run on the executor.
     */
    public final void startServiceInBackground(final Context context, final ServiceEndpoint serviceType,
                                               final ServiceCallback listener, final Object serviceObject, final boolean isBackgroundService, final ServiceResponseMapper payloadListener) {

        CoreEnvironment.getCoreLogger().info(logPrefix + "======= startServiceInBackground =======");

        // Root device validation
        if (CoreEnvironment.getCoreConfig().isRootCheckEnabled()) {
            try {
                // Any exception from the root check, not only a detected root, is reported to the
                // listener as application error 9990.
                AndroidDeviceUtil.checkDeviceRooted(context);
            } catch (Exception e) {
                CoreEnvironment.getCoreLogger().error("Error occured due to ROOTED device!");
                SSError error = new SSError("SSMobileWalletCore", SSErrorType.SSErrorTypeApplication,
                        "9990",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                returnErrorToListener(serviceType, listener, error);
                return;
            }
        }

        // Validate service object or service parameter
        if (serviceObject == null) {
            // A null request object is rejected with code 9994 before queuing, so processService
            // never receives null.
            CoreEnvironment.getCoreLogger().error(logPrefix + "Error occurred due to empty service object or service parameter!");
            SSError error = new SSError("SSMobileWalletCore", SSErrorType.SSErrorTypeApplication,
                    "9994", null, WalletSdkRuntime.getContext().getResources().getString(R.string.
                    SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
            returnErrorToListener(serviceType, listener, error);
            return;
        }

        // The new Future replaces the previous one, so disconnectAllServices can cancel only this
        // latest job.
        serviceFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                CoreEnvironment.getCoreLogger().debug(logPrefix + "current isBackgroundService : %s", String.valueOf(isBackgroundService));

                // A foreground job first waits for a running background job to finish. A
                // background job starts without waiting.
                if (!isBackgroundService) {
                    stopBackgroundServiceIfRunning();
                }

                //------------ service call parameters ------------
                final TaskContext taskContext = new TaskContext(serviceType, context, serviceObject, null, listener, payloadListener);
                // The flags are reset for each job, so a disconnect made before this point does
                // not suppress this job's callbacks.
                disconnected = false;
                backgroundDone = false;
                // backgroundRunning is true only for jobs started as background services.
                backgroundRunning = isBackgroundService;

                //------------ verify for network connectivity ------------
                SSError checkNetworkError = AndroidDeviceUtil.checkNetworkReachability();
                // When CoreEnvironment.isEnabled() is true, a failed reachability check is ignored
                // and the call goes ahead.
                if (checkNetworkError != null && !CoreEnvironment.isEnabled()) {
                    returnErrorToListener(serviceType, listener, checkNetworkError);
                } else {
                    prepareServiceInBackground(taskContext);
                }
            }
        });
    }

    /**
     * Starts a fresh session. It clears stored session data first, sends only the device UDID with
     * a new CPK, and requires a token in the response unless CoreEnvironment.isEnabled() is true.
     * It returns the response message object.
     */
    protected final Object processServiceInit(Object serviceParam, TaskContext taskContext) throws SSError {
        CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceInit - START");

        try {
            ServiceEndpoint endpoint = ServiceEndpoint.CoreServiceTypeInit;
            String url = CoreEnvironment.getCoreConfig().getHost() + ":" + CoreEnvironment.getCoreConfig().getPort() + endpoint.getPath();
            MessageDAO messageObj;
            BaseDAO request = new BaseDAO();

            // clearSessionData(false) runs before the request, so the previous session data is
            // cleared even if this init fails.
            WalletSessionManager.getInstance2().clearSessionData(false);

            //
            //  Prepare CPK
            //
            String cpkXML = CoreEnvironment.getServiceHandler().processSecurityServiceInitRequest();

            //
            //  Prepare model DAO
            //
            InitModelDAO model = new InitModelDAO();
            model.setCpkXML(cpkXML);

            //  Prepare header
            messageObj = new MessageDAO();
            messageObj.initHeader();
            messageObj.setRequestModel(model);
            messageObj.setUdid(WalletSessionManager.getInstance2().getUdid());

            //  Prepare the request
            request.setMessageObject(messageObj);

            BaseDAO payload;
            if (taskContext.getPayloadListener() != null && CoreEnvironment.isEnabled()) {
                payload = (BaseDAO) processServicePayload(taskContext, endpoint, request);
            } else if (CoreEnvironment.getCoreConfig().isSimulatedMode()) {
                // The argument false selects a first init in the simulator, whereas the refresh
                // path passes true.
                payload = (BaseDAO) WalletTransactionService.getInstance().buildInitRequest(request, false);
            } else {
                payload = (BaseDAO) CoreEnvironment.getServiceHandler().processServiceInitRequest(url, request);
            }

            BaseMessageDAO responseObj = payload.getMessageObject();

            InitModelDAO responseInit = (InitModelDAO) responseObj.getResponseModel();
            if (responseInit != null && responseInit.getSpkXML() != null) {
                CoreEnvironment.getServiceHandler().processSecurityServiceInitResponse(responseInit.getSpkXML());
            }
            WalletSessionManager.getInstance2().setNonce(responseObj.getNonce());
            WalletSessionManager.getInstance2().setSession(payload.getSession());

            //
            //  Errors
            //
            BaseServiceErrorDAO error = responseObj.getError();
            // Unlike refresh and ordinary requests, no error code is repeated here. Every server
            // error becomes a business SSError.
            if (error != null) {
                throw new SSError("SSMobileServiceEngine",
                        SSErrorType.SSErrorTypeBusiness, error.getCode(), null, error.getMessage(), null, null);
            }

            //
            //  Validate token
            //
            if (!CoreEnvironment.isEnabled() && responseObj.getToken() == null) {
                // A response without a token gives application error 9999. This is checked only
                // when CoreEnvironment.isEnabled() is false.
                throw new SSError("SSMobileServiceEngine",
                        SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
            }

            //
            // Token
            WalletSessionManager.getInstance2().setToken(responseObj.getToken());
            initDone = true;

            CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceInit - END");
            return payload.getMessageObject();

        } catch (SSError e) {
            CoreEnvironment.getCoreLogger().error(logPrefix + "processServiceInit - ERROR :: " + e.getType().name() + " :: " + e.getCode());
            throw e;
        }
    }


    /**
     * Sends one business request for serviceType. Each attempt rewrites the header of the same
     * MessageDAO with the current UDID, nonce and token, so repeats reuse the object with fresh
     * values.
     */
    protected final Object processServiceRequest2(ServiceEndpoint serviceType, Object serviceObject,
                                                  TaskContext taskContext) throws SSError {
        try {
            // A refresh init runs first if no init has succeeded yet, or after an error 2002 has
            // reset initDone.
            if (!initDone) {
                CoreEnvironment.getCoreLogger().debug(logPrefix + "isInitServiceDone - FALSE");
                processServiceRefreshInit(taskContext);
            }

            CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceRequest - START :: " + serviceType.name());
            String url = CoreEnvironment.getCoreConfig().getHost() + ":" + CoreEnvironment.getCoreConfig().getPort() + serviceType.getPath();
            // serviceObject must be a MessageDAO. Any other type throws ClassCastException, which
            // the SSError handling below does not catch.
            MessageDAO messageObj = (MessageDAO) serviceObject;
            messageObj.initHeader(); // header
            messageObj.setUdid(WalletSessionManager.getInstance2().getUdid());
            messageObj.setNonce(WalletSessionManager.getInstance2().getNonce());
            messageObj.setToken(WalletSessionManager.getInstance2().getToken());
            BaseDAO request = new BaseDAO(); // Prepare the request
            request.setMessageObject(messageObj);
            request.setSession(WalletSessionManager.getInstance2().getSession());

            BaseDAO document;
            if (taskContext.getPayloadListener() != null && CoreEnvironment.isEnabled()) {
                document = (BaseDAO) processServicePayload(taskContext, serviceType, request);
            } else if (CoreEnvironment.getCoreConfig().isSimulatedMode()) {
                document = (BaseDAO) WalletTransactionService.getInstance().buildServiceRequest(serviceType, request);
            } else {
                // The HTTP handler is given true as its third argument for ordinary requests. Init
                // and refresh use processServiceInitRequest instead.
                document = (BaseDAO) CoreEnvironment.getServiceHandler().processServiceRequest(url, request, true);
            }

            BaseMessageDAO responseObj = document.getMessageObject();

            WalletSessionManager.getInstance2().setNonce(responseObj.getNonce());
            WalletSessionManager.getInstance2().setSession(document.getSession());

            BaseServiceErrorDAO error = responseObj.getError();
            if (error != null) {
                // Code 20037 repeats the same request. Because initDone is unchanged, the repeat
                // does not refresh the session first.
                if (!String.valueOf(error.getCode()).equalsIgnoreCase("20037")) {
                    throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, error.getCode(), null, error.getMessage(), null, null);
                } else {
                    return processServiceRequest2(serviceType, serviceObject, taskContext);
                }
            }

            CoreEnvironment.getCoreLogger().info(logPrefix + "processServiceRequest - END");
            return document.getMessageObject();
        } catch (SSError e) {
            CoreEnvironment.getCoreLogger().error(logPrefix + "processServiceRequest - ERROR :: " + e.getType().name() + " :: " + e.getCode());
            // Application error 2002 clears initDone. For a logged-in user the request is repeated
            // and starts with a refresh init; otherwise the error is rethrown.
            if (e.getType() == SSErrorType.SSErrorTypeApplication
                    && !StringFormatUtil.isEmptyString(e.getCode())
                    && e.getCode().equalsIgnoreCase("2002")) {
                initDone = false;
                if (WalletSessionManager.getInstance2().isLoggedIn()) {
                    return processServiceRequest2(serviceType, serviceObject, taskContext);
                } else {
                    throw e;
                }

            } else {
                throw e;
            }
        }
    }


    /**
     * Copies the user data from a refresh-init response into WalletSessionManager. A null argument
     * leaves the session untouched.
     */
    private void storeUserSessionCreatedData(UserSessionCreatedDataDAO data) {

        if (data != null) {

            CoreEnvironment.getCoreLogger().debug(logPrefix + "RefreshInit - storeUserSessionCreatedData");

            try {
                WalletSessionManager.getInstance2().setUserProfile(data.getUserProfile());
                WalletSessionManager.getInstance2().setWithdrawalBanks(data.getWithdrawalBankList());
                WalletSessionManager.getInstance2().setTopupMethods(data.getTopUpMethodList());
                WalletSessionManager.getInstance2().applyParameters(data.getParameterList());
                WalletSessionManager.getInstance2().setBillPayments(data.getBillPaymentList());
                WalletSessionManager.getInstance2().setSupplementaryCards(data.getSupplementaryProfileList());
                WalletSessionManager.getInstance2().setPreauthMethods(data.getPreAuthMethodList());
                WalletSessionManager.getInstance2().setUserCert(data.getUserCertificate());
                WalletSessionManager.getInstance2().setUserPinCert(data.getUserPinCertificate());
                WalletSessionManager.getInstance2().setGatewayBanks(data.getGatewayBankList());
                WalletSessionManager.getInstance2().setCurrencyFormats(data.getCurrencyFormatList());
                WalletSessionManager.getInstance2().setIssueNewCards(data.getIssueNewCardList());
                WalletSessionManager.getInstance2().setShowEnableOobScreen(data.getShowEnableOobScreen());
                // Reached only when every setter above succeeded, so an SSError from any of them
                // means the user is not marked as logged in.
                WalletSessionManager.getInstance2().setLoggedIn(true);
            } catch (SSError e) {

            }
        }
    }

    /**
     * Serializes the request with the session DMK and hands it, together with the service type and
     * path, to the caller's ServiceResponseMapper. The returned string is then parsed back into a
     * BaseDAO of the request's own class.
     */
    private Object processServicePayload(TaskContext taskContext, ServiceEndpoint serviceType, BaseDAO requestDAO) throws SSError {

        boolean isInit = (serviceType == ServiceEndpoint.CoreServiceTypeInit);
        boolean isRefreshInit = (serviceType == ServiceEndpoint.CoreServiceTypeRefreshInit);
        // Every payload request carries the version string 21402 and no app id, replacing any
        // earlier values.
        requestDAO.getMessageObject().setVersionNo(Integer.valueOf(21402).toString());
        ((MessageDAO) requestDAO.getMessageObject()).setAppId(null);

        String response = "";
        if (CoreEnvironment.getCoreConfig().isSimulatedMode()) {
            // In simulated mode a local response is built in advance. The mapper is still called,
            // but its answer only needs to be non-empty.
            if (isInit || isRefreshInit) {
                response = WalletTransactionService.getInstance().buildInitPayload(requestDAO, isRefreshInit);
            } else {
                response = WalletTransactionService.getInstance().buildServicePayload(serviceType, requestDAO);
            }
        }

        // isInit is true only for the init endpoint, so refresh init passes false here, as
        // ordinary requests do.
        String requestPayload = CoreEnvironment.getServiceHandler()
                .processServiceRequestPayload(requestDAO, isInit, WalletSessionManager.getInstance2().getDmk());

        CoreEnvironment.getCoreLogger().verbose(logPrefix + "**** Payload Request Submitted :: " + requestPayload);

        String incomingPayload = taskContext.getPayloadListener().map(serviceType.getServiceType(), serviceType.getPath(), requestPayload);
        // A mapper answer that StringFormatUtil reports as empty becomes business error 9301, even
        // in simulated mode.
        if (StringFormatUtil.isEmptyString(incomingPayload)) {
            CoreEnvironment.getCoreLogger().error(logPrefix + "Error occurred due to response payload NULL!");
            SSError paymentResponseError = new SSError("SSMobileWalletCore", SSErrorType.SSErrorTypeBusiness,
                    "9301", null, WalletSdkRuntime.getContext().getResources().getString(R.string.
                    SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
            throw paymentResponseError;
        }

        String incomingPayloadInput;
        if (CoreEnvironment.getCoreConfig().isSimulatedMode()) {
            // In simulated mode the local response replaces the mapper's answer, as the warning
            // log records.
            incomingPayloadInput = response;
            CoreEnvironment.getCoreLogger().warning(logPrefix + "**** Payload Response replaced with local SIMULATE JSON ****\n\n");
        } else {
            incomingPayloadInput = incomingPayload;
        }

        CoreEnvironment.getCoreLogger().verbose(logPrefix + "**** Payload Response Received :: " + incomingPayloadInput);

        // Parsed as the request's own class, with the simulated-mode flag passed to the handler.
        BaseDAO result = (BaseDAO) CoreEnvironment.getServiceHandler().processServiceResponsePayload(
                incomingPayloadInput, isInit,
                requestDAO.getClass(),
                CoreEnvironment.getCoreConfig().isSimulatedMode());

        CoreEnvironment.getCoreLogger().verbose(logPrefix + "**** Payload Response Parsed to BaseDAO.");

        return result;
    }

}
