package my.com.elnefen.SSMobileWalletCore.service.internal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.PayloadDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes.ServiceEndpoint;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;

/**
 * The SDK's simulated mode (WalletConfig.isSimulatedMode): answers a request locally instead of
 * the server. The answer echoes the request's model as the response model (so it has the
 * request's model type and values), gives init answers an empty configurationList, keeps the
 * request's wallet id, and carries the request's token and session (new random ones when absent)
 * and a new nonce. The build* methods return a parsed BaseDAO (no ServiceResponseMapper); the
 * *Payload methods return the same answer as payload envelope JSON for PayloadServiceHandler.
 */
public final class WalletTransactionService
{
	private static WalletTransactionService instance = null;

	private final Gson gson = GsonExtensionUtil.createExtendedGsonBuilder();
	private final SecureRandom random = new SecureRandom();

	private WalletTransactionService()
	{
	}

	public static synchronized WalletTransactionService getInstance()
	{
		if (instance == null)
		{
			instance = new WalletTransactionService();
		}
		return instance;
	}

	public Object buildInitRequest(BaseDAO request, boolean isRefresh)
	{
		return toResponse(request, buildMessage(request, true));
	}

	public Object buildServiceRequest(ServiceEndpoint endpoint, BaseDAO request)
	{
		return toResponse(request, buildMessage(request, false));
	}

	public String buildInitPayload(BaseDAO request, boolean isRefresh)
	{
		return toPayload(request, buildMessage(request, true));
	}

	public String buildServicePayload(ServiceEndpoint endpoint, BaseDAO request)
	{
		return toPayload(request, buildMessage(request, false));
	}

	/**
	 * Response message JSON: responseModel (the request model), authToken, walletId.
	 */
	private String buildMessage(BaseDAO request, boolean isInit)
	{
		BaseMessageDAO requestMessage = request.getMessageObject();
		// Serialized and parsed again so that requestModel and walletId can be read by their JSON
		// names.
		JsonObject requestJson = JsonParser.parseString(gson.toJson(requestMessage)).getAsJsonObject();

		JsonElement model = requestJson.get("requestModel");
		// A missing or non-object model gives an empty response model.
		JsonObject responseModel = model != null && model.isJsonObject() ? model.getAsJsonObject() : new JsonObject();
		// Only init answers get the list, and an existing list is kept.
		if (isInit && !responseModel.has("configurationList"))
		{
			responseModel.add("configurationList", new JsonArray());
		}

		JsonObject response = new JsonObject();
		response.add("responseModel", responseModel);
		String token = requestMessage.getToken();
		// A null or empty token is replaced by a new value of 32 hex characters.
		response.addProperty("authToken", token == null || token.isEmpty() ? randomHex() : token);
		if (requestJson.has("walletId"))
		{
			response.add("walletId", requestJson.get("walletId"));
		}
		return gson.toJson(response);
	}

	private BaseDAO toResponse(BaseDAO request, String messageJson)
	{
		BaseMessageDAO requestMessage = request.getMessageObject();
		BaseMessageDAO message = gson.fromJson(messageJson, BaseMessageDAO.class);
		message.setUdid(requestMessage.getUdid());
		message.setLanguage(requestMessage.getLanguage());
		message.setTimestamp(String.valueOf(System.currentTimeMillis()));
		message.setNonce(randomHex());
		// token mirrors authToken, so both fields of the answer agree.
		message.setToken(message.getAuthToken());

		BaseDAO response = new BaseDAO();
		response.setSession(request.getSession() == null || request.getSession().isEmpty() ? randomHex() : request.getSession());
		response.setMessageObject(message);
		return response;
	}

	private String toPayload(BaseDAO request, String messageJson)
	{
		BaseMessageDAO requestMessage = request.getMessageObject();
		// One timestamp serves both the payload field and the salt input, so the two match.
		String timestamp = String.valueOf(System.currentTimeMillis());

		PayloadDAO payload = new PayloadDAO();
		payload.setUdid(requestMessage.getUdid());
		payload.setLanguage(requestMessage.getLanguage());
		payload.setTimestamp(timestamp);
		payload.setNonce(randomHex());
		// The message JSON is placed as is; nothing is encrypted here.
		payload.setCipherText(messageJson);
		// The salt input order is timestamp, UDID, message JSON; a null UDID enters as "null".
		payload.setSalt(CipherManager.getInstance().hash(timestamp + requestMessage.getUdid() + messageJson));
		return gson.toJson(payload);
	}

	private String randomHex()
	{
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
		{
			// %02x keeps leading zeros and prints a negative byte as two digits, e.g. (byte) -1
			// gives "ff"; 16 bytes give 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
