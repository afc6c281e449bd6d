/*
 * Meets the ServiceHandler contract without doing any work: every method returns null or has an
 * empty body, so no request is built, sent or parsed and no security data is produced.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Service handler whose operations do nothing and return null.
 */
public final class NullServiceHandler extends ServiceHandler {
    public NullServiceHandler(ServiceAPI aAPI, ServiceHandlerType type, SecureRandom random) {
        super(aAPI,type,random);
    }
    @Override
    protected Object sendServiceInit(String url, Object serviceObj) throws SSError {
        // Init goes through sendRequest, which returns null without using the URL or object, so
        // init gives the same result as sendServiceRequest.
        return sendRequest(url, serviceObj);
    }


    @Override
    protected Object parseServiceResponse(String aResponseJson, boolean aByPassServerProcessing,Class<?> aType) {
        return null;
    }

    @Override
    protected Object sendServiceRequest(String url, Object object, boolean aByPassServerProcessing) {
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
    protected void disconnect() {

    }

    @Override
    protected void handleSecurityInitResponse(String response) {

    }

    @Override
    protected String createSecurityInitRequest() {
        return null;
    }


    /**
     * Unlike the JSON handler's sendRequest, a null service object raises no error and no network
     * check runs.
     */
    protected String sendRequest(String url, Object serviceObj){
        return null;
    }

}
