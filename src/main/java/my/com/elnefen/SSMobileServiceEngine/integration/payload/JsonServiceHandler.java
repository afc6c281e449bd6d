/*
 * Turns a service object into JSON and posts it, or in one mode issues a GET, optionally
 * encrypting the body through ServiceSecurityHandler, then turns the reply back into an object of
 * the same class. sendServiceInit and sendServiceRequest set the shared stateless flag before
 * anything else, because sendRequest, processResponse and validateResponse all branch on it. The
 * nonce and sessionKey fields are captured while sending and compared against the response
 * afterwards, so a send must come before its validation. Simulate mode replaces the network call
 * with simulateRspString and treats the status as 200.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.Map;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerKeyType;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;

/**
 * Sends service objects as JSON over HTTP, optionally encrypted, and parses the responses.
 */
public final class JsonServiceHandler extends ServiceHandler {
    /**
     * The cipher uses the same API context and random source as the superclass, and one instance
     * serves every request this handler sends.
     */
    public JsonServiceHandler(ServiceAPI aAPI, ServiceHandlerType type, SecureRandom random) {
        super(aAPI,type,random);
        cipher = new ServiceSecurityHandler(aAPI,random);
    }
    /**
     * Holds the IO start timestamp, then briefly the elapsed milliseconds, and is reset to 0 after
     * logging so the next measurement starts clean.
     */
    private long ioStartTime;
    /**
     * True only between sendServiceInit and the next sendServiceRequest; it selects the init
     * encryption key types, the GZIP header, whether the nonce or session key is captured and
     * checked, and whether a 408 body is parsed.
     */
    private boolean stateless = false;
    /**
     * Session key copied from the outgoing request in non-V2 modes; a valid response must carry a
     * non-empty key that differs from it, ignoring case.
     */
    private String sessionKey = null;
    private final Gson gson = GsonExtensionUtil.createExtendedGsonBuilder();
    /**
     * Nonce copied from the outgoing request; in V2 mode the response nonce is compared with it.
     */
    private String nonce = null;
    private final ServiceSecurityHandler cipher;

    @Override
    protected Object sendServiceInit(String url, Object serviceObj) throws SSError {
        // Set before sendRequest, which reads it to choose headers and encryption keys.
        stateless = true;
        // Every stored cookie is cleared, so the init request carries none from earlier calls.
        localServiceApiContext.getHttpModule().clearHttpAllCookies();
        return sendRequest(url, serviceObj);
    }


    @Override
    protected Object parseServiceResponse(String aResponseJson, boolean aByPassServerProcessing,Class<?> aType) {
        return null;
    }

    @Override
    protected String buildRequestPayload(Object object, boolean aByPassServerProcessing,String method) {
        return null;
    }

    @Override
    protected String encryptSecurityToken(String method,String securityToken, String nonce, String challenge) throws SSError {
        return null;
    }

    @Override
    protected String createSecurityInitRequest() throws SSError {
        // The request body is the key-pair XML produced by the shared cipher.
        return cipher.generateKeyPairXml();
    }

    @Override
    protected Object sendServiceRequest(String url, Object object, boolean aByPassServerProcessing) throws SSError {
        // Clearing stateless here means session key or nonce capture and validation apply to every
        // normal request.
        stateless = false;
        // With the bypass flag the object is posted, parsed and validated; without it a GET is
        // issued and the decrypted JSON string comes back unparsed and unvalidated.
        if (aByPassServerProcessing) {
            return sendRequest(url, object);
        }
        return fetchResponse(url);
    }

    @Override
    protected void disconnect() throws SSError {
        localServiceApiContext.getHttpModule().disconnectHTTP();
    }

    @Override
    protected void handleSecurityInitResponse(String response) {
        cipher.storePublicKey(response);
    }

    private boolean isServiceDao(Object object){
        return (object != null && object instanceof BaseServiceDAO);
    }
    /**
     * Records the nonce of any BaseServiceDAO, even in stateless mode, then serializes with the
     * extended Gson; any exception in the try, including one from pretty-printing for the debug
     * log, becomes SSError 9994.
     */
    private String serializeRequest(Object serviceObj) throws SSError {
        String requestJson;

        try {

            if(isServiceDao(serviceObj)){

                nonce = ((BaseServiceDAO)serviceObj).getNonce();

            }


            // Step 1: Generate Request JSON
            requestJson = gson.toJson(serviceObj);
            if (localServiceApiContext.getLogger().isDebugEnabled()) {
                localServiceApiContext.getLogger().debug("Request JSON :: " + GsonExtensionUtil.toPrettyFormat(requestJson));
            }


        } catch(Exception e) {

            if (localServiceApiContext.getLogger().isErrorEnabled()) {
                localServiceApiContext.getLogger().error("Something happened during Request JSON Encoding!");
            }

            throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9994",null,null,null,null);

        }

        return requestJson;

    }

    /**
     * Returns the object unchanged if it passes, and null for anything that is not a
     * BaseServiceDAO. Only server error code 5020 (case-insensitive) is thrown here, carrying the
     * server message; other error codes pass through. V2 requires a non-empty nonce and, when
     * validateNonce is true, one different from the sent nonce; other modes check the session key
     * the same way unless stateless. Example: sent nonce abc, returned ABC, equal ignoring case,
     * so error 9999.
     */
    private Object validateResponse(Object serviceObj,boolean validateNonce) throws SSError {

        if(isServiceDao(serviceObj)){

            BaseServiceDAO baseDao = (BaseServiceDAO) serviceObj;
            BaseServiceErrorDAO serviceError = baseDao.getError();
            if (serviceError != null && serviceError.getCode() != null) {
                if (serviceError.getCode().equalsIgnoreCase("5020") == true) {
                    throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,serviceError.getCode(),null,serviceError.getMessage(),null,null);
                }
            }

            if (this.serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2) {
                String responseNonce = baseDao.getNonce();


                if (StringFormatUtil.isEmptyString(responseNonce) || (validateNonce && responseNonce.equalsIgnoreCase(nonce)) ) {
                    if (localServiceApiContext.getLogger().isErrorEnabled()) {
                        localServiceApiContext.getLogger().error("Server does not return valid nonce");
                    }
                    // The rejected nonce is cleared on the parsed object before throwing;
                    // processResponse defers 9999 so a 408 status can still turn it into 1002.
                    baseDao.setNonce(null);
                    throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9999",null,null,null,null);
                }
            }else{
                // Stateless init responses skip the session key check entirely.
                if (!stateless) {
                    String responseSessionKey = baseDao.getSessionKey();
                    if(StringFormatUtil.isEmptyString(responseSessionKey) || responseSessionKey.equalsIgnoreCase(sessionKey)){
                        if(localServiceApiContext.getLogger().isDebugEnabled()){
                            localServiceApiContext.getLogger().debug("Server does not return valid Session Key");
                        }
                        baseDao.setSessionKey(null);
                        throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9999",null,null,null,null);
                    }
                }
            }

            return serviceObj;

        }else{
            return null;
        }

    }

    /**
     * Returns the response as a String, decrypted when service encryption is on. Reachability is
     * checked even in simulate mode but only enforced outside it. An empty response, or one that
     * decrypts to empty, gives 9996; simulated responses are also decrypted here, unlike in
     * processResponse.
     */
    private Object fetchResponse(String url) throws SSError{
        String respJson = null;
        SSError functionalError = this.localServiceApiContext.getDevice().checkDeviceNetworkReachability();
        if(this.isSimulateMode || functionalError == null){

            if(this.isSimulateMode){
                respJson = simulateRspString;
            }else{
                respJson = this.localServiceApiContext.getHttpModule().doHttpGet(url);
            }
            if(!StringFormatUtil.isEmptyString(respJson)){

                String decryptedResp = respJson;
                if(this.localServiceApiContext.isEnableServiceEncryption()){
                    decryptedResp = cipher.decryptResponse(respJson);
                }
                if(StringFormatUtil.isEmptyString(decryptedResp)){
                    if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                        this.localServiceApiContext.getLogger().debug("Error occurred due to undecryptable service response!");
                    }
                    throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9996",null,null,null,null);
                }
                respJson = decryptedResp;
            }else{

                if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                    this.localServiceApiContext.getLogger().debug("Error occurred due to empty or null service response!");
                }
                throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9996",null,null,null,null);
            }

            return respJson;

        }else{
            throw functionalError;
        }
    }
    /**
     * Only 200 and 408 are accepted. A 408 body is parsed only for non-stateless requests, and a
     * 408 always ends in error 1002, carrying the server's error code and message as inner values
     * when the parsed object has one. For 200, parse and validation errors other than 9999 are
     * thrown at once, while 9999 is held and rethrown after the status check. Returns the
     * validated object, or null when it is not a BaseServiceDAO.
     */
    private Object processResponse(String responseJson,Object serviceObj) throws SSError {

        Integer httpStatusCode = this.localServiceApiContext.getHttpModule().getHttpStatusCode();
        // Simulated calls make no HTTP request, so the status is forced to 200.
        if(isSimulateMode){
            httpStatusCode = Integer.valueOf(HttpURLConnection.HTTP_OK);
        }
        if (this.localServiceApiContext.getLogger().isDebugEnabled())
            this.localServiceApiContext.getLogger().debug("Service Http Status Code : " + httpStatusCode);

        if (httpStatusCode.intValue() == HttpURLConnection.HTTP_OK || httpStatusCode.intValue() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {

            SSError functionalError = null;
            Object parsedServiceObj = null;
            try {


                if ((httpStatusCode.intValue() == HttpURLConnection.HTTP_OK) ||
                        (!stateless && httpStatusCode.intValue() == HttpURLConnection.HTTP_CLIENT_TIMEOUT)) {

                    String finalJson = responseJson;

                    // Simulated responses skip decryption here.
                    if (this.localServiceApiContext.isEnableServiceEncryption() && !this.isSimulateMode && !StringFormatUtil.isEmptyString(responseJson)) {


                        finalJson = cipher.decryptResponse(responseJson);
                        if (StringFormatUtil.isEmptyString(finalJson)) {

                            if (localServiceApiContext.getLogger().isDebugEnabled()) {
                                localServiceApiContext.getLogger().debug("Error occurred due to undecryptable service response!");
                            }

                            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
                        }

                    }


                    if (localServiceApiContext.getLogger().isDebugEnabled()) {
                        localServiceApiContext.getLogger().debug("Final Response JSON :: ");
                        logLongResponse(GsonExtensionUtil.toPrettyFormat(finalJson));
                    }


                    if (!StringFormatUtil.isEmptyString(finalJson)) {

                        try {

                            parsedServiceObj = parseResponse(finalJson,serviceObj);

                            // The nonce comparison applies only to V2 non-stateless calls; if
                            // validation throws, parsedServiceObj keeps the parsed DAO, which lets
                            // the held 9999 be rethrown below.
                            parsedServiceObj = validateResponse(parsedServiceObj,serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2 && !stateless);

                        }catch(SSError error){

                            functionalError = error;

                            if(!error.getCode().equalsIgnoreCase("9999")){
                                throw error;
                            }
                        }

                    } else {

                        if (localServiceApiContext.getLogger().isDebugEnabled()) {
                            localServiceApiContext.getLogger().debug("Error occurred due to empty or null service response!");
                        }

                        throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
                    }
                }
                // Reached for every 408, whether or not the body was parsed, so a 408 never
                // returns normally.
                if (httpStatusCode.intValue() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    if(isServiceDao(parsedServiceObj)){
                        BaseServiceErrorDAO error  =  ((BaseServiceDAO)parsedServiceObj).getError();
                        if(error != null) {

                            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002",null,null,error.getCode(), error.getMessage());
                        }
                    }
                    throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null, null, null);

                }else if(isServiceDao(parsedServiceObj)){

                    if(functionalError != null){
                        throw functionalError ;
                    }
                }

            } catch (SSError error) {
                // On 408, an error with no inner code is recoded as 1002 with its original code
                // kept as inner code; e.g. 9996 becomes 1002 with inner 9996. Errors already coded
                // 1002 or already carrying an inner code are left as they are.
                if(httpStatusCode.intValue() == HttpURLConnection.HTTP_CLIENT_TIMEOUT){

                    if(!error.getCode().equalsIgnoreCase("1002") && StringFormatUtil.isEmptyString(error.getInnerCode())){
                        error.setInnerCode(error.getCode());
                        error.setCode("1002");
                    }

                }
                throw error;
            } catch (Exception e) {

                if (this.localServiceApiContext.getLogger().isDebugEnabled())
                    this.localServiceApiContext.getLogger().error("Caught non-SSError during postProcessPostJSONServiceImpl !");
                throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
            }
            return parsedServiceObj;
        } else {

            if (this.localServiceApiContext.getLogger().isDebugEnabled()) {
                this.localServiceApiContext.getLogger().debug("Error occurred due to error http status " + httpStatusCode);
            }

            // Outside 200 and 408: 500 maps to 1002 with inner code 1002, 302 to 2002, and every
            // other status to 9996.
            if (httpStatusCode.intValue() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null, "1002", null);
            }
            if (httpStatusCode.intValue() == HttpURLConnection.HTTP_MOVED_TEMP) {
                throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "2002", null, null, null, null);
            }
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
        }
    }

    /**
     * Splits a long string into 3000-character debug lines; callers check the debug level first.
     * Example: 6000 characters logs 0–3000 and 3000–6000, endIndex then equals the length so
     * moreChunk stays true and the next pass exits through the break. 7000 characters logs a third
     * chunk 6000–7000 and stops via moreChunk. Null or empty logs a placeholder.
     */
    private void logLongResponse(String aResponseJson){
        if(aResponseJson != null && !aResponseJson.isEmpty()){
            int startIndex = 0;
            int maxLength = 3000;
            boolean moreChunk = true;

            while(moreChunk){
                int endIndex = startIndex + maxLength;
                       if(startIndex < aResponseJson.length()){

                           if(endIndex > aResponseJson.length()){
                               endIndex = aResponseJson.length();
                               moreChunk = false;
                           }

                           localServiceApiContext.getLogger().debug(aResponseJson.substring(startIndex,endIndex));

                           startIndex = endIndex;

                       }else{
                           break;
                       }
            }
        }else{
            localServiceApiContext.getLogger().debug("Response log is Empty!!");
        }
    }
    /**
     * Posts the serialized object and hands the raw reply to processResponse together with a fresh
     * instance of the request's class, which only serves as the parse target type. A null object
     * gives 9994 before any network or timing work.
     */
    private Object sendRequest(String url, Object serviceObj) throws SSError {

        String requestJson = null;
        String responseJson = null;

        if ( serviceObj == null) {
            if (localServiceApiContext.getLogger().isDebugEnabled()) {
                localServiceApiContext.getLogger().debug("Error occurred due to empty service object!");
            }
            throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9994",null,null,null,null);

        }else {

            // Enable Performance IO Capture
            if (!(this.localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger)) {
                // The timer starts only when a real performance logger is set; the elapsed time
                // covers serialization, headers, encryption and the post.
                ioStartTime = System.currentTimeMillis();
            }

            SSError functionalError = this.localServiceApiContext.getDevice().checkDeviceNetworkReachability();
            // In simulate mode an unreachable network is ignored.
            if (this.isSimulateMode == false && functionalError != null) {
                throw functionalError;
            }

            // Init requests record nothing here; V2 tracks the nonce and other modes the session
            // key, for validateResponse to compare later.
            if(!stateless && serviceObj instanceof BaseServiceDAO){

                if(serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2){
                   this.nonce =  ((BaseServiceDAO)serviceObj).getNonce();
                }else{
                    this.sessionKey =  ((BaseServiceDAO)serviceObj).getSessionKey();
                }
            }

            // Step 1: Generate Request JSON
            requestJson = serializeRequest(serviceObj);
            if (this.localServiceApiContext.getLogger().isDebugEnabled()) {
                this.localServiceApiContext.getLogger().debug("Request JSON :: " + requestJson);
            }

            // Step 2: GZIP Handling and custom headers if necessary
            if (this.localServiceApiContext.isEnableGZIP() && stateless == true) {
                if (this.localServiceApiContext.getLogger().isDebugEnabled()) {
                    this.localServiceApiContext.getLogger().debug("GZIP enabled");
                }
                this.localServiceApiContext.getHttpModule().setHttpHeader("Compression-Method", "gzip");
            }


            // Every entry of the custom header map is added to each request, after the GZIP
            // header.
            if (this.localServiceApiContext.getCustomHttpHeaderMap() != null) {
                if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                    this.localServiceApiContext.getLogger().debug("Add CustomHttpHeader...");
                }
                for (Map.Entry<String, String> entry : this.localServiceApiContext.getCustomHttpHeaderMap().entrySet()) {
                    if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                        this.localServiceApiContext.getLogger().debug(entry.getKey()+" - "+entry.getValue());
                    }
                    this.localServiceApiContext.getHttpModule().setHttpHeader(entry.getKey(), entry.getValue());
                }
            }

            // Step 3: Encrypt Request JSON if necessary
            if (this.localServiceApiContext.isEnableServiceEncryption()) {

                String finalJson = null;

                // Encrypted bodies are sent as text/plain rather than JSON.
                this.localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "text/plain");

                // Init requests pick a key type by handler mode, the token-based init key for V2
                // and the default key otherwise; normal requests use encryptRequest.
                if(stateless) {

                    if(this.serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2){
                        finalJson = cipher.encryptWithKeyType(ServiceHandlerKeyType.ServiceHandlerKeyTypeTokenBasedInit,requestJson);
                    }else{
                        finalJson = cipher.encryptWithKeyType(ServiceHandlerKeyType.ServiceHandlerKeyTypeDefault,requestJson);
                    }

                }else{
                    finalJson = cipher.encryptRequest(requestJson);
                }

                if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                    this.localServiceApiContext.getLogger().debug("Encrypted Request JSON :: "+finalJson);
                }

                if(this.isSimulateMode == false){
                    responseJson = this.localServiceApiContext.getHttpModule().doHttpPost(url, finalJson);
                    if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                        this.localServiceApiContext.getLogger().debug("Encrypted Response JSON :: "+responseJson);
                    }
                }else{
                    responseJson = simulateRspString;
                    if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                        this.localServiceApiContext.getLogger().debug("Response JSON :: ");
                        logLongResponse(responseJson);
                    }
                }

            }else{

                this.localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "application/json");
                if(this.isSimulateMode){
                    responseJson = simulateRspString;
                }else{
                    responseJson = this.localServiceApiContext.getHttpModule().doHttpPost(url, requestJson);
                }

                if(this.localServiceApiContext.getLogger().isDebugEnabled()){
                    this.localServiceApiContext.getLogger().debug("Response JSON :: ");
                    logLongResponse(responseJson);
                }
            }

            // Step 6: Analyze PerformanceTestIO
            if (!(this.localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger)) {

                if (ioStartTime > 0) {

                    ioStartTime = System.currentTimeMillis() - ioStartTime;
                    if (this.localServiceApiContext.getPerformanceLogger().isInfoEnabled()) {
                        this.localServiceApiContext.getPerformanceLogger().info("PerformanceTest - Service IO : %s (ms)", String.valueOf(ioStartTime));
                    }
                    ioStartTime = 0;
                }
            }
        }

        Object responseObject = null;
        try {
            // Reflection needs an accessible no-argument constructor; any failure here gives 9994.
            Class<?> clazz = Class.forName(serviceObj.getClass().getName());
            responseObject = clazz.newInstance();
        } catch (Exception e){
            throw new SSError("SSMobileServiceEngine",SSErrorType.SSErrorTypeApplication,"9994",null,null,null,null);
        }

        return processResponse(responseJson, responseObject);
    }

    /**
     * Parses into the class of serviceObject; a null object is raised as a RuntimeException so it
     * shares the catch, and every failure becomes 9994.
     */
    private Object parseResponse(String aResponseJson, Object serviceObject) throws SSError{
        Object parsedServiceObject = null;
        try {

            if(serviceObject == null){
                throw new RuntimeException("Error occurred due to serviceObject is NULL!");
            }
            parsedServiceObject = gson.fromJson(aResponseJson, serviceObject.getClass());

        } catch (Exception e) {

            if (localServiceApiContext.getLogger().isErrorEnabled()) {
                localServiceApiContext.getLogger().error("Something happened during Response JSON Parsing!");
            }

            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null, null);
        }
        return parsedServiceObject;
    }
}
