package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;
import qr.facade.MerchantQRFacade;
import qr.facade.QRException;
import walletbackend.Accounts.User;
import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: the money services (QR spending, in-app purchase, P2P,
 * withdrawal, top-up status and fees). Amounts are whole sen (minor units, as the SDK sends them);
 * a wallet's balance and transaction history are those {@link Profiles} keeps, its e-money card is
 * "C" + wallet id. Merchant QR codes are read with the project's EMV codec (qr.facade). A spending,
 * purchase, transfer or withdrawal above the balance is refused; a confirmed one lowers the balance
 * and goes into the history. A QR request opens a transaction that its status check reports; a P2P
 * request waits for the payer to approve (a transfer that pays it) or decline it. Wallets of
 * supplementary cards ({@link Cards}) hold a balance too and take transfers from their principal.
 */
final class Ledger
{
    /** Parameter 302: the e-money maximum, RM 5,000.00. */
    static final String EMONEY_MAX_AMOUNT = "500000";
    private static final String MYR = "458";
    private static final long WITHDRAWAL_CHARGE = 50;
    private static final long TOP_UP_MIN = 1000;
    private static final int APPROVED = 100;
    private static final int DECLINED = 102;
    private static final int OPEN = 106;
    private static final int TYPE_SPENDING = 10;
    private static final int TYPE_WITHDRAWAL = 30;
    private static final int TYPE_TRANSFER = 40;
    static final int TYPE_TOP_UP = 20;
    private static final int REQUEST_PENDING = 100;
    private static final int REQUEST_APPROVE = 101;
    private static final int REQUEST_DECLINE = 102;
    /** Foreign currency (ISO 4217 number) -> sen of MYR per unit. */
    private static final Map<String, String> FX = Map.of("702", "3.4500", "764", "0.1300", "360", "0.0003");
    /** In-app merchants: mid, shop name, registered name. */
    private static final String[][] MERCHANTS = {{"M1001", "Kedai Kopi Ali", "Kopi Ali Enterprise"},
        {"M1002", "Kuching Books", "Kuching Books Sdn Bhd"}, {"M1003", "Borneo Mart", "Borneo Mart Sdn Bhd"}};
    /** Banks taking withdrawals: bank id, name. */
    private static final String[][] BANKS = {{"1", "Bank Sarawak"}, {"2", "Maybank"}, {"3", "CIMB Bank"}};
    /** Billers: product code, biller name. */
    private static final String[][] BILLERS = {{"SEB", "Sarawak Energy"}, {"KWB", "Kuching Water Board"}};

    private final WalletBackend backend;
    final Accounts accounts;
    private final Map<String, String> holders = new HashMap<>();
    private final Map<String, String> holderMobiles = new HashMap<>();
    private final Map<String, JsonObject> transactions = new HashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, JsonObject> qrRequests = new HashMap<>();
    private final List<JsonObject> p2pRequests = new ArrayList<>();
    private final Map<String, JsonObject> withdrawals = new HashMap<>();
    private final Map<String, Set<String>> favouriteBillers = new HashMap<>();
    private int lastId;

    Ledger(WalletBackend backend, Accounts accounts)
    {
        this.backend = backend;
        this.accounts = accounts;
    }

    void install()
    {
        backend.handle("/transaction/spending/validate", true, this::validateSpending);
        backend.handle("/transaction/qrCalculateFxRate", true, this::fxRate);
        backend.handle("/transaction/spending/do", true, this::spend);
        backend.handle("/transaction/spending/qrRequest", true, this::qrRequest);
        backend.handle("/transaction/spending/qrCheckStatus", true, this::qrStatus);
        backend.handle("/transaction/inapppurchase/do", true, this::purchase);
        backend.handle("/transaction/statusenquiry", true, this::statusEnquiry);
        backend.handle("/transaction/inapppurchase/getMerchantList", true, this::merchants);
        backend.handle("/billpay/unfavourite", true, this::unfavourite);
        backend.handle("/p2p/verifyP2P", true, this::verifyP2p);
        backend.handle("/p2p/transferP2P", true, this::transferP2p);
        backend.handle("/p2p/requestP2P", true, this::requestP2p);
        backend.handle("/p2p/requestHistory", true, this::requestHistory);
        backend.handle("/transaction/withdrawal/check", true, this::checkWithdrawal);
        backend.handle("/transaction/withdrawal/do", true, this::withdraw);
        backend.handle("/transaction/withdrawal/confirm", true, this::confirmWithdrawal);
        backend.handle("/transaction/topup/checkStatus", true, this::topUpStatus);
        backend.handle("/transaction/topup/feeRetrieval", true, this::topUpFee);
    }

    // ---------------------------------------------------------------- QR spending

    /** The merchant QR read: merchant, terminal, amount (dynamic QR) and whether it is domestic. */
    private Answer validateSpending(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject detail = merchantDetail(qr(call), null);
        return new Answer().put("selectedWalletCard", card(call, user)).put("spendingDetail", detail);
    }

    /** Cross-border QR: the amount (sen of the QR's currency) at the day's rate in MYR sen. */
    private Answer fxRate(Call call) throws BusinessError
    {
        accounts.sessionUser(call);
        MerchantQRDTO qr = qr(call);
        String rate = FX.get(qr.getTransactionCurrency());
        if (rate == null)
        {
            throw new BusinessError("5804", "No exchange rate for currency " + qr.getTransactionCurrency());
        }
        long foreign = amount(WalletBackend.text(call.object("spendingDetail"), "amount"));
        JsonObject detail = merchantDetail(qr, rate);
        detail.addProperty("foreignAmountAuthorized", String.valueOf(foreign));
        detail.addProperty("amountAuthorized", new BigDecimal(foreign).multiply(new BigDecimal(rate)).setScale(0, RoundingMode.HALF_UP).toPlainString());
        return new Answer().put("spendingDetail", detail);
    }

    /** Pays the QR's merchant: the QR's amount (dynamic) or the one sent (static), within the balance. */
    private Answer spend(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        JsonObject sent = call.object("spendingDetail");
        MerchantQRDTO qr = qr(call);
        JsonObject detail = merchantDetail(qr, FX.get(qr.getTransactionCurrency()));
        boolean fromQr = detail.has("barcodeDataAmount") && detail.get("isDomesticQr").getAsBoolean();
        long amount = fromQr ? amount(detail.get("barcodeDataAmount").getAsString()) : amount(WalletBackend.text(sent, "amount"));
        detail.addProperty("channelTypeId", sent.has("channelTypeId") ? sent.get("channelTypeId").getAsInt() : 0);
        detail.addProperty("approvalCode", String.format(Locale.ROOT, "A%05d", lastId + 1));
        JsonObject transaction = debit(user.walletId, amount, TYPE_SPENDING, "spendingDetail", detail);
        return paid(call, user, card, transaction);
    }

    /** A customer-presented QR for the card: a transaction opens, waiting for a merchant to scan it. */
    private Answer qrRequest(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        String requestId = nextId("QR");
        JsonObject detail = new JsonObject();
        detail.addProperty("channelTypeId", call.object("spendingDetail").get("channelTypeId").getAsInt());
        detail.addProperty("barcodeData", "CPQR" + requestId + user.walletId);
        JsonObject transaction = transaction(TYPE_SPENDING, OPEN, "spendingDetail", detail);
        transaction.addProperty("transactionRequestId", requestId);
        qrRequests.put(requestId, transaction);
        owners.put(requestId, user.walletId);
        backend.log("QR request qrRequest=" + requestId + " opened transaction " + transaction.get("transactionId").getAsString());
        return new Answer().put("selectedWalletCard", card).put("spendingDetail", detail).put("transactionRequestId", requestId);
    }

    /** The transaction a QR request opened, with its status (open until a merchant takes it). */
    private Answer qrStatus(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        JsonObject transaction = qrRequests.get(call.string("transactionRequestId"));
        if (transaction == null || !user.walletId.equals(owners.get(call.string("transactionRequestId"))))
        {
            throw new BusinessError("5805", "No such QR request");
        }
        return new Answer().put("selectedWalletCard", card).put("spendingDetail", transaction.get("spendingDetail"))
                .put("status", status(transaction.get("transactionStatusId").getAsInt(), "Waiting for the merchant"))
                .put("transactionId", transaction.get("transactionId"));
    }

    // ---------------------------------------------------------------- in-app purchase, merchants

    /** Pays a listed merchant (mid) or biller (product code); a favourite biller is remembered. */
    private Answer purchase(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        JsonObject detail = call.object("spendingDetail").deepCopy();
        JsonObject bill = detail.has("billPaymentDetail") ? detail.getAsJsonObject("billPaymentDetail") : null;
        String[] payee = find(bill != null ? BILLERS : MERCHANTS, WalletBackend.text(bill != null ? bill : detail, bill != null ? "productCode" : "mid"));
        if (payee == null)
        {
            throw new BusinessError("5806", bill != null ? "Unknown biller" : "Unknown merchant");
        }
        detail.remove("geoLocationInfo");
        detail.addProperty("merchantName", payee[1]);
        detail.addProperty("approvalCode", String.format(Locale.ROOT, "A%05d", lastId + 1));
        if (bill != null)
        {
            bill.addProperty("billerName", payee[1]);
            if (bill.has("isFavouriteBiller") && bill.get("isFavouriteBiller").getAsBoolean())
            {
                favouriteBillers.computeIfAbsent(user.walletId, key -> new HashSet<>()).add(payee[0]);
            }
        }
        JsonObject transaction = debit(user.walletId, amount(WalletBackend.text(detail, "amount")), TYPE_SPENDING, "spendingDetail", detail);
        return paid(call, user, card, transaction);
    }

    /** The wallet's transaction with that id (or trace number), as a one-line history page. */
    private Answer statusEnquiry(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        String id = call.string("transactionId");
        String traceNo = WalletBackend.text(call.object("spendingDetail"), "traceNo");
        JsonObject found = null;
        for (Map.Entry<String, JsonObject> transaction : transactions.entrySet())
        {
            JsonObject detail = transaction.getValue().getAsJsonObject("spendingDetail");
            if (user.walletId.equals(owners.get(transaction.getKey())) && (transaction.getKey().equals(id)
                    || (id == null && traceNo != null && detail != null && traceNo.equals(WalletBackend.text(detail, "traceNo")))))
            {
                found = transaction.getValue();
            }
        }
        if (found == null)
        {
            throw new BusinessError("5807", "No such transaction");
        }
        JsonArray list = new JsonArray();
        list.add(found);
        JsonObject page = new JsonObject();
        page.addProperty("walletCardId", "C" + user.walletId);
        page.add("transactionList", list);
        JsonArray cards = new JsonArray();
        cards.add(page);
        return new Answer().put("modelType", "TransactionHistoryModel").put("pagingNo", 1).put("itemsPerPage", 1).put("transactionCardList", cards);
    }

    /** In-app merchants whose shop name contains the search text, a page at a time. */
    private Answer merchants(Call call) throws BusinessError
    {
        accounts.sessionUser(call);
        return merchantPage(call, MERCHANTS);
    }

    /** Answers a merchant list page (also the sub-partner list of {@link Cards}). */
    static Answer merchantPage(Call call, String[][] catalog)
    {
        String search = call.string("searchString") == null ? "" : call.string("searchString").toLowerCase(Locale.ROOT);
        int page = call.integer("pagingNo", 1);
        int size = call.integer("itemsPerPage", 10);
        List<JsonObject> found = new ArrayList<>();
        for (String[] merchant : catalog)
        {
            if (merchant[1].toLowerCase(Locale.ROOT).contains(search))
            {
                JsonObject item = new JsonObject();
                item.addProperty("mid", merchant[0]);
                item.addProperty("shopName", merchant[1]);
                item.addProperty("businessRegName", merchant[2]);
                found.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(found.size(), page * size); i++)
        {
            list.add(found.get(i));
        }
        return new Answer().put("pagingNo", page).put("itemsPerPage", size).put("merchantList", list).put("isLoadMoreAvailable", page * size < found.size());
    }

    private Answer unfavourite(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        card(call, user);
        String code = WalletBackend.text(call.object("spendingDetail").getAsJsonObject("billPaymentDetail"), "productCode");
        if (!favouriteBillers.getOrDefault(user.walletId, new HashSet<>()).remove(code))
        {
            throw new BusinessError("5808", "Biller " + code + " is not a favourite");
        }
        return new Answer().put("status", status(APPROVED, "Biller " + code + " removed from favourites"));
    }

    // ---------------------------------------------------------------- P2P

    /** The mobile numbers that belong to wallets, each with its holder and wallet. */
    private Answer verifyP2p(Call call) throws BusinessError
    {
        accounts.sessionUser(call);
        JsonArray verified = new JsonArray();
        JsonArray sent = call.model.has("p2pList") ? call.model.getAsJsonArray("p2pList") : new JsonArray();
        for (JsonElement entry : sent)
        {
            User payee = accounts.users.get(WalletBackend.text(entry.getAsJsonObject().getAsJsonObject("userProfile"), "mobileNo"));
            if (payee != null)
            {
                JsonObject detail = new JsonObject();
                detail.add("userProfile", party(payee.walletId));
                verified.add(detail);
                backend.log("P2P payee " + payee.mobileNo + ": payee=" + payee.walletId);
            }
        }
        return new Answer().put("p2pList", verified).put("totalP2PCount", sent.size()).put("totalVerifiedP2PCount", verified.size());
    }

    /**
     * Sends money to a wallet (a user's or a supplementary card's), or answers a P2P request sent
     * to this wallet: approving pays the requested amount, declining closes the request.
     */
    private Answer transferP2p(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        JsonObject sent = call.model.getAsJsonArray("p2pList").get(0).getAsJsonObject();
        JsonObject asked = sent.has("transferRequestDetail") ? sent.getAsJsonObject("transferRequestDetail") : null;
        JsonObject request = asked == null ? null : p2pRequest(WalletBackend.text(asked, "transferRequestId"), user.walletId);
        String payee = request != null ? request.get("payee").getAsString()
                : WalletBackend.text(sent.getAsJsonObject("userProfile").getAsJsonObject("profileSettings"), "walletId");
        if (payee == null || payee.equals(user.walletId) || holder(payee) == null)
        {
            throw new BusinessError("5809", "Unknown payee wallet " + payee);
        }
        JsonObject detail = new JsonObject();
        detail.add("userProfile", party(payee));
        detail.addProperty("channelTypeId", sent.has("channelTypeId") ? sent.get("channelTypeId").getAsInt() : 0);
        detail.addProperty("transferDesc", request != null ? request.get("transferDesc").getAsString() : WalletBackend.text(sent, "transferDesc"));
        if (request != null && asked.has("transferRequestStatusId") && asked.get("transferRequestStatusId").getAsInt() == REQUEST_DECLINE)
        {
            request.addProperty("status", REQUEST_DECLINE);
            detail.addProperty("amount", request.get("amount").getAsString());
            detail.add("status", status(DECLINED, "Request " + request.get("id").getAsString() + " declined"));
            return new Answer().put("selectedWalletCard", card).put("p2pList", one(detail));
        }
        long amount = request != null ? request.get("amount").getAsLong() : amount(WalletBackend.text(sent, "amount"));
        JsonObject transaction = debit(user.walletId, amount, TYPE_TRANSFER, "p2pDetail", detail);
        JsonObject received = detail.deepCopy();
        received.add("userProfile", party(user.walletId));
        record(payee, credit(payee, amount, TYPE_TRANSFER, "p2pDetail", received));
        if (request != null)
        {
            request.addProperty("status", REQUEST_APPROVE);
        }
        detail.addProperty("transactionId", transaction.get("transactionId").getAsString());
        detail.add("status", status(APPROVED, "Transferred"));
        card.addProperty("cardBalance", String.valueOf(balance(user.walletId)));
        backend.log("P2P " + amount + " sen from wallet " + user.walletId + " to wallet " + payee);
        return new Answer().put("selectedWalletCard", card).put("p2pList", one(detail));
    }

    /** Asks each payer wallet for an amount: the requests wait for the payer's answer. */
    private Answer requestP2p(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        card(call, user);
        JsonArray answered = new JsonArray();
        for (JsonElement element : call.model.has("p2pList") ? call.model.getAsJsonArray("p2pList") : new JsonArray())
        {
            JsonObject entry = element.getAsJsonObject();
            String payer = WalletBackend.text(entry.getAsJsonObject("userProfile").getAsJsonObject("profileSettings"), "walletId");
            if (payer == null || payer.equals(user.walletId) || accounts.walletUser(payer) == null)
            {
                throw new BusinessError("5809", "Unknown payer wallet " + payer);
            }
            JsonObject request = new JsonObject();
            request.addProperty("id", nextId("RQ"));
            request.addProperty("payee", user.walletId);
            request.addProperty("payer", payer);
            request.addProperty("amount", String.valueOf(amount(WalletBackend.text(entry, "amount"))));
            request.addProperty("transferDesc", String.valueOf(WalletBackend.text(entry, "transferDesc")));
            request.addProperty("status", REQUEST_PENDING);
            request.addProperty("dateTime", now());
            p2pRequests.add(request);
            backend.log("P2P request p2pRequest=" + request.get("id").getAsString() + " of " + request.get("amount").getAsString() + " sen to wallet " + payer);
            answered.add(requestDetail(request, user.walletId));
        }
        return new Answer().put("p2pList", answered);
    }

    /** The wallet's P2P requests, made (payee) and received (payer), newest first. */
    private Answer requestHistory(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonArray list = new JsonArray();
        for (int i = p2pRequests.size() - 1; i >= 0; i--)
        {
            JsonObject request = p2pRequests.get(i);
            if (user.walletId.equals(request.get("payee").getAsString()) || user.walletId.equals(request.get("payer").getAsString()))
            {
                list.add(requestDetail(request, user.walletId));
            }
        }
        return new Answer().put("p2pList", list).put("totalP2PCount", list.size());
    }

    // ---------------------------------------------------------------- withdrawal

    /** The card's balance, the withdrawal charge and the most that can be withdrawn. */
    private Answer checkWithdrawal(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject detail = new JsonObject();
        detail.addProperty("withdrawalCharges", String.valueOf(WITHDRAWAL_CHARGE));
        detail.addProperty("withdrawalMaxAmount", String.valueOf(Math.max(balance(user.walletId) - WITHDRAWAL_CHARGE, 0)));
        return new Answer().put("selectedWalletCard", card(call, user)).put("withdrawalDetail", detail);
    }

    /** A withdrawal to a bank account: amount and charge must fit the balance; it waits for confirmation. */
    private Answer withdraw(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        JsonObject detail = call.object("withdrawalDetail").deepCopy();
        long amount = amount(WalletBackend.text(detail, "amount"));
        String[] bank = find(BANKS, WalletBackend.text(detail, "bankId"));
        if (bank == null || WalletBackend.text(detail, "accountNo") == null)
        {
            throw new BusinessError("5810", "Bank and account number required");
        }
        afford(user.walletId, amount + WITHDRAWAL_CHARGE);
        detail.remove("geoLocationInfo");
        detail.addProperty("bankName", bank[1]);
        detail.addProperty("amount", String.valueOf(amount));
        detail.addProperty("withdrawalCharges", String.valueOf(WITHDRAWAL_CHARGE));
        detail.addProperty("withdrawalNetAmount", String.valueOf(amount));
        detail.addProperty("currencyCode", MYR);
        String requestId = nextId("WD");
        detail.addProperty("transactionRequestId", requestId);
        withdrawals.put(requestId, detail);
        owners.put(requestId, user.walletId);
        backend.log("withdrawal withdrawal=" + requestId + " of " + amount + " sen waits for confirmation");
        return new Answer().put("selectedWalletCard", card).put("withdrawalDetail", detail).put("transactionRequestId", requestId);
    }

    /** Confirms a pending withdrawal of this wallet (its id alone is sent): the amount and charge leave the balance. */
    private Answer confirmWithdrawal(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "C" + user.walletId);
        String requestId = call.string("transactionRequestId");
        JsonObject detail = withdrawals.get(requestId);
        if (detail == null || !user.walletId.equals(owners.get(requestId)))
        {
            throw new BusinessError("5811", "No pending withdrawal " + requestId);
        }
        long amount = detail.get("amount").getAsLong();
        JsonObject transaction = debit(user.walletId, amount + WITHDRAWAL_CHARGE, TYPE_WITHDRAWAL, "withdrawalDetail", detail);
        withdrawals.remove(requestId);
        detail.addProperty("amount", String.valueOf(amount));
        card.addProperty("cardBalance", String.valueOf(balance(user.walletId)));
        return new Answer().put("selectedWalletCard", card).put("withdrawalDetail", detail).put("transactionRequestId", requestId)
                .put("transactionId", transaction.get("transactionId")).put("status", status(APPROVED, "Withdrawal approved"));
    }

    // ---------------------------------------------------------------- top-up status and fee

    /** The card's balance and the top-up range left under the e-money maximum (before any top-up; {@link Gateway} answers for top-ups). */
    private Answer topUpStatus(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = card(call, user);
        long[] range = topUpRange(user.walletId);
        return new Answer().put("selectedWalletCard", card).put("minTopUpAmount", String.valueOf(range[0]))
                .put("maxTopUpAmount", String.valueOf(range[1]));
    }

    /** The top-up range of a wallet (status, fee and top-up): at least TOP_UP_MIN (or the room left), at most the room under the e-money maximum. */
    long[] topUpRange(String walletId)
    {
        long room = Long.parseLong(EMONEY_MAX_AMOUNT) - balance(walletId);
        return new long[] {Math.min(TOP_UP_MIN, room), room};
    }

    /** The top-up fee: 1.5 % of the amount, at least 50 sen; the amount must be in the top-up range. */
    private Answer topUpFee(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject detail = call.object("topUpDetail").deepCopy();
        long amount = amount(WalletBackend.text(detail, "amount"));
        long[] range = topUpRange(user.walletId);
        if (amount < range[0] || amount > range[1])
        {
            throw new BusinessError("5813", "Top-up outside " + range[0] + "-" + range[1] + " sen (the e-money maximum)");
        }
        long fee = topUpFee(amount);
        detail.remove("creditDebitCard");
        detail.remove("geoLocationInfo");
        detail.addProperty("processingFee", String.valueOf(fee));
        detail.addProperty("amountAuthorized", String.valueOf(amount + fee));
        detail.addProperty("chargePercentage", "1.5");
        return new Answer().put("topUpDetail", detail);
    }

    /** 1.5 % of the amount, at least 50 sen. */
    static long topUpFee(long amount)
    {
        return Math.max(50, new BigDecimal(amount).multiply(new BigDecimal("0.015")).setScale(0, RoundingMode.HALF_UP).longValue());
    }

    /** Session data of a login: the e-money maximum (parameter 302), top-up methods (online banking, Visa, Mastercard). */
    static void session(JsonObject session, JsonArray parameters)
    {
        JsonObject maximum = new JsonObject();
        maximum.addProperty("paramId", 302);
        maximum.addProperty("paramValue", EMONEY_MAX_AMOUNT);
        parameters.add(maximum);
        JsonArray methods = new JsonArray();
        for (String[] method : new String[][] {{"0", "Online banking"}, {"1", "Visa"}, {"2", "Mastercard"}})
        {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("paramId", Integer.parseInt(method[0]));
            parameter.addProperty("paramName", method[1]);
            methods.add(parameter);
        }
        session.add("topUpMethodList", methods);
    }

    // ---------------------------------------------------------------- money

    /** Opens the wallet of a supplementary card (holder's, reached at the mobile) with an empty balance. */
    void open(String walletId, String holder, String mobileNo)
    {
        holders.put(walletId, holder);
        holderMobiles.put(walletId, mobileNo);
        accounts.profiles.balances.put(walletId, BigDecimal.ZERO);
    }

    /** Closes a supplementary card's wallet: what is left goes back to the principal's wallet (in its history). */
    long close(String walletId, String principal)
    {
        long left = balance(walletId);
        JsonObject detail = new JsonObject();
        detail.add("userProfile", party(walletId));
        holders.remove(walletId);
        holderMobiles.remove(walletId);
        accounts.profiles.balances.remove(walletId);
        record(principal, credit(principal, left, TYPE_TRANSFER, "p2pDetail", detail));
        return left;
    }

    long balance(String walletId)
    {
        return accounts.profiles.balances.get(walletId).longValueExact();
    }

    /** Refuses an amount above the wallet's balance. */
    void afford(String walletId, long amount) throws BusinessError
    {
        if (amount > balance(walletId))
        {
            throw new BusinessError("5802", "Insufficient balance: " + balance(walletId) + " sen, " + amount + " sen needed");
        }
    }

    /** Takes the amount from the balance and records the approved transaction in the history. */
    JsonObject debit(String walletId, long amount, int type, String detailKey, JsonObject detail) throws BusinessError
    {
        afford(walletId, amount);
        accounts.profiles.balances.put(walletId, accounts.profiles.balances.get(walletId).subtract(BigDecimal.valueOf(amount)));
        detail.addProperty("amount", String.valueOf(amount));
        detail.addProperty("amountAuthorized", String.valueOf(amount));
        detail.addProperty("currencyCode", MYR);
        return record(walletId, transaction(type, APPROVED, detailKey, detail));
    }

    JsonObject credit(String walletId, long amount, int type, String detailKey, JsonObject detail)
    {
        accounts.profiles.balances.put(walletId, accounts.profiles.balances.get(walletId).add(BigDecimal.valueOf(amount)));
        detail.addProperty("amount", String.valueOf(amount));
        detail.addProperty("amountAuthorized", String.valueOf(amount));
        return transaction(type, APPROVED, detailKey, detail);
    }

    JsonObject record(String walletId, JsonObject transaction)
    {
        transactions.put(transaction.get("transactionId").getAsString(), transaction);
        owners.put(transaction.get("transactionId").getAsString(), walletId);
        accounts.profiles.history.computeIfAbsent(walletId, key -> new ArrayList<>()).add(0, transaction);
        return transaction;
    }

    private JsonObject transaction(int type, int status, String detailKey, JsonObject detail)
    {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", nextId("TX"));
        transaction.addProperty("transactionTypeId", type);
        transaction.addProperty("transactionStatusId", status);
        transaction.addProperty("transactionDateTime", now());
        transaction.add(detailKey, detail);
        return transaction;
    }

    /** The answer of a payment: card with its new balance, the detail, approved status, transaction id. */
    private Answer paid(Call call, User user, JsonObject card, JsonObject transaction)
    {
        card.addProperty("cardBalance", String.valueOf(balance(user.walletId)));
        backend.log(call.path + ": wallet " + user.walletId + " paid " + transaction.getAsJsonObject("spendingDetail").get("amount").getAsString()
                + " sen, balance " + balance(user.walletId) + " sen");
        return new Answer().put("selectedWalletCard", card).put("spendingDetail", transaction.get("spendingDetail"))
                .put("status", status(APPROVED, "Approved")).put("transactionId", transaction.get("transactionId"));
    }

    // ---------------------------------------------------------------- helpers

    /** Amounts are whole sen above 0 ("1250" is RM 12.50); anything else is refused. */
    static long amount(String text) throws BusinessError
    {
        if (text == null || !text.matches("\\d{1,12}") || Long.parseLong(text) <= 0)
        {
            throw new BusinessError("5801", "Invalid amount " + text + ": whole sen above 0 expected");
        }
        return Long.parseLong(text);
    }

    /** The call's card, which must be the wallet's e-money card: its id and balance. */
    private JsonObject card(Call call, User user) throws BusinessError
    {
        String cardId = WalletBackend.text(call.object("selectedWalletCard"), "cardId");
        if (!("C" + user.walletId).equals(cardId))
        {
            throw new BusinessError("5803", "Unknown card " + cardId);
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("cardBalance", String.valueOf(balance(user.walletId)));
        return card;
    }

    private static MerchantQRDTO qr(Call call) throws BusinessError
    {
        try
        {
            MerchantQRDTO qr = MerchantQRFacade.parseMerchantQR(WalletBackend.text(call.object("spendingDetail"), "barcodeData"));
            if (qr != null && qr.getMerchantName() != null)
            {
                return qr;
            }
        }
        catch (QRException | RuntimeException e)
        {
            // refused below
        }
        throw new BusinessError("5814", "Invalid merchant QR code");
    }

    /** What the QR tells of its merchant; a foreign currency with its rate, a QR amount in sen. */
    private static JsonObject merchantDetail(MerchantQRDTO qr, String rate) throws BusinessError
    {
        JsonObject detail = new JsonObject();
        detail.addProperty("merchantName", qr.getMerchantName());
        detail.addProperty("merchantId", qr.getMerchantID());
        detail.addProperty("mid", qr.getMerchantID());
        detail.addProperty("terminalId", qr.getAdTerminalNumber());
        detail.addProperty("isDynamicQr", "12".equals(qr.getPointOfInit()));
        detail.addProperty("isDomesticQr", qr.getTransactionCurrency() == null || MYR.equals(qr.getTransactionCurrency()));
        if (qr.getTransactionAmount() != null)
        {
            detail.addProperty("barcodeDataAmount", new BigDecimal(qr.getTransactionAmount()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        }
        if (rate != null)
        {
            detail.addProperty("foreignCurrencyCode", qr.getTransactionCurrency());
            detail.addProperty("foreignCurrencyRate", rate);
        }
        return detail;
    }

    /** The holder of a wallet (a user's or a supplementary card's), null for none. */
    private String holder(String walletId)
    {
        User user = accounts.walletUser(walletId);
        return user != null ? WalletBackend.text(user.profile, "fullName") : holders.get(walletId);
    }

    /** A wallet's side of a transfer: holder name, mobile (a supplementary card: its principal's) and wallet id. */
    private JsonObject party(String walletId)
    {
        User user = accounts.walletUser(walletId);
        JsonObject settings = new JsonObject();
        settings.addProperty("walletId", walletId);
        JsonObject profile = new JsonObject();
        profile.addProperty("fullName", holder(walletId));
        profile.addProperty("mobileNo", user != null ? user.mobileNo : holderMobiles.get(walletId));
        profile.add("profileSettings", settings);
        return profile;
    }

    /** The pending request with that id sent to payer; refused otherwise. */
    private JsonObject p2pRequest(String id, String payer) throws BusinessError
    {
        for (JsonObject request : p2pRequests)
        {
            if (request.get("id").getAsString().equals(id) && request.get("payer").getAsString().equals(payer)
                    && request.get("status").getAsInt() == REQUEST_PENDING)
            {
                return request;
            }
        }
        throw new BusinessError("5815", "No pending P2P request " + id);
    }

    /** A request as walletId sees it: the other party, amount and the request's state. */
    private JsonObject requestDetail(JsonObject request, String walletId)
    {
        boolean payee = walletId.equals(request.get("payee").getAsString());
        JsonObject state = new JsonObject();
        state.add("transferRequestId", request.get("id"));
        state.add("transferRequestStatusId", request.get("status"));
        state.addProperty("transferRequestTypeId", payee ? 1 : 0);
        state.add("transferRequestDateTime", request.get("dateTime"));
        JsonObject detail = new JsonObject();
        detail.add("userProfile", party(request.get(payee ? "payer" : "payee").getAsString()));
        detail.add("amount", request.get("amount"));
        detail.add("transferDesc", request.get("transferDesc"));
        detail.addProperty("channelTypeId", 401);
        detail.add("transferRequestDetail", state);
        return detail;
    }

    private static String[] find(String[][] catalog, String id)
    {
        for (String[] row : catalog)
        {
            if (row[0].equals(id))
            {
                return row;
            }
        }
        return null;
    }

    static JsonObject status(int code, String message)
    {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        return status;
    }

    private static JsonArray one(JsonObject item)
    {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    String nextId(String prefix)
    {
        return String.format(Locale.ROOT, "%s%06d", prefix, ++lastId);
    }

    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
