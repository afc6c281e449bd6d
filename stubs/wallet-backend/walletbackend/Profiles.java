package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import walletbackend.Accounts.User;
import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: the services on a wallet's profile and history, installed by
 * {@link Accounts}. Each wallet gets, when it is opened, a referral code (3 letters of the name and
 * the mobile's last 4 digits), a wallet profile, an e-money card and a welcome notification. A
 * referral code is good once, for another wallet: both wallets get the reward (the parameter
 * 407/408 amount) on their card, as a cashback in their transaction history and as a notification.
 * Profile updates change the stored profile; a profile barcode is issued per request and is good
 * for one detach-QR scan by another wallet, which answers the barcode's profile. Notifications and
 * history are stored lists, newest first, paged as asked; notifications can be deleted (some or
 * all). Superks id, fees and card order status are computed from the request and the wallet.
 */
final class Profiles
{
    static final String REFERRAL_REWARD = "500";
    private static final String CURRENCY = "MYR";
    private static final int TRANSACTION_CASHBACK = 80;
    private static final int STATUS_APPROVED = 100;
    private static final int NOTE_ACCOUNT = 20;
    private static final int NOTE_TRANSACTION = 30;
    private static final int EKYC_NOT_VERIFIED = 101;
    private static final int ACCOUNT_PRINCIPAL = 100;
    private static final String[][] INDUSTRIES = {{"1", "Information technology"}, {"2", "Finance"}, {"3", "Education"}};
    private static final String[][] OCCUPATIONS = {{"11", "1", "Software engineer"}, {"12", "1", "System administrator"},
        {"21", "2", "Accountant"}, {"22", "2", "Bank officer"}, {"31", "3", "Teacher"}, {"32", "3", "Lecturer"}};

    private final WalletBackend backend;
    private final Accounts accounts;
    private final Map<String, String> referralCodes = new HashMap<>();
    private final Set<String> referred = new HashSet<>();
    private final Map<String, String> barcodes = new HashMap<>();
    final Map<String, BigDecimal> balances = new HashMap<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    final Map<String, List<JsonObject>> history = new HashMap<>();
    private int lastNotificationId;
    private int lastTransactionId;
    private int lastBarcode;

    Profiles(WalletBackend backend, Accounts accounts)
    {
        this.backend = backend;
        this.accounts = accounts;
    }

    void install()
    {
        backend.handle("/transaction/validateReferral", true, this::validateReferral);
        backend.handle("/walletuser/updateProfile", true, this::updateProfile);
        backend.handle("/walletuser/retrieveOccupation", true, call -> occupations());
        backend.handle("/walletuser/getProfileBarcode", true, this::profileBarcode);
        backend.handle("/walletuser/processDetachQR", true, this::detachQr);
        backend.handle("/walletuser/walletCard/update", true, this::walletCards);
        backend.handle("/walletuser/notification/history", true, this::notificationList);
        backend.handle("/walletuser/notification/delete", true, this::deleteNotifications);
        backend.handle("/transaction/history", true, this::transactionHistory);
        backend.handle("/walletuser/superksId/update", true, this::updateSuperksId);
        backend.handle("/transaction/feeRetrieval", true, this::feeRetrieval);
        backend.handle("/walletuser/userCheckStatus", true, this::userStatus);
    }

    /** A new wallet: its referral code, wallet profile and settings, card and first notification. */
    void opened(User user)
    {
        String name = String.valueOf(WalletBackend.text(user.profile, "fullName")).replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        String code = (name + "XXX").substring(0, 3) + user.mobileNo.substring(Math.max(user.mobileNo.length() - 4, 0));
        for (int i = 2; referralCodes.containsKey(code); i++)
        {
            code = code.replaceAll("-\\d+$", "") + "-" + i;
        }
        referralCodes.put(code, user.walletId);
        user.profile.addProperty("referralCode", code);
        JsonObject walletProfile = new JsonObject();
        walletProfile.addProperty("profileId", "P" + user.walletId);
        walletProfile.add("profileTypeId", user.profile.get("profileTypeId"));
        walletProfile.add("profileName", user.profile.get("fullName"));
        walletProfile.add("email", user.profile.get("email"));
        walletProfile.addProperty("eKYCStatusId", EKYC_NOT_VERIFIED);
        JsonArray walletProfiles = new JsonArray();
        walletProfiles.add(walletProfile);
        user.profile.add("walletProfileList", walletProfiles);
        user.profile.add("profileSettings", settings(user));
        balances.put(user.walletId, BigDecimal.ZERO);
        notify(user.walletId, "Welcome", "Your wallet " + user.walletId + " is open. Your referral code is " + code + ".");
    }

    /** Stores a notification for the wallet, newest first. */
    void notify(String walletId, String title, String text)
    {
        JsonObject note = new JsonObject();
        note.addProperty("notificationId", ++lastNotificationId);
        note.addProperty("notificationTitle", title);
        note.addProperty("notificationMessage", text);
        note.addProperty("notificationDateTime", now());
        note.addProperty("notificationTypeId", title.startsWith("Referral") ? NOTE_TRANSACTION : NOTE_ACCOUNT);
        notifications.computeIfAbsent(walletId, key -> new ArrayList<>()).add(0, note);
    }

    // ---------------------------------------------------------------- referral

    private Answer validateReferral(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        String referrer = referralCodes.get(call.string("referralCode"));
        if (referrer == null || accounts.walletUser(referrer) == null)
        {
            throw new BusinessError("5301", "Invalid referral code");
        }
        if (referrer.equals(user.walletId) || !referred.add(user.walletId))
        {
            throw new BusinessError("5302", "Referral code not allowed for this wallet");
        }
        reward(user.walletId, "Referral reward (referee)");
        reward(referrer, "Referral reward (referrer)");
        backend.log("referral " + call.string("referralCode") + " of wallet " + referrer + " used by wallet " + user.walletId);
        return new Answer().put("isValidated", true).put("referralCode", call.string("referralCode"));
    }

    private void reward(String walletId, String campaign)
    {
        balances.put(walletId, balances.get(walletId).add(new BigDecimal(REFERRAL_REWARD)));
        JsonObject cashback = new JsonObject();
        cashback.addProperty("campaignName", campaign);
        cashback.addProperty("amountAuthorized", REFERRAL_REWARD);
        cashback.addProperty("currencyCode", CURRENCY);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", "T" + (++lastTransactionId));
        transaction.addProperty("transactionTypeId", TRANSACTION_CASHBACK);
        transaction.addProperty("transactionStatusId", STATUS_APPROVED);
        transaction.addProperty("transactionDateTime", now());
        transaction.add("cashbackDetail", cashback);
        history.computeIfAbsent(walletId, key -> new ArrayList<>()).add(0, transaction);
        notify(walletId, "Referral reward", CURRENCY + " " + new BigDecimal(REFERRAL_REWARD).movePointLeft(2) + " credited: " + campaign + ".");
    }

    // ---------------------------------------------------------------- profile

    /**
     * Profile update: the fields sent replace the stored ones (wallet profiles by profile id, answered
     * as stored); the SDK's "not set" values (-1 ids, eKYC status 0) keep the stored ones.
     */
    private Answer updateProfile(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        boolean refreshAll = call.model.has("isRefreshAll") && call.model.get("isRefreshAll").getAsBoolean();
        JsonObject sent = call.object("userProfile");
        for (Map.Entry<String, JsonElement> field : sent.entrySet())
        {
            if (!field.getKey().equals("walletProfileList") && !notSet(field))
            {
                user.profile.add(field.getKey(), field.getValue());
            }
        }
        JsonArray walletProfiles = sent.has("walletProfileList") ? sent.getAsJsonArray("walletProfileList") : new JsonArray();
        for (JsonElement element : walletProfiles)
        {
            for (JsonElement stored : user.profile.getAsJsonArray("walletProfileList"))
            {
                if (stored.getAsJsonObject().get("profileId").equals(element.getAsJsonObject().get("profileId")))
                {
                    element.getAsJsonObject().entrySet().stream().filter(field -> !notSet(field))
                            .forEach(field -> stored.getAsJsonObject().add(field.getKey(), field.getValue()));
                    stored.getAsJsonObject().entrySet().forEach(field -> element.getAsJsonObject().add(field.getKey(), field.getValue()));
                }
            }
        }
        user.profile.add("profileSettings", settings(user));
        return new Answer().put("isRefreshAll", refreshAll).put("userProfile", refreshAll ? user.profile : sent);
    }

    private static boolean notSet(Map.Entry<String, JsonElement> field)
    {
        String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
        return value.equals("-1") || (field.getKey().equals("eKYCStatusId") && value.equals("0"));
    }

    private static Answer occupations()
    {
        JsonArray industries = new JsonArray();
        for (String[] row : INDUSTRIES)
        {
            JsonObject industry = new JsonObject();
            industry.addProperty("industryTypeId", row[0]);
            industry.addProperty("industryName", row[1]);
            industries.add(industry);
        }
        JsonArray occupations = new JsonArray();
        for (String[] row : OCCUPATIONS)
        {
            JsonObject occupation = new JsonObject();
            occupation.addProperty("occupationTypeId", row[0]);
            occupation.addProperty("industryTypeId", row[1]);
            occupation.addProperty("occupationName", row[2]);
            occupations.add(occupation);
        }
        return new Answer().put("modelType", "OccupationModel").put("industryList", industries).put("occupationList", occupations);
    }

    /** A new barcode for the wallet (the old one stays good until scanned). */
    private Answer profileBarcode(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        String barcode = String.format(Locale.ROOT, "PQR%06d", ++lastBarcode);
        barcodes.put(barcode, user.walletId);
        JsonObject settings = settings(user);
        settings.addProperty("profileBarcodeData", barcode);
        JsonObject profile = new JsonObject();
        profile.add("profileSettings", settings);
        return new Answer().put("userProfile", profile);
    }

    /** Detach QR: another wallet's barcode, used up here, answers that wallet's profile. */
    private Answer detachQr(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        String barcode = WalletBackend.text(call.object("userProfile").getAsJsonObject("profileSettings"), "profileBarcodeData");
        String owner = barcodes.get(barcode);
        User ownerUser = owner == null ? null : accounts.walletUser(owner);
        if (ownerUser == null || owner.equals(user.walletId))
        {
            throw new BusinessError("5501", "Invalid QR code");
        }
        barcodes.remove(barcode);
        notify(owner, "Profile QR used", "Your profile QR code was scanned by " + WalletBackend.text(user.profile, "fullName") + ".");
        JsonObject profile = new JsonObject();
        profile.add("fullName", ownerUser.profile.get("fullName"));
        profile.add("mobileNo", ownerUser.profile.get("mobileNo"));
        profile.add("mobileNoCountryCode", ownerUser.profile.get("mobileNoCountryCode"));
        profile.add("profileSettings", settings(ownerUser));
        return new Answer().put("userProfile", profile);
    }

    /** Sync data: the wallet's e-money card with its balance. */
    private Answer walletCards(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "C" + user.walletId);
        card.addProperty("cardName", "e-Wallet");
        card.addProperty("walletId", user.walletId);
        card.addProperty("profileId", "P" + user.walletId);
        card.add("cardHolderName", user.profile.get("fullName"));
        card.addProperty("cardBalance", balances.get(user.walletId).toPlainString());
        card.addProperty("isDefaultCard", true);
        JsonArray cards = new JsonArray();
        cards.add(card);
        boolean refreshAll = call.model.has("isRefreshAll") && call.model.get("isRefreshAll").getAsBoolean();
        return new Answer().put("isRefreshAll", refreshAll).put("walletCardList", cards).put("totalWalletCardCount", 1)
                .put("supplementaryProfileList", new JsonArray()).put("topUpFavouriteCardList", new JsonArray());
    }

    // ---------------------------------------------------------------- wallet history

    private Answer notificationList(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        int page = call.integer("pagingNo", 1);
        int size = call.integer("itemsPerPage", 10);
        List<JsonObject> notes = notifications.getOrDefault(user.walletId, new ArrayList<>());
        return new Answer().put("pagingNo", page).put("itemsPerPage", size).put("notificationList", page(notes, page, size))
                .put("isLoadMoreAvailable", page * size < notes.size());
    }

    /** Deletes the notifications named (all with deleteAll); answers the ids deleted. */
    private Answer deleteNotifications(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        boolean all = call.model.has("deleteAll") && call.model.get("deleteAll").getAsBoolean();
        Set<Integer> named = new HashSet<>();
        (call.model.has("notificationList") ? call.model.getAsJsonArray("notificationList") : new JsonArray())
                .forEach(note -> named.add(note.getAsJsonObject().get("notificationId").getAsInt()));
        JsonArray deleted = new JsonArray();
        notifications.getOrDefault(user.walletId, new ArrayList<>()).removeIf(note -> {
            boolean delete = all || named.contains(note.get("notificationId").getAsInt());
            if (delete)
            {
                JsonObject id = new JsonObject();
                id.add("notificationId", note.get("notificationId"));
                deleted.add(id);
            }
            return delete;
        });
        if (deleted.size() == 0)
        {
            throw new BusinessError("5601", "No such notification");
        }
        return new Answer().put("deleteAll", all).put("notificationList", deleted);
    }

    private Answer transactionHistory(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        int page = call.integer("pagingNo", 1);
        int size = call.integer("itemsPerPage", 10);
        int type = call.integer("transactionTypeId", 0);
        List<JsonObject> transactions = new ArrayList<>();
        for (JsonObject transaction : history.getOrDefault(user.walletId, new ArrayList<>()))
        {
            if (type == 0 || transaction.get("transactionTypeId").getAsInt() == type)
            {
                transactions.add(transaction);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("walletCardId", "C" + user.walletId);
        card.add("transactionList", page(transactions, page, size));
        card.addProperty("isLoadMoreAvailable", page * size < transactions.size());
        JsonArray cards = new JsonArray();
        cards.add(card);
        return new Answer().put("pagingNo", page).put("itemsPerPage", size).put("transactionCardList", cards);
    }

    private Answer updateSuperksId(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        String superksId = call.string("superksId");
        boolean updated = superksId != null && !superksId.isEmpty() && !superksId.equals(WalletBackend.text(user.profile, "superksId"));
        if (updated)
        {
            user.profile.addProperty("superksId", superksId);
            notify(user.walletId, "Superks linked", "Superks id " + superksId + " is linked to your wallet.");
        }
        return new Answer().put("superksId", superksId).put("isSuperksIdUpdated", updated);
    }

    /**
     * Fee of a wallet action in sen: bind-card charge 100, subsequent charge 50, top-up as Ledger's
     * (1.5 %, at least 50), withdrawal 100; top-up and withdrawal need an amount in whole sen.
     */
    private Answer feeRetrieval(Call call) throws BusinessError
    {
        accounts.sessionUser(call);
        String amountText = WalletBackend.text(call.object("transactionDetail"), "amount");
        int action = call.integer("walletActionTypeId", -1);
        if (action < 0 || action > 3)
        {
            throw new BusinessError("5701", "Invalid wallet action");
        }
        long amount = action < 2 && amountText == null ? 0 : Ledger.amount(amountText);
        long fee = action == 0 || action == 3 ? 100 : action == 1 ? 50 : Ledger.topUpFee(amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("amount", String.valueOf(amount));
        answer.addProperty("processingFee", String.valueOf(fee));
        return new Answer().put("walletActionTypeId", action).put("transactionDetail", answer);
    }

    /** User status: the wallet's prepaid status and card order (the one asked for, if any). */
    private Answer userStatus(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject order = new JsonObject();
        order.addProperty("issueCardId", call.object("selectedWalletCard").has("cardOrderId")
                ? call.object("selectedWalletCard").get("cardOrderId").getAsInt() : 0);
        order.addProperty("cardName", "e-Wallet");
        JsonObject address = user.profile.has("deliveryAddress") ? user.profile.getAsJsonObject("deliveryAddress") : new JsonObject();
        order.add("deliveryAddress", address);
        JsonObject profile = new JsonObject();
        profile.addProperty("prepaidStatus", balances.get(user.walletId).signum() > 0);
        profile.add("deliveryAddress", address);
        profile.add("cardOrder", order);
        return new Answer().put("modelType", "UserProfileModel").put("userProfile", profile);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject settings(User user)
    {
        JsonObject settings = new JsonObject();
        settings.addProperty("walletId", user.walletId);
        settings.add("fullName", user.profile.get("fullName"));
        settings.addProperty("walletAccountTypeId", ACCOUNT_PRINCIPAL);
        return settings;
    }

    private static JsonArray page(List<JsonObject> items, int page, int size)
    {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(items.size(), page * size); i++)
        {
            slice.add(items.get(i));
        }
        return slice;
    }

    private static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
