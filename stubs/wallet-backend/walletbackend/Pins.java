package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;
import walletbackend.WalletBackend.Handler;

/**
 * Stand-in for the wallet backend: its wallet PIN (CDCVM) and card PIN services. It keeps each
 * wallet's CDCVM hash, the OTPs of the PIN flows (40 forgot CDCVM PIN, 60 reset card PIN; other OTPs
 * go on to the handler installed before) and the premium cards: when a wallet logs in for the first
 * time it is mailed a Visa card awaiting activation, and a pre-personalised card is put in stock;
 * both are logged with their printed details (card cardId=.. pan=.. expiry=MMYY cvv=..). The login
 * answer gets the user certificate of the stand-in's RSA key; init and login answers list the
 * e-commerce (109) and premium card (118) transaction features (parameter 405). Card requests carry
 * an AES key under that certificate (cipherKey), the card data and the ISO 9564 format 4 PIN block
 * under the AES key: activation needs the card's details and sets its PIN, reset changes the PIN of
 * an active card, view answers the card data.
 */
final class Pins
{
    private static final int OTP_FORGOT_CDCVM_PIN = 40;
    private static final int OTP_RESET_CARD_PIN = 60;
    private static final int PARAM_TRANSACTION_FEATURES = 405;
    private static final String FEATURES = "109|118";
    private static final int CARD_INACTIVE = 0;
    private static final int CARD_PENDING_ACTIVATION = 2;
    private static final int CARD_ACTIVE = 3;

    private static final class Card
    {
        String cardId;
        String pan;
        String expiry;
        String cvv;
        String walletId;
        String pin;
        int status;
    }

    private static final class PinOtp
    {
        String value;
        int type;
        String walletId;
        boolean validated;
    }

    private final WalletBackend backend;
    private final Map<String, String> cdcvms = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, PinOtp> otps = new HashMap<>();

    Pins(WalletBackend backend)
    {
        this.backend = backend;
    }

    void install()
    {
        Handler init = backend.handler("/init");
        Handler refreshInit = backend.handler("/refreshInit");
        Handler otpRequest = backend.handler("/otp/request");
        Handler otpValidate = backend.handler("/otp/validate");
        Handler viewCard = backend.handler("/walletuser/viewCardDetails");
        backend.handle("/init", false, call -> withFeatures(passOn(init, call)));
        backend.handle("/refreshInit", false, call -> withFeatures(passOn(refreshInit, call)));
        backend.handle("/otp/request", true, call -> requestOtp(call, otpRequest));
        backend.handle("/otp/validate", true, call -> validateOtp(call, otpValidate));
        backend.handle("/walletuser/updateCdcvm", true, this::updateCdcvm);
        backend.handle("/walletuser/viewCardDetails", true, call -> viewCard(call, viewCard));
        backend.handle("/walletuser/resetCardPin", true, this::resetCardPin);
        backend.handle("/walletuser/activateCard", true, this::activateCard);
        backend.handle("/walletuser/activatePrePersoCard", true, this::activatePrePersoCard);
    }

    // ---------------------------------------------------------------- session and OTPs

    private static Answer passOn(Handler handler, Call call) throws BusinessError
    {
        if (handler == null)
        {
            throw new BusinessError("404", "No service " + call.path);
        }
        return handler.handle(call);
    }

    /** Adds the PIN flows' transaction features to the parameter list under key (init: configurationList). */
    private static Answer withFeatures(Answer answer)
    {
        withFeatures(answer.model, "configurationList");
        return answer;
    }

    private static void withFeatures(JsonObject holder, String key)
    {
        JsonArray list = holder.has(key) ? holder.getAsJsonArray(key) : new JsonArray();
        holder.add(key, list);
        for (JsonElement param : list)
        {
            if (param.getAsJsonObject().get("paramId").getAsInt() == PARAM_TRANSACTION_FEATURES)
            {
                param.getAsJsonObject().addProperty("paramValue", WalletBackend.text(param.getAsJsonObject(), "paramValue") + "|" + FEATURES);
                return;
            }
        }
        JsonObject param = new JsonObject();
        param.addProperty("paramId", PARAM_TRANSACTION_FEATURES);
        param.addProperty("paramValue", FEATURES);
        list.add(param);
    }

    private Answer requestOtp(Call call, Handler previous) throws BusinessError
    {
        int type = call.object("otp").has("otpTypeId") ? call.object("otp").get("otpTypeId").getAsInt() : -1;
        if (type != OTP_FORGOT_CDCVM_PIN && type != OTP_RESET_CARD_PIN)
        {
            return passOn(previous, call);
        }
        PinOtp otp = new PinOtp();
        otp.value = backend.randomDigits(6);
        otp.type = type;
        otp.walletId = wallet(call);
        String pac;
        do
        {
            pac = backend.randomHex(4).toUpperCase();
        }
        while (otps.containsKey(pac));
        otps.put(pac, otp);
        backend.otpIssued(otp.value, pac, "wallet " + otp.walletId);
        JsonObject sent = new JsonObject();
        sent.addProperty("otpPacNo", pac);
        sent.addProperty("otpTypeId", type);
        return new Answer().put("otp", sent).put("supplementWalletId", call.string("supplementWalletId"));
    }

    /**
     * Validates an OTP of the PIN flows; others go on to the handler installed before, and a login
     * that handler answers (wallet id and token) gets the user certificate in its session data.
     */
    private Answer validateOtp(Call call, Handler previous) throws BusinessError
    {
        String pac = WalletBackend.text(call.object("otp"), "otpPacNo");
        PinOtp otp = otps.get(pac);
        if (otp == null)
        {
            Answer answer = passOn(previous, call);
            if (answer.walletId != null && answer.authToken != null)
            {
                JsonObject session = answer.model.has("userSessionCreatedData") ? answer.model.getAsJsonObject("userSessionCreatedData") : new JsonObject();
                if (!session.has("userCertificate"))
                {
                    session.add("userCertificate", Cards.certificate());
                    session.add("userPinCertificate", Cards.certificate());
                }
                withFeatures(session, "parameterList");
                answer.model.add("userSessionCreatedData", session);
                mailCards(answer.walletId);
            }
            return answer;
        }
        if (otp.validated || !otp.value.equals(WalletBackend.text(call.object("otp"), "otpValue")) || !otp.walletId.equals(wallet(call)))
        {
            throw new BusinessError("5101", "Invalid OTP");
        }
        otp.validated = true;
        JsonObject sent = new JsonObject();
        sent.addProperty("otpPacNo", pac);
        sent.addProperty("otpTypeId", otp.type);
        return new Answer().put("otp", sent).put("loginId", call.string("loginId")).put("loginTypeId", call.integer("loginTypeId", 0));
    }

    private Answer updateCdcvm(Call call) throws BusinessError
    {
        String walletId = wallet(call);
        String hash = call.string("cdcvmPinHash");
        if (hash == null || hash.isEmpty())
        {
            throw new BusinessError("5401", "CDCVM PIN hash required");
        }
        String old = cdcvms.put(walletId, hash);
        backend.log("CDCVM PIN " + (old == null ? "set" : hash.equals(old) ? "kept" : "changed") + " for wallet " + walletId);
        return new Answer().put("walletId", walletId).put("cdcvmUpdated", true);
    }

    /** The wallet of the call's session token. */
    private String wallet(Call call) throws BusinessError
    {
        String walletId = backend.walletOf(call.authToken);
        if (walletId == null)
        {
            throw new BusinessError("9402", "No wallet in this session");
        }
        return walletId;
    }

    // ---------------------------------------------------------------- cards

    private void mailCards(String walletId)
    {
        for (Card card : cards.values())
        {
            if (walletId.equals(card.walletId))
            {
                return;
            }
        }
        Card visa = newCard(walletId, CARD_PENDING_ACTIVATION);
        backend.log("card cardId=" + visa.cardId + " pan=" + visa.pan + " expiry=" + visa.expiry.replace("/", "") + " cvv=" + visa.cvv
                + " mailed to wallet " + walletId + ", awaiting activation");
        Card stock = newCard(null, CARD_INACTIVE);
        backend.log("pre-personalised card prepersoPan=" + stock.pan + " prepersoExpiry=" + stock.expiry.replace("/", "")
                + " prepersoCvv=" + stock.cvv + " in stock");
    }

    private Card newCard(String walletId, int status)
    {
        Card card = new Card();
        String digits = "4" + backend.randomDigits(14);
        int sum = 0;
        for (int i = 0; i < digits.length(); i++)
        {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        card.pan = digits + (10 - sum % 10) % 10;
        card.expiry = String.format("%02d/%02d", 1 + Integer.parseInt(backend.randomDigits(2)) % 12, 30 + Integer.parseInt(backend.randomDigits(1)));
        card.cvv = backend.randomDigits(3);
        card.cardId = "C" + backend.randomDigits(8);
        card.walletId = walletId;
        card.status = status;
        cards.put(card.cardId, card);
        return card;
    }

    /** The call's card of this wallet in the given status. */
    private Card card(Call call, int status) throws BusinessError
    {
        Card card = cards.get(WalletBackend.text(call.object("selectedWalletCard"), "cardId"));
        if (card == null || !wallet(call).equals(card.walletId))
        {
            throw new BusinessError("5301", "Card not found");
        }
        if (card.status != status)
        {
            throw new BusinessError("5302", status == CARD_ACTIVE ? "Card is not active" : "Card is not awaiting activation");
        }
        return card;
    }

    private Answer viewCard(Call call, Handler previous) throws BusinessError
    {
        Card card = cards.get(WalletBackend.text(call.object("selectedWalletCard"), "cardId"));
        if (card == null || !wallet(call).equals(card.walletId))
        {
            return passOn(previous, call);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pan", card.pan);
        data.addProperty("cvv", card.cvv);
        data.addProperty("expiryDate", card.expiry);
        JsonObject answer = json(card);
        answer.addProperty("cipherCardData", encrypt(sessionKey(call), data.toString()));
        return new Answer().put("selectedWalletCard", answer);
    }

    private Answer resetCardPin(Call call) throws BusinessError
    {
        Card card = card(call, CARD_ACTIVE);
        card.pin = pin(call, card.pan);
        backend.log("card " + card.cardId + " PIN reset");
        return new Answer().put("selectedWalletCard", json(card));
    }

    private Answer activateCard(Call call) throws BusinessError
    {
        Card card = card(call, CARD_PENDING_ACTIVATION);
        JsonObject entered = cardData(call);
        if (!matches(card, entered))
        {
            throw new BusinessError("5303", "Card details do not match");
        }
        return activated(card, pin(call, card.pan), card.walletId);
    }

    private Answer activatePrePersoCard(Call call) throws BusinessError
    {
        JsonObject entered = cardData(call);
        for (Card card : cards.values())
        {
            if (card.walletId == null && card.status == CARD_INACTIVE && matches(card, entered))
            {
                return activated(card, pin(call, card.pan), wallet(call));
            }
        }
        throw new BusinessError("5303", "Card details do not match");
    }

    private Answer activated(Card card, String pin, String walletId)
    {
        card.pin = pin;
        card.walletId = walletId;
        card.status = CARD_ACTIVE;
        backend.log("card " + card.cardId + " activated for wallet " + walletId + ", PIN set");
        JsonObject answer = json(card);
        answer.addProperty("expiryDate", card.expiry);
        return new Answer().put("selectedWalletCard", answer);
    }

    private static boolean matches(Card card, JsonObject entered)
    {
        return card.pan.equals(WalletBackend.text(entered, "pan")) && card.cvv.equals(WalletBackend.text(entered, "cvv"))
                && card.expiry.equals(WalletBackend.text(entered, "expiryDate"));
    }

    private static JsonObject json(Card card)
    {
        JsonObject json = new JsonObject();
        json.addProperty("cardId", card.cardId);
        json.addProperty("cardNumber", card.pan.substring(0, 4) + " **** **** " + card.pan.substring(card.pan.length() - 4));
        json.addProperty("cardStatusTypeId", card.status);
        return json;
    }

    // ---------------------------------------------------------------- card cryptography

    /** The AES key the request carries under the certificate (RSA OAEP). */
    private byte[] sessionKey(Call call) throws BusinessError
    {
        try
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, Cards.keys().getPrivate());
            return rsa.doFinal(bytes(WalletBackend.text(call.object("selectedWalletCard"), "cipherKey")));
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new BusinessError("5304", "Unreadable card key");
        }
    }

    /** The entered card data: IV and AES-CBC of {pan, cvv, expiryDate}. */
    private JsonObject cardData(Call call) throws BusinessError
    {
        try
        {
            byte[] data = bytes(WalletBackend.text(call.object("selectedWalletCard"), "cipherCardData"));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey(call), "AES"), new IvParameterSpec(data, 0, 16));
            return JsonParser.parseString(new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new BusinessError("5305", "Unreadable card data");
        }
    }

    /** The text under the AES key: hex of IV + AES/CBC/PKCS5 text. */
    static String encrypt(byte[] key, String text) throws BusinessError
    {
        try
        {
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, all, 16, body.length);
            return String.format("%0" + all.length * 2 + "X", new BigInteger(1, all));
        }
        catch (GeneralSecurityException e)
        {
            throw new BusinessError("5305", "Card data not encrypted");
        }
    }

    /**
     * The new PIN from the request's PIN block: AES-ECB(AES-ECB(PIN field) XOR PAN field), the PIN
     * field 0x4N then the N digits, the PAN field the digits of (PAN length - 12) followed by the PAN.
     */
    private String pin(Call call, String pan) throws BusinessError
    {
        try
        {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey(call), "AES"));
            byte[] block = aes.doFinal(bytes(WalletBackend.text(call.object("selectedWalletCard"), "cardPIN")));
            String panField = (pan.length() - 12) + pan;
            byte[] panBytes = bytes(panField.length() % 2 == 1 ? panField + "0" : panField);
            for (int i = 0; i < panBytes.length; i++)
            {
                block[i] ^= panBytes[i];
            }
            byte[] field = aes.doFinal(block);
            int length = field[0] & 0x0F;
            String digits = String.format("%032X", new BigInteger(1, field)).substring(2, 2 + length);
            // Only a 6-digit PIN passes here, whereas an ISO 9564 format 4 PIN field may hold 4 to
            // 12 digits. The fill nibbles after the digits are not checked either.
            if ((field[0] & 0xF0) != 0x40 || !digits.matches("\\d{6}"))
            {
                throw new BusinessError("5306", "Invalid card PIN");
            }
            return digits;
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new BusinessError("5306", "Invalid card PIN");
        }
    }

    static byte[] bytes(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
