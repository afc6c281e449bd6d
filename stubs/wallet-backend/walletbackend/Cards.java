package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import walletbackend.Accounts.User;
import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: its card services. Premium cards are issued from the products of
 * the issue-new-card list (session data): a physical card awaits activation, a virtual one is active
 * at once; each has its number, CVV and expiry (logged as "card issued cardId=.. pan=.. cvv=.. expiry=.. account=.."),
 * a wallet account number, settings (100-104), spending limits (200-205, within their range) and a
 * credit limit. Card data goes out only under the AES key the request carries, wrapped with the
 * user certificate of this stand-in's RSA key (given at login). Suspend needs an active card,
 * resume a suspended one; a terminated card takes no more changes; a replacement costs RM 1.00 from
 * the wallet and terminates the old card. Supplementary cards come from a stock of printed cards
 * (serial, QR, holder and identification number): linking one opens its wallet ({@link Ledger}),
 * which takes top-ups from the principal, configuring sets its limits, switches and merchant
 * categories (those of the sub-partner list), unlinking gives its balance back to the principal.
 */
final class Cards
{
    private static final int CARD_PENDING_ACTIVATION = 2;
    private static final int CARD_ACTIVE = 3;
    private static final int CARD_SUSPENDED = 4;
    private static final int CARD_TERMINATED = 5;
    private static final int SCHEME_VIRTUAL = 2;
    private static final long REPLACEMENT_CHARGE = 100;
    private static final long CREDIT_LIMIT_MAX = 1000000;
    /** Issue-new-card products: issue card id, name, scheme card type (1 physical, 2 virtual). */
    private static final String[][] PRODUCTS = {{"1", "Premium Visa", "1"}, {"2", "Virtual Visa", "2"}};
    /** Spending limits 200-205: current, minimum, maximum (sen). */
    private static final long[][] LIMITS = {{100000, 1000, 500000}, {300000, 1000, 1000000}, {1000000, 1000, 3000000},
        {25000, 1000, 50000}, {50000, 1000, 100000}, {150000, 1000, 300000}};
    /** Printed supplementary cards: serial, QR, holder, identification number. */
    private static final String[][] SUPPLEMENTARY = {{"SC0001", "SUPQR0001", "Aisyah Binti Ali", "120101135555"},
        {"SC0002", "SUPQR0002", "Amir Bin Ali", "140202135555"}};
    /** Sub-partner merchants and their categories: mid, shop, registered name, category. */
    private static final String[][] SUB_PARTNER_MERCHANTS = {{"SP101", "School Canteen", "Kantin Sekolah Enterprise", "5814"},
        {"SP102", "School Bookshop", "Kedai Buku Sekolah", "5942"}};
    private static final String[][] CATEGORIES = {{"5814", "Canteen", "2000", "1000"}, {"5942", "Books", "5000", "5000"}};
    private static final String CERT_ID = "CARDS-CERT-1";
    private static KeyPair keys;

    private static final class Card
    {
        String cardId;
        String walletId;
        String walletAccountNo;
        String issueCardId;
        String name;
        String pan;
        String cvv;
        String expiry;
        int scheme;
        int status;
        long creditLimit;
        JsonObject address;
        final Map<Integer, Boolean> settings = new HashMap<>();
        final Map<Integer, Long> limits = new HashMap<>();
        String limitsUpdated;
    }

    private final WalletBackend backend;
    private final Accounts accounts;
    private final Ledger ledger;
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, JsonObject> linked = new HashMap<>();

    Cards(WalletBackend backend, Accounts accounts, Ledger ledger)
    {
        this.backend = backend;
        this.accounts = accounts;
        this.ledger = ledger;
    }

    void install()
    {
        backend.handle("/walletuser/issueCard", true, this::issue);
        backend.handle("/walletuser/viewCardDetails", true, this::view);
        backend.handle("/walletuser/retrieveSpendingLimitDetails", true, this::spendingLimit);
        backend.handle("/walletuser/performUpdateSpendingLimit", true, this::updateSpendingLimit);
        backend.handle("/walletuser/changeCreditLimit", true, this::changeCreditLimit);
        backend.handle("/walletuser/changeCardStatus", true, this::changeStatus);
        backend.handle("/walletuser/changeCardSettings", true, this::changeSettings);
        backend.handle("/walletuser/retrieveCardReplacementDetails", true, this::replacementDetails);
        backend.handle("/walletuser/performCardReplacement", true, this::replace);
        backend.handle("/walletuser/linkCard", true, this::link);
        backend.handle("/walletuser/unlinkCard", true, this::unlink);
        backend.handle("/walletuser/configureSupCard", true, this::configure);
        backend.handle("/walletuser/getSubPartnerMerchantList", true, this::subPartnerMerchants);
        WalletBackend.Handler sync = backend.handler("/walletuser/walletCard/update");
        backend.handle("/walletuser/walletCard/update", true, call -> withCards(call, sync.handle(call)));
    }

    /** Sync data lists the wallet's premium cards after its e-money card (terminated ones left out). */
    private Answer withCards(Call call, Answer answer) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonArray list = answer.model.getAsJsonArray("walletCardList");
        for (Card card : cards.values())
        {
            if (card.walletId.equals(user.walletId) && card.status != CARD_TERMINATED)
            {
                list.add(json(card));
            }
        }
        return answer.put("totalWalletCardCount", list.size());
    }

    /** Session data of a login: the card products a wallet may ask for, the user (and PIN) certificate. */
    static void session(JsonObject session)
    {
        session.add("issueNewCardList", issuable());
        session.add("userCertificate", certificate());
        session.add("userPinCertificate", certificate());
    }

    private static JsonArray issuable()
    {
        JsonArray list = new JsonArray();
        for (String[] product : PRODUCTS)
        {
            JsonObject card = new JsonObject();
            card.addProperty("issueCardId", Integer.parseInt(product[0]));
            card.addProperty("cardName", product[1]);
            card.addProperty("cardTypeId", 0);
            card.addProperty("schemeCardTypeId", Integer.parseInt(product[2]));
            card.addProperty("maxCardNameCharacters", 21);
            list.add(card);
        }
        return list;
    }

    // ---------------------------------------------------------------- premium cards

    private Answer issue(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject sent = call.object("selectedWalletCard");
        String[] product = null;
        for (String[] candidate : PRODUCTS)
        {
            product = candidate[0].equals(WalletBackend.text(sent, "issueCardId")) ? candidate : product;
        }
        if (product == null)
        {
            throw new BusinessError("5901", "Unknown card product " + WalletBackend.text(sent, "issueCardId"));
        }
        Card card = newCard(user.walletId, product[0], WalletBackend.text(sent, "cardName"), Integer.parseInt(product[2]), call.object("deliveryAddress"));
        return new Answer().put("selectedWalletCard", json(card)).put("deliveryAddress", card.address);
    }

    /** The card's data (number, CVV, expiry as YYYY-MM) under the request's AES key; status and credit limit. */
    private Answer view(Call call) throws BusinessError
    {
        Card card = card(call, false);
        JsonObject data = new JsonObject();
        data.addProperty("pan", card.pan);
        data.addProperty("cvv", card.cvv);
        data.addProperty("expiryDate", "20" + card.expiry.substring(3) + "-" + card.expiry.substring(0, 2));
        JsonObject answer = json(card);
        answer.addProperty("cipherCardData", encrypt(WalletBackend.text(call.object("selectedWalletCard"), "cipherKey"), data));
        return new Answer().put("selectedWalletCard", answer);
    }

    private Answer spendingLimit(Call call) throws BusinessError
    {
        Card card = card(call, true);
        int type = limitType(call);
        JsonObject answer = json(card);
        answer.addProperty("currentLimit", String.valueOf(card.limits.getOrDefault(type, LIMITS[type - 200][0])));
        answer.addProperty("minAmountLimit", String.valueOf(LIMITS[type - 200][1]));
        answer.addProperty("maxAmountLimit", String.valueOf(LIMITS[type - 200][2]));
        answer.addProperty("lastUpdatedDate", card.limitsUpdated);
        return new Answer().put("selectedWalletCard", answer).put("accountSettingsTypeId", type);
    }

    private Answer updateSpendingLimit(Call call) throws BusinessError
    {
        Card card = card(call, true);
        int type = limitType(call);
        long limit = Ledger.amount(WalletBackend.text(call.object("selectedWalletCard"), "newSpendingLimit"));
        if (limit < LIMITS[type - 200][1] || limit > LIMITS[type - 200][2])
        {
            throw new BusinessError("5903", "Limit " + limit + " outside " + LIMITS[type - 200][1] + "-" + LIMITS[type - 200][2]);
        }
        card.limits.put(type, limit);
        card.limitsUpdated = Ledger.now();
        JsonObject answer = json(card);
        answer.addProperty("newSpendingLimit", String.valueOf(limit));
        return new Answer().put("selectedWalletCard", answer).put("accountSettingsTypeId", type);
    }

    private Answer changeCreditLimit(Call call) throws BusinessError
    {
        Card card = card(call, false);
        long limit = Ledger.amount(WalletBackend.text(call.object("selectedWalletCard"), "creditLimit"));
        if (limit > CREDIT_LIMIT_MAX)
        {
            throw new BusinessError("5904", "Credit limit above " + CREDIT_LIMIT_MAX);
        }
        card.creditLimit = limit;
        return new Answer().put("selectedWalletCard", json(card));
    }

    /** Suspend (4) an active card, resume (3) a suspended one, terminate (5) any live card. */
    private Answer changeStatus(Call call) throws BusinessError
    {
        Card card = card(call, false);
        int wanted = call.object("selectedWalletCard").get("walletAccountStatusTypeId").getAsInt();
        boolean allowed = wanted == CARD_SUSPENDED ? card.status == CARD_ACTIVE : wanted == CARD_ACTIVE ? card.status == CARD_SUSPENDED : wanted == CARD_TERMINATED;
        if (!allowed)
        {
            throw new BusinessError("5905", "Card " + card.cardId + " in status " + card.status + " cannot change to " + wanted);
        }
        card.status = wanted;
        backend.log("card " + card.cardId + " status " + wanted);
        return new Answer().put("selectedWalletCard", json(card));
    }

    private Answer changeSettings(Call call) throws BusinessError
    {
        Card card = card(call, false);
        int type = call.integer("accountSettingsTypeId", -1);
        if (type < 100 || type > 104)
        {
            throw new BusinessError("5906", "Unknown card setting " + type);
        }
        boolean value = call.model.has("accountSettingsTypeValue") && call.model.get("accountSettingsTypeValue").getAsBoolean();
        card.settings.put(type, value);
        return new Answer().put("selectedWalletCard", json(card)).put("accountSettingsTypeId", type).put("accountSettingsTypeValue", value);
    }

    private Answer replacementDetails(Call call) throws BusinessError
    {
        Card card = card(call, true);
        return new Answer().put("selectedWalletCard", json(card)).put("mobileNo", accounts.walletUser(card.walletId).mobileNo)
                .put("cardReplacementCharges", String.valueOf(REPLACEMENT_CHARGE)).put("deliveryAddress", card.address);
    }

    /** A new card of the same product to the address sent; the old one ends, the charge is paid. */
    private Answer replace(Call call) throws BusinessError
    {
        Card old = card(call, true);
        JsonObject detail = new JsonObject();
        detail.addProperty("merchantName", "Card replacement " + old.cardId);
        ledger.debit(old.walletId, REPLACEMENT_CHARGE, 10, "spendingDetail", detail);
        old.status = CARD_TERMINATED;
        Card card = newCard(old.walletId, old.issueCardId, old.name, old.scheme, call.object("deliveryAddress"));
        card.creditLimit = old.creditLimit;
        return new Answer().put("selectedWalletCard", json(card)).put("deliveryAddress", card.address);
    }

    // ---------------------------------------------------------------- supplementary cards

    /** Links a printed card named by QR, identification number and holder (or by wallet and serial). */
    private Answer link(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject settings = settings(call);
        JsonObject supplementCard = settings.has("supplementCard") ? settings.getAsJsonObject("supplementCard") : new JsonObject();
        String[] printed = null;
        for (String[] candidate : SUPPLEMENTARY)
        {
            boolean byDetails = candidate[1].equals(WalletBackend.text(settings, "supplementQR")) && candidate[3].equals(WalletBackend.text(settings, "identificationNo"))
                    && candidate[2].equalsIgnoreCase(String.valueOf(WalletBackend.text(settings, "fullName")));
            printed = byDetails || candidate[0].equals(WalletBackend.text(supplementCard, "cardSerialNo")) ? candidate : printed;
        }
        if (printed == null)
        {
            throw new BusinessError("5907", "No supplementary card with these details");
        }
        if (linked.containsKey(printed[0]))
        {
            throw new BusinessError("5908", "Supplementary card " + printed[0] + " is already linked");
        }
        String walletId = "2" + backend.randomDigits(11);
        JsonObject profile = new JsonObject();
        profile.addProperty("principal", user.walletId);
        profile.addProperty("walletId", walletId);
        profile.addProperty("fullName", printed[2]);
        profile.addProperty("identificationNo", printed[3]);
        profile.addProperty("serial", printed[0]);
        profile.addProperty("isTopUpEnable", true);
        profile.addProperty("isP2pEnable", false);
        linked.put(printed[0], profile);
        ledger.open(walletId, printed[2], user.mobileNo);
        backend.log("supplementary card " + printed[0] + " linked to wallet " + user.walletId + ": supWallet=" + walletId);
        return supAnswer(profile);
    }

    private Answer unlink(Call call) throws BusinessError
    {
        JsonObject profile = supplementary(call);
        linked.remove(profile.get("serial").getAsString());
        long refund = ledger.close(profile.get("walletId").getAsString(), profile.get("principal").getAsString());
        backend.log("supplementary card " + profile.get("serial").getAsString() + " unlinked, " + refund + " sen back to wallet " + profile.get("principal").getAsString());
        Answer answer = supAnswer(profile);
        answer.model.getAsJsonObject("userProfile").getAsJsonObject("profileSettings").getAsJsonObject("supplementCard").addProperty("cardBalance", "0");
        return answer;
    }

    /** Limits (whole sen), switches and merchant categories (of the sub-partner list) of a linked card. */
    private Answer configure(Call call) throws BusinessError
    {
        JsonObject profile = supplementary(call);
        JsonObject settings = settings(call);
        for (String limit : new String[] {"maxDailyLimit", "maxMonthlyLimit", "maxTxnLimit"})
        {
            if (WalletBackend.text(settings, limit) != null)
            {
                profile.addProperty(limit, String.valueOf(Ledger.amount(WalletBackend.text(settings, limit))));
            }
        }
        for (String flag : new String[] {"isTopUpEnable", "isP2pEnable", "isAgentTopUpEnable"})
        {
            if (settings.has(flag))
            {
                profile.add(flag, settings.get(flag));
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonElement sent : settings.has("supportedMerchantCategoryList") ? settings.getAsJsonArray("supportedMerchantCategoryList") : new JsonArray())
        {
            String id = WalletBackend.text(sent.getAsJsonObject(), "merchantCategoryId");
            JsonObject category = null;
            for (String[] known : CATEGORIES)
            {
                category = known[0].equals(id) ? category(known) : category;
            }
            if (category == null)
            {
                throw new BusinessError("5909", "Unknown merchant category " + id);
            }
            categories.add(category);
        }
        profile.add("supportedMerchantCategoryList", categories);
        return supAnswer(profile);
    }

    private Answer subPartnerMerchants(Call call) throws BusinessError
    {
        accounts.sessionUser(call);
        Answer answer = Ledger.merchantPage(call, SUB_PARTNER_MERCHANTS);
        JsonArray categories = new JsonArray();
        for (String[] known : CATEGORIES)
        {
            categories.add(category(known));
        }
        return answer.put("supportedMerchantCategoryList", categories);
    }

    // ---------------------------------------------------------------- helpers

    private Card newCard(String walletId, String issueCardId, String name, int scheme, JsonObject address)
    {
        Card card = new Card();
        card.cardId = ledger.nextId("V");
        card.walletId = walletId;
        card.walletAccountNo = "WA" + backend.randomDigits(10);
        card.issueCardId = issueCardId;
        card.name = name;
        card.scheme = scheme;
        card.status = scheme == SCHEME_VIRTUAL ? CARD_ACTIVE : CARD_PENDING_ACTIVATION;
        card.pan = luhn("4" + backend.randomDigits(14));
        card.cvv = backend.randomDigits(3);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 3);
        card.expiry = String.format(Locale.ROOT, "%02d/%02d", expiry.get(Calendar.MONTH) + 1, expiry.get(Calendar.YEAR) % 100);
        card.address = address;
        cards.put(card.cardId, card);
        backend.log("card issued cardId=" + card.cardId + " pan=" + card.pan + " cvv=" + card.cvv + " expiry=" + card.expiry + " account=" + card.walletAccountNo);
        return card;
    }

    /** The wallet's card the call names (by wallet account number, or card id); refused otherwise. */
    private Card card(Call call, boolean byAccount) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject sent = call.object("selectedWalletCard");
        String key = WalletBackend.text(sent, byAccount ? "walletAccountNo" : "cardId");
        for (Card card : cards.values())
        {
            if (card.walletId.equals(user.walletId) && key != null && key.equals(byAccount ? card.walletAccountNo : card.cardId))
            {
                if (card.status == CARD_TERMINATED && !call.path.startsWith("/walletuser/viewCardDetails"))
                {
                    throw new BusinessError("5902", "Card " + card.cardId + " is terminated");
                }
                return card;
            }
        }
        throw new BusinessError("5803", "Unknown card " + key);
    }

    private static int limitType(Call call) throws BusinessError
    {
        int type = call.integer("accountSettingsTypeId", -1);
        if (type < 200 || type > 205)
        {
            throw new BusinessError("5906", "Unknown spending limit " + type);
        }
        return type;
    }

    private JsonObject json(Card card)
    {
        JsonObject json = new JsonObject();
        json.addProperty("cardId", card.cardId);
        json.addProperty("cardName", card.name);
        json.addProperty("cardHolderName", card.name);
        json.addProperty("issueCardId", Integer.parseInt(card.issueCardId));
        json.addProperty("cardNumber", card.pan.substring(0, 4) + " **** **** " + card.pan.substring(12));
        json.addProperty("expiryDate", card.expiry);
        json.addProperty("cardStatusTypeId", card.status);
        json.addProperty("walletAccountStatusTypeId", card.status);
        json.addProperty("walletAccountNo", card.walletAccountNo);
        json.addProperty("schemeCardTypeId", card.scheme);
        json.addProperty("creditLimit", String.valueOf(card.creditLimit));
        for (Map.Entry<Integer, Boolean> setting : card.settings.entrySet())
        {
            json.addProperty(setting.getKey() == 101 ? "isPaywaveEnabled" : setting.getKey() == 102 ? "isNon3DSEnabled"
                    : setting.getKey() == 103 ? "isOverseaEnabled" : "setting" + setting.getKey(), setting.getValue());
        }
        return json;
    }

    private static JsonObject settings(Call call)
    {
        JsonObject profile = call.object("userProfile");
        return profile.has("profileSettings") ? profile.getAsJsonObject("profileSettings") : new JsonObject();
    }

    /** The linked card the call names (supplementary wallet id, serial if sent) of this principal. */
    private JsonObject supplementary(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject settings = settings(call);
        String serial = settings.has("supplementCard") ? WalletBackend.text(settings.getAsJsonObject("supplementCard"), "cardSerialNo") : null;
        for (JsonObject profile : linked.values())
        {
            if (profile.get("principal").getAsString().equals(user.walletId) && profile.get("walletId").getAsString().equals(WalletBackend.text(settings, "walletId"))
                    && (serial == null || serial.equals(profile.get("serial").getAsString())))
            {
                return profile;
            }
        }
        throw new BusinessError("5910", "No linked supplementary card " + WalletBackend.text(settings, "walletId"));
    }

    /** A linked card as the SDK reads it: the supplementary wallet's profile and settings. */
    private Answer supAnswer(JsonObject profile)
    {
        String walletId = profile.get("walletId").getAsString();
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "C" + walletId);
        card.add("cardSerialNo", profile.get("serial"));
        card.addProperty("cardBalance", accounts.profiles.balances.containsKey(walletId) ? String.valueOf(ledger.balance(walletId)) : "0");
        JsonObject settings = new JsonObject();
        for (String key : new String[] {"walletId", "fullName", "identificationNo", "maxDailyLimit", "maxMonthlyLimit", "maxTxnLimit",
            "isTopUpEnable", "isP2pEnable", "isAgentTopUpEnable", "supportedMerchantCategoryList"})
        {
            if (profile.has(key))
            {
                settings.add(key, profile.get(key));
            }
        }
        settings.add("supplementCard", card);
        JsonObject userProfile = new JsonObject();
        userProfile.add("fullName", profile.get("fullName"));
        userProfile.add("identificationNo", profile.get("identificationNo"));
        userProfile.add("profileSettings", settings);
        return new Answer().put("walletId", profile.get("principal")).put("userProfile", userProfile);
    }

    private static JsonObject category(String[] known)
    {
        JsonObject category = new JsonObject();
        category.addProperty("merchantCategoryId", known[0]);
        category.addProperty("merchantCategoryName", known[1]);
        category.addProperty("maxDailyLimit", known[2]);
        category.addProperty("maxTxnLimit", known[3]);
        return category;
    }

    private static String luhn(String digits)
    {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++)
        {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return digits + (10 - sum % 10) % 10;
    }

    // ---------------------------------------------------------------- card data cryptography

    /** The stand-in's RSA key of the user certificate (card data and card PIN keys come wrapped with it). */
    static synchronized KeyPair keys()
    {
        if (keys == null)
        {
            try
            {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    /** The user certificate of the session data: the public half of {@link #keys()} (hex). */
    static JsonObject certificate()
    {
        RSAPublicKey key = (RSAPublicKey) keys().getPublic();
        JsonObject json = new JsonObject();
        json.addProperty("certId", CERT_ID);
        json.addProperty("pinKeyId", CERT_ID);
        json.addProperty("modulus", key.getModulus().toString(16));
        json.addProperty("publicExponent", key.getPublicExponent().toString(16));
        return json;
    }

    /** Data under the AES key wrapped in cipherKey (RSA OAEP): hex of IV + AES/CBC/PKCS5 text. */
    private static String encrypt(String cipherKey, JsonObject data) throws BusinessError
    {
        try
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, keys().getPrivate());
            return Pins.encrypt(rsa.doFinal(Pins.bytes(cipherKey)), data.toString());
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new BusinessError("5911", "Unreadable card key");
        }
    }
}
