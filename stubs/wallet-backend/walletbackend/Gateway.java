package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: its payment gateway side. Top-ups with a card, card bindings,
 * spendings through the gateway (passthrough), pre-authorisations and MyInfo consents each become a
 * payment with a request id; the SDK's web view loads the payment's gateway page from this
 * stand-in ({@code /gateway/process?id=}, {@code /myinfo/consent?id=}), whose links {@code complete}
 * and {@code cancel} settle the payment and redirect to the return URLs the SDK watches (session
 * parameters 401 response, 402 cancel, 403 process, 423 MyInfo response). Status checks answer the
 * payment's status (without a request id, that of the wallet's latest one): 101 processing, 100
 * approved (122 authorised for a pre-auth), 105 cancelled; a top-up status without any top-up goes
 * on to {@link Ledger}'s (the limits). Amounts are whole sen, as the SDK parses them. The wallet
 * card's balance is the one {@link Ledger} keeps: an approved top-up adds to it (its fee is
 * Ledger's), a pre-auth initiated on the wallet card is held against it. Bound cards are kept by
 * wallet. A login's session data gets the card top-up method, the pre-auth methods and the return
 * URLs; init's configuration the MyInfo return URL.
 */
final class Gateway
{
    private static final int APPROVED = 100;
    private static final int PROCESSING = 101;
    private static final int CANCELLED = 105;
    private static final int AUTHORISED = 122;
    private static final int AUTH_CAPTURE = 50;
    private static final long BIND_CARD_CHARGE = 100;
    private static final int ONLINE_BANKING = 0;

    /** A payment through the gateway: its kind (top-up, bind card, spending, pre-auth, MyInfo) and state. */
    private static final class Payment
    {
        String id;
        String kind;
        String walletId;
        String cardId;
        long amount;
        long fee;
        int method;
        JsonObject card;
        String mid;
        int status = PROCESSING;
        String transactionId;
    }

    private final WalletBackend backend;
    private final Ledger ledger;
    private WalletBackend.Handler ledgerTopUpStatus;
    private final Map<String, Payment> payments = new HashMap<>();
    private final Map<String, Payment> latest = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> boundCards = new HashMap<>();

    Gateway(WalletBackend backend, Ledger ledger)
    {
        this.backend = backend;
        this.ledger = ledger;
    }

    void install()
    {
        ledgerTopUpStatus = backend.handler("/transaction/topup/checkStatus");
        backend.handle("/transaction/topup/do", true, this::topUp);
        backend.handle("/transaction/topup/checkStatus", true, this::topUpStatus);
        backend.handle("/bindcard/do", true, this::bindCard);
        backend.handle("/bindcard/registerOnlinePayment", true, this::bindCard);
        backend.handle("/bindcard/checkStatus", true, this::bindCardStatus);
        backend.handle("/bindcard/unbind", true, this::unbindCard);
        backend.handle("/transaction/spendingpg/do", true, this::spending);
        backend.handle("/transaction/spendingpg/checkStatus", true, this::spendingStatus);
        backend.handle("/transaction/preAuth/initiate", true, this::preAuthInitiate);
        backend.handle("/transaction/preauth/do", true, this::preAuth);
        backend.handle("/transaction/preauth/checkStatus", true, this::preAuthStatus);
        backend.handle("/walletuser/initiateMyInfo", true, this::initiateMyInfo);
        backend.handle("/walletuser/retrieveMyInfo", true, this::retrieveMyInfo);
        backend.page("/gateway/process", query -> page(query, "/gateway/pay"));
        backend.page("/myinfo/consent", query -> page(query, "/myinfo/authorise"));
        backend.page("/gateway/pay", query -> settle(query, "/gateway/return", "/gateway/cancelled"));
        backend.page("/myinfo/authorise", query -> settle(query, "/myinfo/return", "/myinfo/return"));
        for (String path : new String[] {"/gateway/return", "/gateway/cancelled", "/myinfo/return"})
        {
            backend.page(path, query -> "<html><body><p id=\"result\">" + describe(payments.get(query.get("id")))
                    + "</p><p>Returning to the app.</p></body></html>");
        }
        backend.extend("userSessionCreatedData", session -> addSessionData(session.getAsJsonObject()));
        backend.extend("configurationList", list -> list.getAsJsonArray().add(parameter(423, backend.address() + "/myinfo/return")));
    }

    // ---------------------------------------------------------------- top-up

    /** Top-up of a wallet card paid by the card entered (or a bound one) on the gateway page. */
    private Answer topUp(Call call) throws BusinessError
    {
        JsonObject detail = call.object("topUpDetail");
        long[] range = ledger.topUpRange(wallet(call));
        Payment payment = open(call, "top-up", amount(detail, range[0], range[1]));
        payment.fee = Ledger.topUpFee(payment.amount);
        payment.method = detail.has("topUpMethod") ? detail.get("topUpMethod").getAsInt() : ONLINE_BANKING;
        payment.card = payment.method == ONLINE_BANKING ? null : payingCard(payment.walletId, detail.getAsJsonObject("creditDebitCard"));
        JsonObject echo = new JsonObject();
        echo.addProperty("amount", String.valueOf(payment.amount));
        echo.addProperty("channelTypeId", 200);
        echo.addProperty("topUpMethod", payment.method);
        return gatewayAnswer(payment, "/gateway/process").put("topUpDetail", echo).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
    }

    /** Top-up status of the request id given (else of the wallet's latest top-up); without any, Ledger's. */
    private Answer topUpStatus(Call call) throws BusinessError
    {
        long[] range = ledger.topUpRange(wallet(call));
        Answer answer = new Answer().put("minTopUpAmount", String.valueOf(range[0])).put("maxTopUpAmount", String.valueOf(range[1]));
        Payment payment = requested(call, "top-up");
        if (payment == null)
        {
            return ledgerTopUpStatus.handle(call);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("amount", String.valueOf(payment.amount));
        detail.addProperty("processingFee", String.valueOf(payment.fee));
        detail.addProperty("channelTypeId", 200);
        detail.addProperty("topUpMethod", payment.method);
        return status(answer, payment).put("topUpDetail", detail).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
    }

    // ---------------------------------------------------------------- bind card

    /** Card binding: a charge of 1 on the card entered, paid on the gateway page; the card is then bound. */
    private Answer bindCard(Call call) throws BusinessError
    {
        JsonObject detail = call.object("bindCardDetail");
        Payment payment = open(call, "bind card", BIND_CARD_CHARGE);
        payment.card = checkedCard(detail.getAsJsonObject("creditDebitCard"));
        payment.fee = 0;
        return gatewayAnswer(payment, "/gateway/process");
    }

    /** Bind status; once approved, the bound card (its id, masked number, expiry). */
    private Answer bindCardStatus(Call call) throws BusinessError
    {
        Payment payment = requested(call, "bind card");
        if (payment == null)
        {
            throw new BusinessError("6104", "No card binding");
        }
        Answer answer = status(new Answer(), payment).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
        if (payment.status == APPROVED)
        {
            JsonObject detail = new JsonObject();
            detail.add("creditDebitCard", payment.card);
            answer.put("bindCardDetail", detail);
        }
        return answer;
    }

    /** Unbinds one of the wallet's bound cards. */
    private Answer unbindCard(Call call) throws BusinessError
    {
        String walletId = wallet(call);
        String cardId = WalletBackend.text(call.object("selectedWalletCard"), "cardId");
        if (cardId == null || boundCards.getOrDefault(walletId, new HashMap<>()).remove(cardId) == null)
        {
            throw new BusinessError("6105", "Card not bound to this wallet");
        }
        backend.log("card " + cardId + " unbound from wallet " + walletId);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        return new Answer().put("selectedWalletCard", card).put("status", statusJson(APPROVED));
    }

    // ---------------------------------------------------------------- spending passthrough and pre-auth

    /** Spending at a merchant paid through the gateway page. */
    private Answer spending(Call call) throws BusinessError
    {
        JsonObject detail = call.object("spendingPassthroughDetail");
        Payment payment = open(call, "spending", amount(detail, 1, Long.MAX_VALUE));
        payment.mid = merchant(detail);
        payment.method = detail.has("paymentGatewayChannelId") ? detail.get("paymentGatewayChannelId").getAsInt() : ONLINE_BANKING;
        payment.card = detail.has("creditDebitCard") ? payingCard(payment.walletId, detail.getAsJsonObject("creditDebitCard")) : null;
        return gatewayAnswer(payment, "/gateway/process");
    }

    private Answer spendingStatus(Call call) throws BusinessError
    {
        Payment payment = requested(call, "spending");
        if (payment == null)
        {
            return new Answer().put("selectedWalletCard", walletCard(wallet(call), WalletBackend.text(call.object("selectedWalletCard"), "cardId")));
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("amount", String.valueOf(payment.amount));
        detail.addProperty("channelTypeId", 105);
        detail.addProperty("paymentGatewayChannelId", payment.method);
        detail.addProperty("mid", payment.mid);
        detail.addProperty("merchantName", merchantName(payment.mid));
        return status(new Answer(), payment).put("spendingPassthroughDetail", detail).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
    }

    /** Pre-auth initiation on the wallet card: the amount is held against the card's balance at once. */
    private Answer preAuthInitiate(Call call) throws BusinessError
    {
        JsonObject detail = call.object("spendingDetail");
        long amount = amount(detail, 1, Long.parseLong(Ledger.EMONEY_MAX_AMOUNT));
        Payment payment = open(call, "pre-auth", amount);
        payment.mid = merchant(detail);
        ledger.debit(payment.walletId, amount, AUTH_CAPTURE, "spendingDetail", detail.deepCopy());
        keep(payment);
        settle(payment, AUTHORISED);
        JsonObject echo = new JsonObject();
        echo.addProperty("amount", String.valueOf(payment.amount));
        echo.addProperty("mid", payment.mid);
        echo.addProperty("merchantName", merchantName(payment.mid));
        echo.addProperty("approvalCode", payment.transactionId.substring(payment.transactionId.length() - 6));
        return status(new Answer(), payment).put("spendingDetail", echo).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
    }

    /** Pre-authorisation of a card through the gateway page. */
    private Answer preAuth(Call call) throws BusinessError
    {
        JsonObject detail = call.object("preAuthDetail");
        Payment payment = open(call, "pre-auth", amount(detail, 1, Long.MAX_VALUE));
        payment.mid = merchant(detail);
        payment.method = detail.has("preAuthMethod") ? detail.get("preAuthMethod").getAsInt() : 0;
        return gatewayAnswer(payment, "/gateway/process");
    }

    private Answer preAuthStatus(Call call) throws BusinessError
    {
        Payment payment = requested(call, "pre-auth");
        if (payment == null)
        {
            throw new BusinessError("6104", "No pre-authorisation");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("amount", String.valueOf(payment.amount));
        detail.addProperty("channelTypeId", 600);
        detail.addProperty("preAuthMethod", payment.method);
        return status(new Answer(), payment).put("preAuthDetail", detail).put("selectedWalletCard", walletCard(payment.walletId, payment.cardId));
    }

    // ---------------------------------------------------------------- MyInfo

    /** A MyInfo consent (before login too, for the device's wallet): its page asks the person to share their data. */
    private Answer initiateMyInfo(Call call) throws BusinessError
    {
        Payment payment = new Payment();
        payment.id = newId();
        payment.kind = "MyInfo";
        payment.walletId = backend.walletOfDevice(call.udid);
        return gatewayAnswer(payment, "/myinfo/consent");
    }

    /** The person data held for the consent's wallet; a consent refused or not given, or no wallet on the device, is a business error. */
    private Answer retrieveMyInfo(Call call) throws BusinessError
    {
        Payment payment = payments.get(call.string("transactionRequestId"));
        if (payment == null || !payment.kind.equals("MyInfo") || payment.status != APPROVED)
        {
            throw new BusinessError("6107", payment == null || payment.status == PROCESSING ? "No MyInfo consent given" : "MyInfo consent refused");
        }
        Accounts.User user = payment.walletId == null ? null : ledger.accounts.walletUser(payment.walletId);
        if (user == null)
        {
            throw new BusinessError("6108", "No MyInfo person data for this device");
        }
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"fullName", "nickName", "identificationNo", "dateOfBirth", "nationalityCountryCode", "email", "genderTypeId", "address"})
        {
            profile.add(field, user.profile.has(field) ? user.profile.get(field) : field.equals("address") ? new JsonObject() : null);
        }
        return new Answer().put("userProfile", profile).put("transactionRequestId", payment.id);
    }

    // ---------------------------------------------------------------- pages

    /** A payment's gateway page: what is paid, and the links complete and cancel to the action path. */
    private String page(Map<String, String> query, String action)
    {
        Payment payment = payments.get(query.get("id"));
        if (payment == null)
        {
            return "<html><body><p id=\"result\">Unknown payment</p></body></html>";
        }
        String link = action + "?id=" + payment.id + "&action=";
        return "<html><body><h1>Stand-in gateway</h1><p id=\"payment\">" + describe(payment) + "</p>"
                + "<a id=\"complete\" href=\"" + link + "complete\">" + (payment.kind.equals("MyInfo") ? "Share" : "Pay") + "</a> "
                + "<a id=\"cancel\" href=\"" + link + "cancel\">Cancel</a></body></html>";
    }

    /** A page link followed: settles a pending payment, then redirects to its return URL. */
    private String settle(Map<String, String> query, String returned, String cancelled)
    {
        Payment payment = payments.get(query.get("id"));
        boolean complete = "complete".equals(query.get("action"));
        if (payment != null && payment.status == PROCESSING)
        {
            settle(payment, !complete ? CANCELLED : payment.kind.equals("pre-auth") ? AUTHORISED : APPROVED);
        }
        return backend.address() + (complete ? returned : cancelled) + "?id=" + query.get("id");
    }

    /** Moves a payment to its final status and applies it: balance, bound card. */
    private void settle(Payment payment, int status)
    {
        payment.status = status;
        if (status == APPROVED || status == AUTHORISED)
        {
            payment.transactionId = "T" + payment.id;
            if (payment.kind.equals("top-up"))
            {
                JsonObject detail = new JsonObject();
                detail.addProperty("processingFee", String.valueOf(payment.fee));
                ledger.record(payment.walletId, ledger.credit(payment.walletId, payment.amount, Ledger.TYPE_TOP_UP, "topUpDetail", detail));
            }
            else if (payment.kind.equals("bind card"))
            {
                payment.card.addProperty("cardId", "B" + payment.id);
                boundCards.computeIfAbsent(payment.walletId, key -> new LinkedHashMap<>()).put("B" + payment.id, payment.card);
            }
        }
        backend.log(payment.kind + " " + payment.id + " " + describe(payment) + (payment.card != null && payment.card.has("cardId")
                ? ", cardId=" + WalletBackend.text(payment.card, "cardId") : ""));
    }

    // ---------------------------------------------------------------- helpers

    /** A new pending payment of the session's wallet on its selected wallet card (kept once answered). */
    private Payment open(Call call, String kind, long amount) throws BusinessError
    {
        Payment payment = new Payment();
        payment.id = newId();
        payment.kind = kind;
        payment.walletId = wallet(call);
        payment.cardId = WalletBackend.text(call.object("selectedWalletCard"), "cardId");
        payment.amount = amount;
        return payment;
    }

    /** The answer opening the gateway page: request id, gateway request URL and base URL. */
    private Answer gatewayAnswer(Payment payment, String page)
    {
        keep(payment);
        String url = backend.address() + page + "?id=" + payment.id;
        backend.log(payment.kind + " " + payment.id + " pending, gateway page " + url);
        return new Answer().put("transactionRequestId", payment.id).put("gatewayRequestUrl", url).put("gatewayBaseUrl", backend.address() + "/");
    }

    private void keep(Payment payment)
    {
        payments.put(payment.id, payment);
        latest.put(payment.walletId + " " + payment.kind, payment);
    }

    /** The payment of that kind of the call's request id (or transaction id), else the wallet's latest one; null for none. */
    private Payment requested(Call call, String kind) throws BusinessError
    {
        String id = call.string("transactionRequestId") != null ? call.string("transactionRequestId") : call.string("transactionId");
        Payment payment = id == null ? latest.get(wallet(call) + " " + kind) : payments.get(id.startsWith("T") ? id.substring(1) : id);
        if (id != null && (payment == null || !payment.kind.equals(kind) || !payment.walletId.equals(wallet(call))))
        {
            throw new BusinessError("6103", "Unknown " + kind + " " + id);
        }
        return payment;
    }

    private static Answer status(Answer answer, Payment payment)
    {
        return answer.put("status", statusJson(payment.status)).put("transactionRequestId", payment.id).put("transactionId", payment.transactionId);
    }

    private static JsonObject statusJson(int code)
    {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", code == APPROVED ? "Approved" : code == AUTHORISED ? "Authorised" : code == CANCELLED ? "Cancelled"
                : "Processing");
        return status;
    }

    /** The wallet card with its balance (that of the wallet's e-money card). */
    private JsonObject walletCard(String walletId, String cardId)
    {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("cardBalance", String.valueOf(("C" + walletId).equals(cardId) ? ledger.balance(walletId) : 0));
        return card;
    }

    /** The wallet of the call's session token; refused when the token has none. */
    private String wallet(Call call) throws BusinessError
    {
        String walletId = backend.walletOf(call.authToken);
        if (walletId == null)
        {
            throw new BusinessError("5401", "Unknown wallet");
        }
        return walletId;
    }

    /** The detail's amount, a whole number (also written with zero decimals) within min and max. */
    private static long amount(JsonObject detail, long min, long max) throws BusinessError
    {
        String text = WalletBackend.text(detail, "amount");
        try
        {
            BigDecimal amount = new BigDecimal(String.valueOf(text));
            if (amount.stripTrailingZeros().scale() <= 0 && amount.compareTo(BigDecimal.valueOf(min)) >= 0 && amount.compareTo(BigDecimal.valueOf(max)) <= 0)
            {
                return amount.longValue();
            }
        }
        catch (NumberFormatException e)
        {
            // refused below
        }
        throw new BusinessError("6101", "Invalid amount " + text + (max < Long.MAX_VALUE ? " (whole amounts " + min + " to " + max + ")" : ""));
    }

    /** The card paying: one of the wallet's bound cards (by id), else a card entered (checked). */
    private JsonObject payingCard(String walletId, JsonObject card) throws BusinessError
    {
        String cardId = card == null ? null : WalletBackend.text(card, "cardId");
        JsonObject bound = cardId == null ? null : boundCards.getOrDefault(walletId, new HashMap<>()).get(cardId);
        return bound != null ? bound : checkedCard(card);
    }

    /**
     * A card entered: a valid number (Luhn) and an expiry MM/YY (or MM/YYYY) not past, or for a
     * domestic card an issue date not to come; kept masked.
     */
    private static JsonObject checkedCard(JsonObject card) throws BusinessError
    {
        String number = card == null ? "" : String.valueOf(WalletBackend.text(card, "cardNumber")).replaceAll("[\\s-]", "");
        int sum = 0;
        for (int i = 0; i < number.length() && number.matches("\\d{12,19}"); i++)
        {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (!number.matches("\\d{12,19}") || sum % 10 != 0)
        {
            throw new BusinessError("6102", "Invalid card number");
        }
        boolean issued = WalletBackend.text(card, "expiryDate") == null && WalletBackend.text(card, "issuedDate") != null;
        String date = String.valueOf(WalletBackend.text(card, issued ? "issuedDate" : "expiryDate"));
        Matcher parts = Pattern.compile("(0?[1-9]|1[0-2])/(\\d{2}|\\d{4})").matcher(date);
        YearMonth month = parts.matches() ? YearMonth.of(Integer.parseInt(parts.group(2)) % 100 + 2000, Integer.parseInt(parts.group(1))) : null;
        if (month == null || (issued ? month.isAfter(YearMonth.now()) : month.isBefore(YearMonth.now())))
        {
            throw new BusinessError("6102", "Invalid card " + (issued ? "issue date " : "expiry ") + date);
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("cardNumber", "************".substring(0, number.length() - 4) + number.substring(number.length() - 4));
        kept.addProperty(issued ? "issuedDate" : "expiryDate", date);
        kept.add("cardHolderName", card.get("cardHolderName"));
        kept.add("profileId", card.get("profileId"));
        return kept;
    }

    private static String merchant(JsonObject detail) throws BusinessError
    {
        String mid = WalletBackend.text(detail, "mid");
        if (mid == null || mid.isEmpty())
        {
            throw new BusinessError("6108", "Merchant id required");
        }
        return mid;
    }

    private static String merchantName(String mid)
    {
        return "Stand-in merchant " + mid;
    }

    private static String describe(Payment payment)
    {
        if (payment == null)
        {
            return "Unknown payment";
        }
        String card = payment.card != null ? " by card " + WalletBackend.text(payment.card, "cardNumber") : "";
        return payment.kind + (payment.kind.equals("MyInfo") ? "" : " of " + payment.amount + (payment.fee > 0 ? " + fee " + payment.fee : "")
                + (payment.cardId != null ? " on wallet card " + payment.cardId : "") + card + (payment.mid != null ? " at " + merchantName(payment.mid) : ""))
                + ": " + WalletBackend.text(statusJson(payment.status), "message").toLowerCase();
    }

    /** The login's session data gets the card top-up method, the pre-auth methods and the gateway's return URLs. */
    private void addSessionData(JsonObject session)
    {
        JsonElement methods = session.get("topUpMethodList");
        JsonArray topUpMethods = methods != null && methods.isJsonArray() ? methods.getAsJsonArray() : new JsonArray();
        topUpMethods.add(parameter(5, "Credit/debit card"));
        JsonArray preAuthMethods = new JsonArray();
        preAuthMethods.add(parameter(0, "Credit/debit card"));
        session.add("topUpMethodList", topUpMethods);
        session.add("preAuthMethodList", preAuthMethods);
        JsonElement parameters = session.get("parameterList");
        JsonArray list = parameters != null && parameters.isJsonArray() ? parameters.getAsJsonArray() : new JsonArray();
        list.add(parameter(401, backend.address() + "/gateway/return"));
        list.add(parameter(402, backend.address() + "/gateway/cancelled"));
        list.add(parameter(403, backend.address() + "/gateway/process"));
        list.add(parameter(423, backend.address() + "/myinfo/return"));
        session.add("parameterList", list);
    }

    private static JsonObject parameter(int id, String value)
    {
        JsonObject parameter = new JsonObject();
        parameter.addProperty("paramId", id);
        parameter.addProperty("paramValue", value);
        return parameter;
    }

    private String newId()
    {
        String id;
        do
        {
            id = backend.randomDigits(10);
        }
        while (payments.containsKey(id));
        return id;
    }
}
