/*
 * Sends service calls as a two-layer JSON envelope and turns the reply back into a fresh object of
 * the request's class. The request's message-layer object is serialized into a string field of the
 * envelope and may be signed with a Base64 SHA-256 hash of timestamp, token and that string; the
 * envelope may be encrypted and is then POSTed. The reply goes through status-code dispatch,
 * decryption, a two-stage parse, and signature and nonce checks. The flags tokenBasedInit and
 * tokenBasedRefresh are set per call and by buildRequestJson, and they choose the encryption key
 * type and which checks run. GET calls skip the envelope and return the body string.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

import com.google.gson.Gson;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerKeyType;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

public final class EncryptedServiceHandler extends ServiceHandler
{
	/**
	 * True only while a call started by sendServiceInit is running. When true and
	 * tokenBasedRefresh is false, the request is not signed and the response signature and nonce
	 * are not checked.
	 */
	private boolean tokenBasedInit;
	/**
	 * Set by buildRequestJson during an init call whose message layer carries both nonce and
	 * token. Such a refresh init is signed and verified like a normal request, and uses its own
	 * encryption key type.
	 */
	private boolean tokenBasedRefresh;
	
	/**
	 * Copied from the last request message layer that had both nonce and token. The response nonce
	 * is compared against this value.
	 */
	private String nonce;
	/**
	 * Fallback seed for the response signature when the response message layer carries no token of
	 * its own.
	 */
	private String token;
	
	private ServiceSecurityHandler encryptor; 
	private Gson gson;
	
	/**
	 * Holds the start time in ms, then the elapsed time, then 0 once that time has been logged; a
	 * value of 0 means no measurement is pending.
	 */
	private long ioStartTime;
	
	public EncryptedServiceHandler(ServiceAPI serviceApiContext, ServiceHandlerType serviceHandlerType, SecureRandom sRand)
	{
		super(serviceApiContext, serviceHandlerType, sRand);
		this.gson = null;
		this.nonce = null;
		this.token = null;
		this.tokenBasedInit = false;
		this.tokenBasedRefresh = false;
		this.encryptor = new ServiceSecurityHandler(serviceApiContext, sRand);
		this.gson = GsonExtensionUtil.createExtendedGsonBuilder();
	}

	@Override
	protected String createSecurityInitRequest() throws SSError
	{
		String pubKeyXml = null;
		// The encryptor generates a key pair and its XML becomes the init request body;
		// handleSecurityInitResponse later hands the server's reply to the encryptor to store as
		// the public key.
		pubKeyXml = encryptor.generateKeyPairXml();
		return pubKeyXml;
	}

	@Override
	protected void handleSecurityInitResponse(String result)
	{
		encryptor.storePublicKey(result);
	}
	
	@Override
	protected String encryptSecurityToken(String timestamp, String token, String nonce, String pin) throws SSError
	{
		return encryptor.encryptSecurityTk(timestamp, token, nonce, pin);
	}

	@Override
	protected Object sendServiceInit(String sURL, Object serviceObj) throws SSError
	{
		// The flags must be set before sendRequest, because buildRequestJson and the encryption
		// step read them. Cookies are cleared so the init starts without earlier session cookies.
		this.tokenBasedInit = true;
		this.tokenBasedRefresh = false;
		this.localServiceApiContext.getHttpModule().clearHttpAllCookies();
		return this.sendRequest(sURL, serviceObj);
	}

	@Override
	protected Object sendServiceRequest(String sURL, Object serviceObj, boolean isPostRequest) throws SSError
	{
		// Both flags are reset, so a normal POST uses encryptRequest and is always signed and
		// verified. A GET takes doHttpGet2 and returns a string, not an object.
		this.tokenBasedInit = false;
		this.tokenBasedRefresh = false;
		return isPostRequest ? this.sendRequest(sURL, serviceObj) : this.doHttpGet2(sURL);
	}

	@Override
	protected void disconnect() throws SSError
	{
		this.localServiceApiContext.getHttpModule().disconnectHTTP();
	}

	private boolean isMessageObject(Object serviceObj)
	{
		// Returns true only for a BaseDAO whose message object is a non-null BaseMessageDAO;
		// callers use it to guard the casts that follow.
		if (serviceObj instanceof BaseDAO)
		{
			BaseDAO baseDao = (BaseDAO)serviceObj;
			if (baseDao.getMessageObject() != null && baseDao.getMessageObject() instanceof BaseMessageDAO)
			{
				return true;
			}
		}
		
		return false;
	}
	
	private Object sendRequest(String sURL, Object serviceObj) throws SSError
	{
		String jsonRetValue = null;
		Object retServiceObject = null;
		
		if (serviceObj == null)
		{
			if (localServiceApiContext.getLogger().isErrorEnabled())
			{
				localServiceApiContext.getLogger().error("Error occurred due to empty service object!");
			}
			// A null request fails with 9994 before any network or timing work is done.
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null, null);
		}
		
		// Timing is taken only when a real performance logger is configured; with DiscardLogger,
		// ioStartTime stays 0 and nothing is logged.
		if (!(localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger))
		{
			ioStartTime = System.currentTimeMillis();
		}
		
		SSError netSsError = localServiceApiContext.getDevice().checkDeviceNetworkReachability();
		// Reachability errors are ignored in simulate mode, so a canned response can be tested
		// without a network.
		if (isSimulateMode == false && netSsError != null)
		{
			throw netSsError;
		}
		
		//Create server request message with message layer
		String sendJson = buildRequestJson(serviceObj);
		
		// Enable GZIP
		if (localServiceApiContext.isEnableGZIP() && tokenBasedInit)
		{
			if (localServiceApiContext.getLogger().isDebugEnabled())
			{
				localServiceApiContext.getLogger().debug("GZIP enabled");
			}
			// Only init calls ask for gzip.
			localServiceApiContext.getHttpModule().setHttpHeader("Compression-Method", "gzip");
		}
		
		// Add custom HTTP headers
		if (localServiceApiContext.getCustomHttpHeaderMap() != null)
		{
			if (localServiceApiContext.getLogger().isDebugEnabled())
			{
				localServiceApiContext.getLogger().debug("Add CustomHttpHeader...");
			}
			// Each custom header is set on the HTTP module, and each key and value is logged at
			// debug level.
			for (String key : localServiceApiContext.getCustomHttpHeaderMap().keySet())
			{
				String val = localServiceApiContext.getCustomHttpHeaderMap().get(key);
				localServiceApiContext.getHttpModule().setHttpHeader(key, val);
				if (localServiceApiContext.getLogger().isDebugEnabled())
				{
					localServiceApiContext.getLogger().debug(key+ " - "+ val);
				}
			}
		}

		if (localServiceApiContext.isEnableServiceEncryption())
		{	
			// The body is ciphertext here rather than JSON, hence the text/plain content type.
			localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "text/plain");
			// Encryption Mode
			
			String sendEncJSON = null;
			// Encrypt JSON payload
			if (tokenBasedRefresh) {
				// Refresh is tested first because buildRequestJson sets tokenBasedRefresh only
				// when tokenBasedInit is true. With both flags true, the refresh key is used; with
				// only init true, the init key is used; with neither, encryptRequest is used.
				sendEncJSON = this.encryptor.encryptWithKeyType(ServiceHandlerKeyType.ServiceHandlerKeyTypeTokenBasedRefreshInit, sendJson);
			} else if (tokenBasedInit) {
				sendEncJSON = this.encryptor.encryptWithKeyType(ServiceHandlerKeyType.ServiceHandlerKeyTypeTokenBasedInit, sendJson);
			} else {
				sendEncJSON = this.encryptor.encryptRequest(sendJson);
			}		
		
			if (localServiceApiContext.getLogger().isDebugEnabled())
			{
				localServiceApiContext.getLogger().debug("Encrypted Request JSON :: "+ sendEncJSON);
			}
			
			
			String receiveEncJSON = null;
			if (isSimulateMode) {
				// The simulated string is used as is; handleResponse skips decryption in simulate
				// mode.
				receiveEncJSON = simulateRspString;
				if (localServiceApiContext.getLogger().isDebugEnabled())
				{			
					localServiceApiContext.getLogger().debug("Simulate Response JSON :: "+ GsonExtensionUtil.toPrettyFormat(receiveEncJSON));
				}
			
			} else {
				//Make HTTP communication
				receiveEncJSON = localServiceApiContext.getHttpModule().doHttpPost(sURL, sendEncJSON);
				if (localServiceApiContext.getLogger().isDebugEnabled())
				{			
					localServiceApiContext.getLogger().debug("Encrypted Response JSON :: "+ receiveEncJSON);
				}
			
			}
			
			// The body is still encrypted at this point. handleResponse decrypts it only after the
			// status code is known.
			jsonRetValue = receiveEncJSON;
			
		} else {
			// Normal Mode
			
			localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "application/json");

			//Make HTTP communication
			if (isSimulateMode) {
				jsonRetValue = simulateRspString;			
			} else {
				jsonRetValue = localServiceApiContext.getHttpModule().doHttpPost(sURL, sendJson);
			}
			
			if (localServiceApiContext.getLogger().isDebugEnabled())
			{
				localServiceApiContext.getLogger().debug("Response JSON :: "+ jsonRetValue);
			}
		}
			
		if (!(localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger) && ioStartTime > 0)
        {
            // ioStartTime now becomes the elapsed ms, e.g. a start of 1000 and an end of 1250
            // gives 250.
            ioStartTime = System.currentTimeMillis() - ioStartTime;
            if (localServiceApiContext.getPerformanceLogger().isInfoEnabled())
            {
            	localServiceApiContext.getPerformanceLogger().info("PerformanceTest - Service IO : %s (ms)", String.valueOf(ioStartTime));
            }
            ioStartTime = 0;
        }
		//Handle Response
		try
		{
			// A new instance of the request's class, made through its no-arg constructor, gives
			// parseResponse the target type. Any reflection failure becomes 9994.
			retServiceObject = Class.forName(serviceObj.getClass().getName()).newInstance();		
		}
		catch(Exception ex)
		{
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null, null);
		}
		
		//handle response
		retServiceObject = handleResponse(jsonRetValue, retServiceObject);
		
		return retServiceObject;
	}

	@Override
	protected Object parseServiceResponse(String jsonResponse, boolean isPostRequest, Class<?> responseClass)
	{
		// Not in use for Layered & encrypted mode
		return null;
	}
	
	@Override
	protected String buildRequestPayload(Object serviceObj, boolean isPostRequest, String sURL)
	{
		// Not in use for Layered & encrypted mode
		return null;
	}
	
	private Object doHttpGet2(String sURL) throws SSError
	{
		// Unlike sendRequest, this path reads no status code and checks no signature or nonce. It
		// returns the body, decrypted when encryption is on, or throws 9996 when the body is
		// empty.
		String jsonRetValue = null;
		
		SSError netSsError = localServiceApiContext.getDevice().checkDeviceNetworkReachability();
		if (isSimulateMode == false && netSsError != null)
		{
			throw netSsError;
		}

		if (isSimulateMode) {
			jsonRetValue = simulateRspString;
		} else {
			jsonRetValue = localServiceApiContext.getHttpModule().doHttpGet(sURL);
		}
		
		if (StringFormatUtil.isEmptyString(jsonRetValue) == false)
		{
			if (localServiceApiContext.isEnableServiceEncryption())
			{
				jsonRetValue = encryptor.decryptResponse(jsonRetValue);
			}
			
			return jsonRetValue;
		}
		else
		{			
			if (localServiceApiContext.getLogger().isErrorEnabled())
			{
				localServiceApiContext.getLogger().error("Error occurred due to empty or null service response!");
			}
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
		}
	}
	
	private String buildRequestJson(Object serviceObj)
	{
		String jsonString = null;
		
		// Create Message layer (for encryption handling)
		BaseDAO baseDAO = (BaseDAO)serviceObj;
		// serviceObj must be a BaseDAO, or this cast throws. When a signature is computed, the
		// message object must be non-null.
		BaseMessageDAO msgDAO = (BaseMessageDAO)baseDAO.getMessageObject();
		
		// update tokens
		if (msgDAO != null && msgDAO.getNonce() != null && msgDAO.getToken() != null)
		{
			this.nonce = msgDAO.getNonce();
			this.token = msgDAO.getToken();
			
			// Becomes true only for an init call whose message layer carries both nonce and token.
			// Outside init it is forced false, and sendServiceRequest has already reset it.
			tokenBasedRefresh = tokenBasedInit ? true : false;
		}
		
		String msgLayerJSON = gson.toJson(msgDAO);
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Request Message Layer JSON :: "+ GsonExtensionUtil.toPrettyFormat(msgLayerJSON));
		}
		

		// generate signature
		if (tokenBasedInit == false || tokenBasedRefresh)
		{
			// The hash covers the exact string placed in the message field, so the receiver can
			// hash the same characters.
			String sig = computeSignature(msgDAO.getTimestamp(), msgDAO.getToken(), msgLayerJSON);
			baseDAO.setSignature(sig);
		}
				
		baseDAO.setMessage(msgLayerJSON);		
		// Clearing the object leaves the message layer in the envelope only in its string form.
		baseDAO.setMessageObject(null);		

		jsonString = gson.toJson(baseDAO);
		
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Request JSON :: "+ GsonExtensionUtil.toPrettyFormat(jsonString));
		}
		return jsonString;
	}
	
	private String computeSignature(String timestamp, String token, String msgJSON)
	{
		// generate signature
		String sig = Base64.encodeToString(HashUtil.sha256(StringCodecUtil.encodeUTF8(timestamp + token + msgJSON)));
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Signature seeds [ Timestamp ] :: "+ timestamp);
		}
		return sig;
	}

	private Object handleResponse(String jsonRetValue, Object baseDAO) throws SSError
	{
		Object msgDAO = baseDAO;
		SSError retSSError = null;
		BaseServiceErrorDAO baseErrorDao = null;
		Integer httpStatusCode;
		
		// Read from the HTTP module after the call. Simulate mode forces 200, so the simulated
		// body follows the success path.
		httpStatusCode = localServiceApiContext.getHttpModule().getHttpStatusCode();
		if (isSimulateMode) {
			httpStatusCode = 200;
		}	
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Service Http Status Code : "+ httpStatusCode);
		}

		try
		{
			// handle messages according to the status code returned from HTTP server
			if (httpStatusCode.intValue() == 302)
			{
				// A redirect is reported as 2002 and is not followed.
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication,
						"2002", null, null, null, null);
			}
			else if (httpStatusCode.intValue() == 200 
					|| httpStatusCode.intValue() == 408)
			{
				boolean verifySignature = false;
				boolean verifyNonce = false;
				
				// The response of a timed out token based init is not parsed
				if (httpStatusCode.intValue() == 200 || tokenBasedInit == false)
				{
					// Decryption runs only for a non-empty body with encryption on and outside
					// simulate mode. An empty result means the body did not decrypt.
					if (localServiceApiContext.isEnableServiceEncryption() && isSimulateMode == false && (StringFormatUtil.isEmptyString(jsonRetValue) == false))
					{
						// Handle decryption
						String encJsonRetValue = jsonRetValue;
						jsonRetValue = encryptor.decryptResponse(jsonRetValue);
						
						if (localServiceApiContext.getLogger().isDebugEnabled())
						{
							localServiceApiContext.getLogger().debug("Response JSON :: "+ GsonExtensionUtil.toPrettyFormat(jsonRetValue));
						}
						
						if (StringFormatUtil.isEmptyString(jsonRetValue))
						{
							// a response that does not decrypt is rejected
							if (localServiceApiContext.getLogger().isErrorEnabled())
							{
								localServiceApiContext.getLogger().error("Error occurred due to undecryptable service response!");
							}
							throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
						}
					} 
					
					// This also rejects an empty body in plain mode and in simulate mode.
					if (StringFormatUtil.isEmptyString(jsonRetValue))
					{
						if (localServiceApiContext.getLogger().isErrorEnabled())
						{
							localServiceApiContext.getLogger().error("Error occurred due to empty or null service response!");
						}
						throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
					}
						
					try
					{	
						// The signature is checked only on a real 200 reply outside plain init.
						// The nonce is checked for the same call types whatever the status.
						if (!isSimulateMode && (httpStatusCode.intValue() == 200) && (tokenBasedInit == false || tokenBasedRefresh))
						{
							verifySignature = true;
						}
							
						if (tokenBasedInit == false || tokenBasedRefresh)
						{
							verifyNonce = true;
						}
							
						// Handle Message object creation
						msgDAO = parseResponse(jsonRetValue, baseDAO);
										
						// validateResponse can throw 9999 after parseResponse has assigned msgDAO,
						// so the parsed object is still available when the kept error is examined
						// below.
						msgDAO = validateResponse(msgDAO, verifySignature, verifyNonce);
						
					}
					catch(SSError ssErr)
					{				
						// Signature and nonce errors (9999) are kept and handled below
						if (!ssErr.getCode().equalsIgnoreCase("9999"))
							throw ssErr;
						retSSError = ssErr;
					}
				}
			}			
			else
			{
				if (localServiceApiContext.getLogger().isErrorEnabled())
				{
					localServiceApiContext.getLogger().error("Error occurred due to error http status "+ httpStatusCode);
				}
				// A 500 reports 1002 with inner code 9996; every other unexpected status reports
				// 9996.
				if (httpStatusCode.intValue() == 500)
				{
					throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null, "9996", null);
				}
				else
				{
					throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996", null, null, null, null);
				}
			}
			
			// handle timeout and kept errors here
			if (httpStatusCode.intValue() == 408)
			{
				// A 408 always throws 1002. The server's error code and message are carried along
				// only when the body was parsed into a message object that holds an error.
				if (isMessageObject(msgDAO))
				{
					BaseDAO baseDao = (BaseDAO)msgDAO;
					BaseMessageDAO msgDao = (BaseMessageDAO)baseDao.getMessageObject();
					
					baseErrorDao = msgDao.getError();
				}
				if (baseErrorDao != null)
				{
					throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null, baseErrorDao.getCode(), baseErrorDao.getMessage());
				}
				else
				{
					throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null, null, null);
				}
			}
			else
			{
				if (isMessageObject(msgDAO))
				{
					// A kept 9999 is rethrown here, so a reply that fails signature or nonce
					// checks is never returned.
					if (retSSError != null)
						throw retSSError;
				}
							
				// This is the parsed envelope with its message object attached. It is null when no
				// object was created.
				return msgDAO;
			}
		}
		catch(SSError ssErr)
		{
			// Errors of a timed out request are reported as 1002
			if (httpStatusCode.intValue() == 408 && !ssErr.getCode().equalsIgnoreCase("1002") && ssErr.getInnerCode() == null)
			{
				// Other errors raised for a 408 are recoded as 1002 and keep their code as the
				// inner code, e.g. an empty body's 9996 becomes 1002 with inner 9996. Errors that
				// already have an inner code are left unchanged.
				ssErr.setInnerCode(ssErr.getCode());
				ssErr.setCode("1002");
			}
			throw ssErr;
		}
	}
	
	private Object parseResponse(String jsonRetValue, Object baseDAO) throws SSError
	{		
		Object msgDAO = null;
		Object newBaseDAO = baseDAO;
		
		if (newBaseDAO != null)
		{
			try 
			{
				// First stage: the envelope is parsed into the request's own class.
				newBaseDAO = (BaseDAO)gson.fromJson(jsonRetValue, newBaseDAO.getClass());
				if (localServiceApiContext.getLogger().isDebugEnabled())
				{
					localServiceApiContext.getLogger().debug("Response Message Layer JSON :: "+ GsonExtensionUtil.toPrettyFormat(((BaseDAO)newBaseDAO).getMessage()));
				}
				// Second stage: the message string is parsed into BaseMessageDAO and attached back
				// to the envelope.
				BaseMessageDAO msgLayerDAO = gson.fromJson(((BaseDAO)newBaseDAO).getMessage(), BaseMessageDAO.class);
				if (msgLayerDAO == null)
				{
					// A null result, e.g. from an empty message string, is forced into the 9994
					// path below.
					throw new RuntimeException("Error occurred due to BaseMessageDAO is NULL!");
				}
				((BaseDAO)newBaseDAO).setMessageObject(msgLayerDAO);
				
				msgDAO = newBaseDAO;
			}
			// NOTE: Gson may throw RuntimeException (including NullPointerException)
			catch(Exception ex) {
				if (localServiceApiContext.getLogger().isErrorEnabled())
				{
					localServiceApiContext.getLogger().error("Something happened during Response JSON Parsing!");
				}
				// Every parse failure, including runtime exceptions from Gson and failed casts, is
				// reported as 9994.
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null, null);
			}
		}
		
		return msgDAO;
	}
	
	private Object validateResponse(Object msgDAO, boolean verifySignature, boolean verifyNonce) throws SSError{
		
		if (isMessageObject(msgDAO) == false)
			return msgDAO;
		
		BaseDAO baseDao = (BaseDAO)msgDAO;
		BaseMessageDAO msgLayerDao = (BaseMessageDAO)baseDao.getMessageObject();
		
		// handle error returned in Message layer
		BaseServiceErrorDAO baseErrorDao = msgLayerDao.getError();
		// Of the server error codes, only 5020 is raised here, with the server message. Other
		// error objects pass through to the caller or to the 408 branch.
		if (baseErrorDao != null && baseErrorDao.getCode() != null && "5020".equalsIgnoreCase(baseErrorDao.getCode()))
		{
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, baseErrorDao.getCode(), null, baseErrorDao.getMessage(), null, null);
		}
	
		//Validate Signature			
		String token;
			
		if (verifySignature)
		{
			String sig = baseDao.getSignature();
			boolean sigVerified = false;
			String localSig = null;
			if (! StringFormatUtil.isEmptyString(sig))
			{
				// A token present in the response wins over the token stored from the request.
				token = this.token;				
				
				if (!StringFormatUtil.isEmptyString(msgLayerDao.getToken()))
				{
					token = msgLayerDao.getToken();
				}
				
 				// The signature is computed over the response's raw message string exactly as
 				// received, not over a re-serialized object.
 				localSig = computeSignature(msgLayerDao.getTimestamp(), token, baseDao.getMessage());
 				if (sig.equalsIgnoreCase(localSig))
 				{
 					sigVerified = true;
 					if (localServiceApiContext.getLogger().isDebugEnabled())
 					{
 						localServiceApiContext.getLogger().debug("Server return Signature with Token");
 					}
 				}
 				else
 				{
 					// fall back to a signature seeded with the nonce
 					localSig = computeSignature(msgLayerDao.getTimestamp(), msgLayerDao.getNonce(), baseDao.getMessage());
 					if (sig.equalsIgnoreCase(localSig))
 					{
 						sigVerified = true;
 						if (localServiceApiContext.getLogger().isDebugEnabled())
 						{
 							localServiceApiContext.getLogger().debug("Server return Signature with Nonce");
 						}
 					}					
 				}
 			}
 					
 			if (sigVerified == false)
 			{
 				if (localServiceApiContext.getLogger().isErrorEnabled())
 				{
 					localServiceApiContext.getLogger().error("Server does not return valid signature... \nserver sent::  " + sig + " mobile gen:: "+ localSig);
 				}
 				// Security breached - fail authenticator		 										
 				baseDao.setSignature(null);
 				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
 			}
 		}
			
 		//Validate Nonce
			
 		if (StringFormatUtil.isEmptyString(msgLayerDao.getNonce()) || (verifyNonce && msgLayerDao.getNonce().equalsIgnoreCase(this.nonce)))
 		{
 			// Reached when the response nonce is empty, which is checked even when verifyNonce is
 			// false, or when verifyNonce is set and the nonce equals the stored nonce. For
 			// example, after sending "n1", a reply with "n1" fails and a reply with "n2" passes.
 			if (localServiceApiContext.getLogger().isErrorEnabled())
 			{
 				localServiceApiContext.getLogger().error("Server does not return valid nonce");
 			}
 			// Security breached - fail authenticator
 			msgLayerDao.setNonce(null);
 			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
 		}
 		
 		// On success the same object passed in is returned unchanged.
 		return msgDAO;
	}
}
