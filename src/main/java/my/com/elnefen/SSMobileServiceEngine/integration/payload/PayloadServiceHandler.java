/*
 * Converts service DAOs to and from a JSON envelope, PayloadDAO, and checks the integrity of
 * responses. On the way out, buildRequestPayload validates the request, toPayload moves the header
 * fields from the message object onto the envelope, and encodePayload serialises the message,
 * hashes it into a salt and places it, encrypted or plain, in cipherText. On the way in,
 * parseResponse calls decodePayload to parse and decrypt, verifyPayload to check status, salt and
 * nonce, then attachMessageObject to copy envelope fields back. The fields signatureEnabled and
 * lastNonce are written while building a request and read while verifying, so a request should be
 * built before its response is parsed.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

import com.google.gson.Gson;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.PayloadDAO;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

public final class PayloadServiceHandler extends ServiceHandler
{
	/**
	 * Performs session-key encryption of outgoing message JSON and decryption of incoming
	 * cipherText.
	 */
	private final ServiceSecurityHandler cipher;
	private Gson gson;

	/**
	 * Mirrors the enableEncryption flag of the last buildRequestPayload call; parseResponse asks
	 * for the nonce replay check only while this is false.
	 */
	private boolean signatureEnabled = false;
	private boolean nonceEnabled = false;
	/**
	 * Nonce of the last built request, captured in toPayload before the message's nonce is
	 * cleared; verifyPayload rejects a response nonce equal to it, ignoring case, when checkNonce
	 * is set.
	 */
	private String lastNonce = null;


	public PayloadServiceHandler(final ServiceAPI serviceApi, final ServiceHandlerType serviceHandlerType,
								 final SecureRandom random)
	{
		super(serviceApi, serviceHandlerType, random);
		this.gson = GsonExtensionUtil.createExtendedGsonBuilder();
		this.cipher = new ServiceSecurityHandler(serviceApi, random);
	}

	@Override
	protected String createSecurityInitRequest()
	{
		return null;
	}

	@Override
	protected void handleSecurityInitResponse(final String securityKeysResponse)
	{
	}

	@Override
	protected String encryptSecurityToken(final String token, final String randomId,
										  final String randomKey, final String publicKeyModulus)
			throws SSError {
		return null;
	}

	@Override
	protected Object sendServiceInit(final String httpMethod, final Object serviceObject)
	{
		return null;
	}

	@Override
	protected Object sendServiceRequest(final String requestUrl, final Object serviceObject,
										final boolean isWithToken)
	{
		return null;
	}

	@Override
	protected void disconnect()
	{
	}


	/**
	 * isEncrypted is not consulted; decodePayload decides about decryption from the context's
	 * encryption flag, simulate mode and whether cipherText is empty.
	 */
	@Override
	protected Object parseServiceResponse(final String responsePayload, final boolean isEncrypted,
										  final Class<?> serviceReference) throws SSError {
		return parseResponse(responsePayload, serviceReference);
	}

	/**
	 * Whether the body is actually encrypted depends on the context's service-encryption setting,
	 * not on enableEncryption, which only updates signatureEnabled.
	 */
	@Override
	protected String buildRequestPayload(final Object request, final boolean enableEncryption,
										 final String sessionKey) throws SSError {
		this.signatureEnabled = enableEncryption;
		return buildRequest(request, sessionKey);
	}

	private Object parseResponse(final String payload, final Class<?> serviceClass)
			throws SSError {
		Object result;
		// check whether error is 408 or not
		int responseCode = 200;

		try {
			// Requires an accessible no-argument constructor; any failure becomes code 9994. The
			// instance must also be a BaseDAO, because attachMessageObject receives it through a
			// cast.
			result = serviceClass.newInstance();
		}
		catch(final Exception ex)
		{
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication,
					"9994", null, null, null, null);
		}

		try {
			if (StringFormatUtil.isEmptyString(payload)) {
				if (localServiceApiContext.getLogger().isErrorEnabled()) {
					localServiceApiContext.getLogger().error("Error occurred due to empty or null service response!");
				}
				throw new SSError("SSMobileServiceEngine",
						SSErrorType.SSErrorTypeApplication,
						"9996", null, null, null, null);
			}

			Object temp;
			if (localServiceApiContext.getLogger().isDebugEnabled()) {
				localServiceApiContext.getLogger().debug("Payload Response JSON :: " + GsonExtensionUtil
						.toPrettyFormat(payload));
			}

			try {
				// The new PayloadDAO only supplies the class that Gson parses into.
				temp = decodePayload(payload, new PayloadDAO());
				if (temp != null && ((PayloadDAO) temp).getError() != null) {
					responseCode = ((PayloadDAO) temp).getError().getHttpStatusCode();
				}
				// skip salt checking during simulation
				temp = verifyPayload(temp, !isSimulateMode, nonceEnabled && !signatureEnabled);
				result = attachMessageObject((PayloadDAO)temp, (BaseDAO)result);
			}
			catch(final SSError ex)
			{
				if (ex.getCode().equalsIgnoreCase("9999")) {

				}
				throw ex;
			}
			// A 408 envelope passes verifyPayload, so it is turned into code 1002 here, carrying
			// the server's error code and message as inner values when the attached message holds
			// an error.
			if (responseCode == 408) {
				if (hasMessageObject(result)) {
					BaseServiceErrorDAO tempService = ((BaseDAO) result).getMessageObject().getError();
					if (tempService != null) {
						throw new SSError("SSMobileServiceEngine",
								SSErrorType.SSErrorTypeApplication,
								"1002", null, null, tempService.getCode(), tempService.getMessage());
					}
				}
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication,
						"1002", null, null, null, null);
			}
		}
		catch(final SSError error)
		{
			// Every SSError raised after a 408 envelope is reported as 1002. For example, a 408
			// envelope whose salt fails gives code 1002 with inner code 9999; errors that are
			// already 1002 or already have an inner code pass through unchanged.
			if (responseCode == 408)
			{
				if (error.getCode().equalsIgnoreCase("1002") ||
						error.getInnerCode() != null)
				{
					throw error;
				}
				// report as a timeout, keeping the original code as inner code
				error.setInnerCode(error.getCode());
				error.setCode("1002");

				throw error;
			}
			else
			{
				throw error;
			}
		}
		return result;
	}

	/**
	 * Error responses leave the envelope's message object unset, so a fresh BaseMessageDAO
	 * carrying the envelope error is created. Header fields then flow back from the envelope,
	 * reversing toPayload, and token is restored from authToken.
	 */
	private Object attachMessageObject(final PayloadDAO payloadDAO, final BaseDAO serviceDAO)
	{
		BaseMessageDAO messageDAO = payloadDAO.getMessageObject();
		if (messageDAO == null)
		{
			messageDAO = new BaseMessageDAO();
			messageDAO.setError(payloadDAO.getError());
		}

		messageDAO.setUdid(payloadDAO.getUdid());
		messageDAO.setLanguage(payloadDAO.getLanguage());
		messageDAO.setTimestamp(payloadDAO.getTimestamp());
		messageDAO.setNonce(payloadDAO.getNonce());
		messageDAO.setToken(messageDAO.getAuthToken());

		serviceDAO.setMessageObject(messageDAO);
		return serviceDAO;
	}

	/**
	 * The salt hashes the plaintext message JSON, not the ciphertext, so the receiver can
	 * recompute it after decryption. The message JSON is produced before the envelope is touched,
	 * and the envelope is serialised last.
	 */
	private String encodePayload(final Object payload, final String sessionKey)
			throws SSError {
		PayloadDAO payloadDAO = (PayloadDAO) payload;
		BaseMessageDAO messageDAO = payloadDAO.getMessageObject();
		String content = this.gson.toJson(messageDAO);
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Request Message Layer JSON :: " + GsonExtensionUtil.toPrettyFormat(content));
		}

		// A hex string of 29 fresh random bytes per request, passed to the cipher together with
		// the salt.
		payloadDAO.setRandomId(HexUtil.encodeToString(CryptoUtil.generateRandomBytes(29)));
		payloadDAO.setSalt(computeSalt(payloadDAO.getTimestamp(), payloadDAO.getUdid(), content));

		String body = null;
		if (localServiceApiContext.isEnableServiceEncryption())
		{
			body = this.cipher.encryptWithSessionKey(content, payloadDAO.getSalt(), payloadDAO.getRandomId(),
					sessionKey);
			if (localServiceApiContext.getLogger().isDebugEnabled())
			{
				localServiceApiContext.getLogger().debug("Encrypted Message JSON (cipherText) :: " + body);
			}
			payloadDAO.setCipherText(body);
		}
		else
		{
			// With service encryption off, cipherText carries the plain message JSON.
			payloadDAO.setCipherText(content);
		}

		// Cleared so the message reaches the envelope JSON only through cipherText.
		payloadDAO.setMessageObject(null);
		body = this.gson.toJson(payloadDAO);
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Payload Request JSON :: " + GsonExtensionUtil.toPrettyFormat(body));
		}

		return body;
	}

	/**
	 * SHA-256 over the UTF-8 bytes of timestamp + udid + plainText, returned as hex. For example,
	 * timestamp "T", udid "U" and text "{}" hash the string "TU{}". String concatenation turns a
	 * null part into "null". The same routine both signs requests and checks response salts.
	 */
	private String computeSalt(final String timestamp, final String udid, final String plainText)
	{
		byte [] bytes = StringCodecUtil.encodeUTF8(timestamp + udid + plainText);
		final String salt = HexUtil.encodeToString(HashUtil.sha256(bytes));
		if (localServiceApiContext.getLogger().isDebugEnabled())
		{
			localServiceApiContext.getLogger().debug("Salt seeds [ Timestamp & Token/nonce/udid ] :: " + timestamp + " & " + udid);
		}
		return salt;
	}

	private String buildRequest(final Object serviceObject, final String sessionKey)
			throws SSError {
		// Rejects non-BaseDAO objects and missing message objects with 9994 before toPayload reads
		// the message.
		if (!hasMessageObject(serviceObject)) {
			if (localServiceApiContext.getLogger().isErrorEnabled())
			{
				localServiceApiContext.getLogger().error("Error occurred due to empty service object!");
			}
			throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null, null);
		}

		Object payloadReq = toPayload(serviceObject);
		return encodePayload(payloadReq, sessionKey);
	}

	private boolean hasMessageObject(final Object serviceObject)
	{
		if (serviceObject != null && serviceObject instanceof BaseDAO) {
			BaseDAO serviceDAO = (BaseDAO) serviceObject;
			return serviceDAO.getMessageObject() != null && serviceDAO.getMessageObject() instanceof BaseMessageDAO;
		}
		return false;
	}

	/**
	 * Changes the caller's message object: udid, app name, time zone, language, timestamp and
	 * nonce move to the envelope and are cleared on the message, and token is copied into
	 * authToken. The nonce goes onto the envelope only when nonces are enabled, but it is cleared
	 * in every case.
	 */
	private Object toPayload(final Object serviceObject)
	{
		BaseDAO baseServiceRequest = (BaseDAO) serviceObject;
		BaseMessageDAO messageDAO = baseServiceRequest.getMessageObject();
		PayloadDAO payloadDAO = new PayloadDAO();

		if (messageDAO != null)
		{
			this.lastNonce = messageDAO.getNonce();
		}

		payloadDAO.setUdid(messageDAO.getUdid());
		payloadDAO.setTimeZone(messageDAO.getTimeZone());
		payloadDAO.setLanguage(messageDAO.getLanguage());
		payloadDAO.setTimestamp(messageDAO.getTimestamp());
		payloadDAO.setAppUniqueName(messageDAO.getAppUniqueName());

		if (this.nonceEnabled)
		{
			payloadDAO.setNonce(messageDAO.getNonce());
		}

		messageDAO.setUdid(null);
		messageDAO.setAppUniqueName(null);
		messageDAO.setTimeZone(null);
		messageDAO.setLanguage(null);
		messageDAO.setTimestamp(null);
		messageDAO.setNonce(null);

		messageDAO.setAuthToken(messageDAO.getToken());
		payloadDAO.setMessageObject(messageDAO);

		return payloadDAO;
	}

	/**
	 * Parses the envelope, and when it has no error, sets message to the decrypted cipherText, or
	 * to the raw cipherText when encryption is off, simulate mode is on or cipherText is empty. An
	 * empty message, a Gson failure or a decryption failure all become code 9994. Error envelopes
	 * keep message unset.
	 */
	private Object decodePayload(final String payload, final Object requestReference) throws SSError {
		Object temp = requestReference;
		if (requestReference != null) {
			try {
				temp = this.gson.fromJson(payload, requestReference.getClass());
				if (temp != null && temp instanceof PayloadDAO) {
					if (((PayloadDAO) temp).getError() == null) {
						String message;
						if (localServiceApiContext.isEnableServiceEncryption() &&
								isSimulateMode == false &&
								!StringFormatUtil.isEmptyString(((PayloadDAO) temp).getCipherText())) {
							message = this.cipher.decryptWithSessionKey(((PayloadDAO) temp).getCipherText());
						} else {
							message = ((PayloadDAO) temp).getCipherText();
						}

						if (StringFormatUtil.isEmptyString(message)) {
							throw new RuntimeException("Error occurred due to PayloadDAO's cipherText/plainText is NULL");
						}
						if (localServiceApiContext.getLogger().isDebugEnabled()) {
							localServiceApiContext.getLogger().debug("Decrypted Message JSON (cipherText) :: " + GsonExtensionUtil
									.toPrettyFormat(message));
						}
						((PayloadDAO) temp).setMessage(message);
					}
				} else {
					throw new RuntimeException("Error occurred due to PayloadDAO is NULL!");
				}
			} catch (final Exception ex){
				if (localServiceApiContext.getLogger().isErrorEnabled()) {
					localServiceApiContext.getLogger().error("Something happened during Response JSON Parsing!");
				}
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication,
						"9994", null, null, null, null);
			}
		}
		return temp;
	}

	/**
	 * Order of checks: server error status, then salt, then nonce, then inner message parsing.
	 * Code 5020 is rethrown with the server's message. Other statuses besides 200 and 408 map as
	 * follows: 500 gives 1002 with inner 9996, 302 gives 2002, and anything else gives 9996.
	 */
	private Object verifyPayload(final Object responsePayload, final boolean checkSalt, final boolean checkNonce) throws SSError {
		PayloadDAO payloadDAO = (PayloadDAO) responsePayload;
		BaseServiceErrorDAO payloadError = payloadDAO.getError();
		if (payloadError != null) {
			if (payloadError.getCode() != null && payloadError.getCode().equalsIgnoreCase("5020")) {
				throw new SSError("SSMobileServiceEngine",
						SSErrorType.SSErrorTypeApplication, payloadError.getCode(),
						null, payloadError.getMessage(), null, null);
			}

			if (this.localServiceApiContext.getLogger().isErrorEnabled()) {
				this.localServiceApiContext.getLogger().error("Payload Error HttpStatusCode : " + String.valueOf(payloadError.getHttpStatusCode()));
			}

			if (payloadError.getHttpStatusCode() != 200 && payloadError.getHttpStatusCode() != 408) {
				if (this.localServiceApiContext.getLogger().isErrorEnabled()) {
					this.localServiceApiContext.getLogger().error("Error occurred due to error http status " + String.valueOf(payloadError.getHttpStatusCode()));
				}

				if (payloadError.getHttpStatusCode() == 500) {
					throw new SSError("SSMobileServiceEngine",
							SSErrorType.SSErrorTypeApplication, "1002", null,
							null, "9996", null);
				} else if (payloadError.getHttpStatusCode() == 302) {
					throw new SSError("SSMobileServiceEngine",
							SSErrorType.SSErrorTypeApplication, "2002",
							null, null, null, null);
				} else {
					throw new SSError("SSMobileServiceEngine",
							SSErrorType.SSErrorTypeApplication, "9996", null,
							null, null, null);
				}
			}
		}

		// A missing salt counts as invalid. For error envelopes the hashed text is code + message
		// + status, so code "E1", message "Fail" and status 408 hash timestamp + udid +
		// "E1Fail408"; otherwise the decrypted message is used. A mismatch, compared ignoring
		// case, throws 9999.
		if (checkSalt) {
			String salt = payloadDAO.getSalt();
			boolean isValidSalt = false;
			String saltComputed = null;

			if (!StringFormatUtil.isEmptyString(salt)) {
				if (payloadDAO.getError() != null) {
					saltComputed = computeSalt(payloadDAO.getTimestamp(), payloadDAO.getUdid(),
							payloadDAO.getError().getCode() + payloadDAO.getError().getMessage() +
									String.valueOf(payloadDAO.getError().getHttpStatusCode()));
					this.localServiceApiContext.getLogger().debug("Check salt with udid & error");
				} else {
					saltComputed = computeSalt(payloadDAO.getTimestamp(), payloadDAO.getUdid(),
							payloadDAO.getMessage());
					this.localServiceApiContext.getLogger().debug("Check salt with udid & plaintext");
				}
				isValidSalt = salt.equalsIgnoreCase(saltComputed);
			}

			if (!isValidSalt) {
				if (this.localServiceApiContext.getLogger().isErrorEnabled()) {
					this.localServiceApiContext.getLogger().error("Server does not return valid signature... \nserver sent:: " + " " + salt + " mobile gen:: " + saltComputed);
				}
				payloadDAO.setSalt(null);
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
			}
		}

		// An empty nonce is always rejected; a nonce repeating lastNonce is rejected only when
		// checkNonce is true.
		if (this.nonceEnabled) {
			String nonce = payloadDAO.getNonce();
			if (StringFormatUtil.isEmptyString(nonce) || (checkNonce && nonce.equalsIgnoreCase(this.lastNonce))) {
				if (this.localServiceApiContext.getLogger().isErrorEnabled()) {
					this.localServiceApiContext.getLogger().error("Server does not return valid nonce");
				}
				payloadDAO.setNonce(null);
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
			}
		}

		// The inner message is parsed only for error-free envelopes; a null result or a parse
		// failure becomes 9994.
		if (payloadDAO.getError() == null) {
			try {
				BaseMessageDAO baseMessageDAO = this.gson.fromJson(payloadDAO.getMessage(), BaseMessageDAO.class);
				if (baseMessageDAO != null) {
					payloadDAO.setMessageObject(baseMessageDAO);
				} else {
					throw new RuntimeException("Error occurred due to BaseMessageDAO is NULL!");
				}
			} catch (final Exception ex) {
				if (this.localServiceApiContext.getLogger().isErrorEnabled()) {
					this.localServiceApiContext.getLogger().error("Something happened during Response Inner JSON Parsing!");
				}
				throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication,
						"9994", null, null, null, null);
			}
		}
		return payloadDAO;
	}
}
