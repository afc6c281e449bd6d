/*
 * Abstract base for service handlers: the static init factory picks a concrete subclass from the
 * handler type, and each public final process method hands its work to a protected abstract hook.
 * Subclasses therefore supply sending, payload building, response parsing, token encryption,
 * security init and disconnect. The simulation methods set isSimulateMode and simulateRspString
 * before delegating and clear the mode flag afterwards, so subclasses can read them while the call
 * runs. The mode flag is plain instance state, so it applies to any call made on the same handler
 * while a simulation is in progress.
 */
package my.com.elnefen.SSMobileServiceEngine.integration;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.payload.NullServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.payload.JsonServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.payload.EncryptedServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.payload.PayloadServiceHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

abstract public class ServiceHandler
{
    protected final ServiceAPI localServiceApiContext;

    /**
     * Holds the canned response for simulation; it is not cleared afterwards, only the mode flag
     * is reset.
     */
    protected String simulateRspString = null;

    protected boolean isSimulateMode = false;

    protected final ServiceHandlerType serviceHandlerType;

    protected final SecureRandom secureRandom;

    private SSError serviceError = null;

    /** Initialize the service handler type
     */
    public static final ServiceHandler init(ServiceAPI serviceAPI, ServiceHandlerType serviceHandlerType, SecureRandom secureRandom)
    {
        ServiceHandler serviceHandler = null;

        // A null type throws NullPointerException at this switch, and any type not listed gets the
        // JSON handler.
        switch (serviceHandlerType)
        {
            case ServiceHandlerTypeOnlineTokenBased:
                serviceHandler = new EncryptedServiceHandler(serviceAPI, serviceHandlerType, secureRandom);
                break;
            case ServiceHandlerTypePayloadTokenBased:
                serviceHandler = new PayloadServiceHandler(serviceAPI, serviceHandlerType, secureRandom);
                break;
            case ServiceHandlerTypeOffline:
                serviceHandler = new NullServiceHandler(serviceAPI, serviceHandlerType, secureRandom);
                break;

            default:
                serviceHandler = new JsonServiceHandler(serviceAPI, serviceHandlerType, secureRandom);
                break;
        }

        return serviceHandler;
    }

    /**
     * constructor
     */
    protected ServiceHandler(ServiceAPI serviceAPI, ServiceHandlerType serviceHandlerType, SecureRandom secureRandom)
    {
        // No argument is checked, so a null ServiceAPI fails later, when a method first uses it.
        this.localServiceApiContext = serviceAPI;

        this.serviceHandlerType = serviceHandlerType;

        this.secureRandom = secureRandom;
    }

    /**
     * disconnect the connection between client and server
     *
     */
    abstract protected void disconnect() throws SSError;

    abstract protected void handleSecurityInitResponse(String serviceResponse);

    /** Create Security Service Init Request
     *
     */
    abstract protected String createSecurityInitRequest() throws SSError;

    /** Disconnect from service
     *
     */
    final public void disconnectService() throws SSError
    {
        if (this.localServiceApiContext.getLogger().isDebugEnabled())
        {
            this.localServiceApiContext.getLogger().debug("Disconnect Service");
        }

        // Logs at debug level, then leaves the actual disconnect to the subclass.
        this.disconnect();
    }

    /** Process Security Service Init Request
     *
     */
    final public String processSecurityServiceInitRequest() throws SSError
    {
        return this.createSecurityInitRequest();
    }

    /** Process Security Service Init Response
     *
     */
    final public void processSecurityServiceInitResponse(String serviceResponse)
    {
        this.handleSecurityInitResponse(serviceResponse);
    }

    /** Security Encrypt
     *
     */
    abstract protected String encryptSecurityToken(String tokenType, String uuid, String salt, String message) throws SSError;

    /** Process Security Encrypt
     *
     */
    final public String processSecurityTkEncrypt(String tokenType, String uuid, String salt, String message) throws SSError
    {
        return this.encryptSecurityToken(tokenType, uuid, salt, message);
    }

    /**
     * process consumer service init request
     */
     final public Object processServiceInitRequest(String serviceCode, Object requestObject) throws SSError
    {
        return this.sendServiceInit(serviceCode, requestObject);
    }

    /**
     * process consumer service init request in simulate mode
     */
    final public Object processServiceInitRequestSimulation(String serviceCode, Object requestObject, String simulateRspString) throws SSError
    {
        // Set before the call so the subclass's sendServiceInit sees simulation mode and the
        // canned response.
        this.isSimulateMode = true;

        this.simulateRspString = simulateRspString;

        Object result;

        SSError localError;

        try
        {
            result = this.sendServiceInit(serviceCode, requestObject);

            this.isSimulateMode = false;
        }
        catch (SSError error)
        {
            // Only SSError is caught; an unchecked exception leaves this method with the flag
            // still true.
            localError = error;

            // The flag is cleared on SSError too, before the same error is rethrown.
            this.isSimulateMode = false;

            throw localError;
        }

        return result;
    }

    /**
     * call consumer service init
     */
    abstract protected Object sendServiceInit(String serviceCode, Object serviceRequest) throws SSError;

    /**
     * process consumer service request
     */
    final public Object processServiceRequest(String serviceCode, Object requestObject, boolean isEncryptRequest) throws SSError
    {
        return this.sendServiceRequest(serviceCode, requestObject, isEncryptRequest);
    }

    /**
     * process consumer service request payload
     */
    final public String processServiceRequestPayload(Object requestObject, boolean isEncryptRequest, String salt) throws SSError
    {
        return this.buildRequestPayload(requestObject, isEncryptRequest, salt);
    }

    /**
     * process consumer service request in simulate mode
     */
    final public Object processServiceRequestSimulation(String serviceCode, Object serviceRequest, boolean encryptRequest, String responseJSON) throws SSError
    {
        // Switch to simulate mode
        this.isSimulateMode = true;

        this.simulateRspString = responseJSON;

        Object result;

        SSError localError;

        try
        {
            result = this.sendServiceRequest(serviceCode, serviceRequest, encryptRequest);

            this.isSimulateMode = false;
        }
        catch (SSError error)
        {
            localError = error;

            // Cleared before rethrowing so the next real request is not treated as simulated.
            this.isSimulateMode = false;

            throw localError;
        }

        return result;
    }

    /**
     * call consumer service
     */
    abstract protected Object sendServiceRequest(String serviceCode, Object serviceRequest, boolean encryptRequest) throws SSError;

    /** Builds service request payload
     */
    protected abstract String buildRequestPayload(Object serviceRequest, boolean encryptRequest, String salt) throws SSError;

    /** Payload Response
     *
     */
    final public Object processServiceResponsePayload(String serviceResponse, boolean encryptRequest, Class<?> responseClass, boolean isSimulateMode) throws SSError
    {
        // Overwrites the instance flag with the caller's value for the parse, then clears it so
        // the value does not carry over to later calls.
        this.isSimulateMode = isSimulateMode;

        Object responseObject;

        try
        {
            // The encryptRequest argument is passed on as the parser's isEncrypted flag.
            responseObject = this.parseServiceResponse(serviceResponse, encryptRequest, responseClass);
        }
        finally
        {
            // Cleared on success and on any exception, unlike the simulation methods, which clear
            // it only on success or SSError.
            this.isSimulateMode = false;
        }

        return responseObject;
    }

    /**
     * parse consumer service response
     */
    protected abstract Object parseServiceResponse(String serviceResponse, boolean isEncrypted, Class<?> responseClass) throws SSError;

    /** Set server identifier
     */
    public void setServerIdentifier(String serverIdentifier)
    {
        // Writes to the shared ServiceAPI, so every handler built with that ServiceAPI sees the
        // new identifier.
        this.localServiceApiContext.setServerIdentifier(serverIdentifier);
    }
}
