package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: its init, registration, OTP, login and account services. Users
 * are kept by mobile number (the login id of login type 1), with the password as the SDK hashes it
 * (SHA-256 hex), their profile and referral code; OTPs by PAC number, each with its 6-digit value,
 * type (10 registration, 20 login, 30 forgot password, 50/51 change mobile, 100 account removal),
 * login id and the mobile it went to. Register issues a registration OTP; OTP validation accepts
 * only the value issued for that PAC (and type and login id, when sent); register-continue needs a
 * validated registration OTP whose key SHA-256(PAC + OTP) matches the request's otpSecKey, and
 * creates the wallet; login with a password checks it and opens the session at once, login without
 * one issues a login OTP, whose validation opens it (wallet id, new token, the session data);
 * resend replaces an OTP not yet validated. A validated change-mobile OTP moves the user to the new
 * number, an account-removal OTP removes the wallet. Calls on a wallet find it by the session token
 * (ended by logout). {@link Profiles} answers the profile, referral and wallet-history services.
 */
final class Accounts
{
    private static final int OTP_REGISTRATION = 10;
    private static final int OTP_LOGIN = 20;
    private static final int OTP_LOGIN_SWITCH_DEVICE = 21;
    private static final int OTP_FORGOT_PASSWORD = 30;
    private static final int OTP_CHANGE_MOBILE = 50;
    private static final int OTP_FORCE_CHANGE_MOBILE = 51;
    private static final int OTP_ACCOUNT_REMOVAL = 100;
    private static final int LOGIN_TYPE_MOBILE = 1;
    private static final int LOGIN_MODE_NORMAL = 10;
    private static final int LOGIN_MODE_OTP = 20;
    /** Parameter 405: every transaction feature; 406: referral program, premium account, superks. */
    private static final String TRANSACTION_FEATURES = "100|101|102|103|104|105|106|107|108|109|110|112|114|115|116|118|119|120|121|122";
    private static final String ACCOUNT_FEATURES = "200|201|202";

    static final class User
    {
        String mobileNo;
        String countryCode;
        String walletId;
        String passwordHash;
        boolean biometricEnabled;
        JsonObject profile;
    }

    private static final class Otp
    {
        String value;
        String pac;
        int type;
        String loginId;
        String mobileNo;
        String countryCode;
        boolean validated;
    }

    private final WalletBackend backend;
    final Map<String, User> users = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Set<String> endedTokens = new HashSet<>();
    final Profiles profiles;

    Accounts(WalletBackend backend)
    {
        this.backend = backend;
        this.profiles = new Profiles(backend, this);
    }

    void install()
    {
        backend.handle("/init", false, this::init);
        backend.handle("/refreshInit", false, this::init);
        backend.handle("/walletuser/register/do", true, this::register);
        backend.handle("/otp/validate", true, this::validateOtp);
        backend.handle("/otp/resend", true, this::resendOtp);
        backend.handle("/walletuser/register/continue", true, this::registerContinue);
        backend.handle("/walletuser/login", true, this::login);
        backend.handle("/walletuser/logout", true, this::logout);
        backend.handle("/walletuser/forgotPassword", true, this::forgotPassword);
        backend.handle("/walletuser/changePassword", true, this::changePassword);
        backend.handle("/walletuser/changePassword/xauth", true, this::changePassword);
        backend.handle("/walletuser/accRemoval", true, this::removeAccount);
        backend.handle("/walletuser/confirmBiometric", true, this::confirmBiometric);
        backend.handle("/walletuser/changeMobileNumber", true, this::changeMobile);
        backend.handle("/walletuser/forceChangeMobileNo", true, this::changeMobile);
        profiles.install();
        new Ekyc(backend, this).install();
    }

    /**
     * Init and refresh init: a new token (bound to the wallet the message names, if known) and the
     * configuration parameters; 437 holds the eKYC thresholds (brightness 0-255, probabilities and
     * face width ratio 0-1) that the ID and selfie scanners and their confirmation screen check.
     */
    private Answer init(Call call)
    {
        String walletId = call.walletId != null && walletUser(call.walletId) != null ? call.walletId : null;
        JsonObject ekycThresholds = new JsonObject();
        ekycThresholds.addProperty("paramId", 437);
        ekycThresholds.addProperty("paramValue", "{\"idBrightness\":\"60\",\"selfieBrightness\":\"60\","
                + "\"selfieSmileProb\":\"0.5\",\"selfieEyeOpenProb\":\"0.5\",\"selfieFaceWidthRatio\":\"0.3\"}");
        JsonArray configuration = new JsonArray();
        configuration.add(ekycThresholds);
        return new Answer().put("configurationList", configuration).authToken(backend.newToken(walletId));
    }

    private Answer register(Call call) throws BusinessError
    {
        JsonObject profile = call.object("userProfile");
        String mobileNo = WalletBackend.text(profile, "mobileNo") != null ? WalletBackend.text(profile, "mobileNo") : call.string("loginId");
        if (mobileNo == null || mobileNo.isEmpty())
        {
            throw new BusinessError("5001", "Mobile number required");
        }
        String loginId = call.string("loginId") != null ? call.string("loginId") : mobileNo;
        Otp otp = issueOtp(OTP_REGISTRATION, loginId, mobileNo, WalletBackend.text(profile, "mobileNoCountryCode"));
        return new Answer().put("loginId", loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                .put("isExistingUser", users.containsKey(mobileNo)).put("otp", json(otp));
    }

    private Answer validateOtp(Call call) throws BusinessError
    {
        JsonObject sent = call.object("otp");
        Otp otp = otps.get(WalletBackend.text(sent, "otpPacNo"));
        String loginId = call.string("loginId");
        int type = sent.has("otpTypeId") ? sent.get("otpTypeId").getAsInt() : -1;
        if (otp == null || otp.validated || !otp.value.equals(WalletBackend.text(sent, "otpValue"))
                || (type >= 0 && type != otp.type) || (loginId != null && !loginId.equals(otp.loginId)))
        {
            throw new BusinessError("5101", "Invalid OTP");
        }
        otp.validated = true;
        Answer answer = new Answer().put("otp", json(otp)).put("loginId", otp.loginId)
                .put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE));
        User user = users.get(otp.loginId);
        if (otp.type == OTP_LOGIN || otp.type == OTP_LOGIN_SWITCH_DEVICE)
        {
            otps.remove(otp.pac);
            answer.put("userSessionCreatedData", session(user)).walletId(user.walletId).authToken(backend.newToken(user.walletId));
        }
        else if (otp.type == OTP_CHANGE_MOBILE || otp.type == OTP_FORCE_CHANGE_MOBILE)
        {
            otps.remove(otp.pac);
            users.remove(user.mobileNo);
            user.mobileNo = otp.mobileNo;
            user.countryCode = otp.countryCode;
            user.profile.addProperty("mobileNo", otp.mobileNo);
            user.profile.addProperty("mobileNoCountryCode", otp.countryCode);
            users.put(user.mobileNo, user);
            profiles.notify(user.walletId, "Mobile number changed", "Your wallet now uses " + otp.countryCode + " " + otp.mobileNo + ".");
            backend.log("wallet " + user.walletId + " moved to " + otp.mobileNo);
        }
        else if (otp.type == OTP_ACCOUNT_REMOVAL)
        {
            otps.remove(otp.pac);
            users.remove(user.mobileNo);
            backend.log("wallet " + user.walletId + " removed");
        }
        return answer;
    }

    private Answer resendOtp(Call call) throws BusinessError
    {
        Otp old = otps.get(WalletBackend.text(call.object("otp"), "otpPacNo"));
        if (old == null || old.validated)
        {
            throw new BusinessError("5102", "No pending OTP for this PAC");
        }
        otps.remove(old.pac);
        Otp otp = issueOtp(old.type, old.loginId, old.mobileNo, old.countryCode);
        return new Answer().put("otp", json(otp)).put("loginId", otp.loginId)
                .put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE));
    }

    private Answer registerContinue(Call call) throws BusinessError
    {
        Otp otp = validatedOtp(OTP_REGISTRATION, call.string("loginId"), call.string("otpSecKey"));
        if (users.containsKey(otp.mobileNo))
        {
            throw new BusinessError("5104", "Mobile number already registered");
        }
        otps.remove(otp.pac);
        User user = new User();
        user.mobileNo = otp.mobileNo;
        user.countryCode = otp.countryCode;
        user.profile = call.object("userProfile");
        user.passwordHash = call.string("loginPassword");
        user.walletId = newWalletId();
        user.profile.addProperty("mobileNo", user.mobileNo);
        user.profile.addProperty("mobileNoCountryCode", user.countryCode);
        profiles.opened(user);
        users.put(user.mobileNo, user);
        backend.log("wallet " + user.walletId + " created for " + user.mobileNo);
        return new Answer().put("loginId", otp.loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                .put("userSessionCreatedData", session(user)).walletId(user.walletId).authToken(backend.newToken(user.walletId));
    }

    private Answer login(Call call) throws BusinessError
    {
        String loginId = call.string("loginId");
        String countryCode = call.string("mobileNoCountryCode");
        User user = loginId == null ? null : users.get(loginId);
        if (user == null || (countryCode != null && user.countryCode != null && !countryCode.equals(user.countryCode)))
        {
            throw new BusinessError("5201", "Mobile number not registered");
        }
        if (call.string("loginPassword") != null)
        {
            checkPassword(user, call.string("loginPassword"));
            return new Answer().put("loginId", loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                    .put("loginMode", LOGIN_MODE_NORMAL).put("userSessionCreatedData", session(user))
                    .walletId(user.walletId).authToken(backend.newToken(user.walletId));
        }
        Otp otp = issueOtp(OTP_LOGIN, loginId, user.mobileNo, user.countryCode);
        return new Answer().put("loginId", loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                .put("loginMode", LOGIN_MODE_OTP).put("otp", json(otp));
    }

    /** Logout: the session token ends (later calls on the wallet with it are refused). */
    private Answer logout(Call call) throws BusinessError
    {
        User user = sessionUser(call);
        endedTokens.add(call.authToken);
        backend.log("wallet " + user.walletId + " logged out");
        return new Answer();
    }

    /** Forgot password: the mobile and identification number must match a user; OTP 30 goes out. */
    private Answer forgotPassword(Call call) throws BusinessError
    {
        JsonObject profile = call.object("userProfile");
        User user = users.get(WalletBackend.text(profile, "mobileNo"));
        if (user == null || !Objects.equals(WalletBackend.text(user.profile, "identificationNo"), WalletBackend.text(profile, "identificationNo")))
        {
            throw new BusinessError("5201", "Mobile number not registered");
        }
        Otp otp = issueOtp(OTP_FORGOT_PASSWORD, user.mobileNo, user.mobileNo, user.countryCode);
        return new Answer().put("loginId", user.mobileNo).put("loginTypeId", LOGIN_TYPE_MOBILE).put("otp", json(otp));
    }

    /**
     * Change password: a reset needs the validated forgot-password OTP (otpSecKey), a change the
     * session's wallet and its current password. The new password replaces the old one.
     */
    private Answer changePassword(Call call) throws BusinessError
    {
        boolean reset = call.model.has("isResetPassword") && call.model.get("isResetPassword").getAsBoolean();
        User user;
        if (reset)
        {
            Otp otp = validatedOtp(OTP_FORGOT_PASSWORD, call.string("loginId"), call.string("otpSecKey"));
            otps.remove(otp.pac);
            user = users.get(otp.loginId);
        }
        else
        {
            user = sessionUser(call);
            checkPassword(user, call.string("loginPassword"));
        }
        user.passwordHash = call.string("loginPasswordNew");
        profiles.notify(user.walletId, "Password changed", "The password of your wallet was " + (reset ? "reset." : "changed."));
        return new Answer().put("loginId", user.mobileNo).put("loginTypeId", LOGIN_TYPE_MOBILE).put("isResetPassword", reset)
                .walletId(reset ? null : user.walletId);
    }

    /** Account removal: OTP 100 goes to the wallet's mobile; its validation removes the wallet. */
    private Answer removeAccount(Call call) throws BusinessError
    {
        User user = sessionUser(call);
        return new Answer().put("otp", json(issueOtp(OTP_ACCOUNT_REMOVAL, user.mobileNo, user.mobileNo, user.countryCode)));
    }

    /** Biometric confirm: the wallet's biometric login setting, as sent. */
    private Answer confirmBiometric(Call call) throws BusinessError
    {
        User user = sessionUser(call);
        user.biometricEnabled = call.model.has("isBiometricEnabled") && call.model.get("isBiometricEnabled").getAsBoolean();
        return new Answer().put("isBiometricEnabled", user.biometricEnabled);
    }

    /**
     * Change of mobile number (forced: without a session, the user found by login id): the password
     * must match and the new number be free; an OTP (50, forced 51) goes to the new number.
     */
    private Answer changeMobile(Call call) throws BusinessError
    {
        boolean forced = call.path.startsWith("/walletuser/forceChangeMobileNo");
        User user = forced ? users.get(call.string("loginId")) : sessionUser(call);
        if (user == null)
        {
            throw new BusinessError("5201", "Mobile number not registered");
        }
        checkPassword(user, call.string("loginPassword"));
        String newMobileNo = call.string("newMobileNo");
        if (users.containsKey(newMobileNo))
        {
            throw new BusinessError("5104", "Mobile number already registered");
        }
        Otp otp = issueOtp(forced ? OTP_FORCE_CHANGE_MOBILE : OTP_CHANGE_MOBILE, user.mobileNo, newMobileNo, call.string("newMobileNoCountryCode"));
        return new Answer().put("otp", json(otp));
    }

    // ---------------------------------------------------------------- state

    /** The user whose wallet the call's session token belongs to; refused when there is none. */
    User sessionUser(Call call) throws BusinessError
    {
        String walletId = endedTokens.contains(call.authToken) ? null : backend.walletOf(call.authToken);
        User user = walletId == null ? null : walletUser(walletId);
        if (user == null || (call.walletId != null && !call.walletId.equals(walletId)))
        {
            throw new BusinessError("5401", "Unknown wallet");
        }
        return user;
    }

    private static void checkPassword(User user, String passwordHash) throws BusinessError
    {
        if (!Objects.equals(user.passwordHash, passwordHash))
        {
            throw new BusinessError("5202", "Invalid password");
        }
    }

    /** The validated OTP of that type and login id whose key SHA-256(PAC + OTP) is secKey. */
    private Otp validatedOtp(int type, String loginId, String secKey) throws BusinessError
    {
        for (Otp candidate : otps.values())
        {
            if (candidate.type == type && candidate.validated && (loginId == null || loginId.equals(candidate.loginId))
                    && WalletBackend.sha256Hex(candidate.pac + candidate.value).equalsIgnoreCase(String.valueOf(secKey)))
            {
                return candidate;
            }
        }
        throw new BusinessError("5103", "OTP not validated");
    }

    /** The session data a login hands over: the profile, features (405, 406), rewards (407, 408). */
    private static JsonObject session(User user)
    {
        JsonArray parameters = new JsonArray();
        parameters.add(parameter(405, TRANSACTION_FEATURES));
        parameters.add(parameter(406, ACCOUNT_FEATURES));
        parameters.add(parameter(407, Profiles.REFERRAL_REWARD));
        parameters.add(parameter(408, Profiles.REFERRAL_REWARD));
        JsonObject session = new JsonObject();
        session.add("userProfile", user.profile);
        session.add("parameterList", parameters);
        Ledger.session(session, parameters);
        Cards.session(session);
        return session;
    }

    private static JsonObject parameter(int id, String value)
    {
        JsonObject parameter = new JsonObject();
        parameter.addProperty("paramId", id);
        parameter.addProperty("paramValue", value);
        return parameter;
    }

    private Otp issueOtp(int type, String loginId, String mobileNo, String countryCode)
    {
        Otp otp = new Otp();
        otp.value = backend.randomDigits(6);
        do
        {
            otp.pac = backend.randomHex(4).toUpperCase();
        }
        while (otps.containsKey(otp.pac));
        otp.type = type;
        otp.loginId = loginId;
        otp.mobileNo = mobileNo;
        otp.countryCode = countryCode;
        otps.put(otp.pac, otp);
        backend.otpIssued(otp.value, otp.pac, mobileNo);
        return otp;
    }

    private static JsonObject json(Otp otp)
    {
        JsonObject json = new JsonObject();
        json.addProperty("otpPacNo", otp.pac);
        json.addProperty("otpTypeId", otp.type);
        json.addProperty("otpMobileNo", otp.mobileNo);
        json.addProperty("otpMobileNoCountryCode", otp.countryCode);
        return json;
    }

    private String newWalletId()
    {
        String walletId;
        do
        {
            walletId = "1" + backend.randomDigits(11);
        }
        while (walletUser(walletId) != null);
        return walletId;
    }

    /** The user owning walletId, null for none. */
    User walletUser(String walletId)
    {
        for (User user : users.values())
        {
            if (walletId.equals(user.walletId))
            {
                return user;
            }
        }
        return null;
    }
}
