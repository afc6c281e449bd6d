package walletbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: its init, registration, OTP and login services. Users are kept
 * by mobile number (the login id of login type 1); OTPs by PAC number, each with its 6-digit value,
 * type (10 registration, 20 login), login id and mobile. Register issues a registration OTP; OTP
 * validation accepts only the value issued for that PAC (and type and login id, when sent);
 * register-continue needs a validated registration OTP whose key SHA-256(PAC + OTP) matches the
 * request's otpSecKey, and creates the wallet; login of a registered mobile issues a login OTP,
 * whose validation answers the wallet id and a new token; resend replaces an OTP not yet validated.
 */
final class Accounts
{
    private static final int OTP_REGISTRATION = 10;
    private static final int OTP_LOGIN = 20;
    private static final int OTP_LOGIN_SWITCH_DEVICE = 21;
    private static final int LOGIN_TYPE_MOBILE = 1;
    private static final int LOGIN_MODE_OTP = 20;

    private static final class User
    {
        String mobileNo;
        String countryCode;
        String walletId;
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
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();

    Accounts(WalletBackend backend)
    {
        this.backend = backend;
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
        if (otp.type == OTP_LOGIN || otp.type == OTP_LOGIN_SWITCH_DEVICE)
        {
            otps.remove(otp.pac);
            String walletId = users.get(otp.mobileNo).walletId;
            answer.walletId(walletId).authToken(backend.newToken(walletId));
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
        String loginId = call.string("loginId");
        String secKey = call.string("otpSecKey");
        Otp otp = null;
        for (Otp candidate : otps.values())
        {
            if (candidate.type == OTP_REGISTRATION && candidate.validated && (loginId == null || loginId.equals(candidate.loginId))
                    && WalletBackend.sha256Hex(candidate.pac + candidate.value).equalsIgnoreCase(String.valueOf(secKey)))
            {
                otp = candidate;
            }
        }
        if (otp == null)
        {
            throw new BusinessError("5103", "Registration OTP not validated");
        }
        if (users.containsKey(otp.mobileNo))
        {
            throw new BusinessError("5104", "Mobile number already registered");
        }
        otps.remove(otp.pac);
        User user = new User();
        user.mobileNo = otp.mobileNo;
        user.countryCode = otp.countryCode;
        user.profile = call.object("userProfile");
        user.walletId = newWalletId();
        users.put(user.mobileNo, user);
        backend.log("wallet " + user.walletId + " created for " + user.mobileNo);
        return new Answer().put("loginId", otp.loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                .walletId(user.walletId).authToken(backend.newToken(user.walletId));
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
        Otp otp = issueOtp(OTP_LOGIN, loginId, user.mobileNo, user.countryCode);
        return new Answer().put("loginId", loginId).put("loginTypeId", call.integer("loginTypeId", LOGIN_TYPE_MOBILE))
                .put("loginMode", LOGIN_MODE_OTP).put("otp", json(otp));
    }

    // ---------------------------------------------------------------- state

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
