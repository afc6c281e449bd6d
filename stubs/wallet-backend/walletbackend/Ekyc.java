package walletbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import walletbackend.Accounts.User;
import walletbackend.WalletBackend.Answer;
import walletbackend.WalletBackend.BusinessError;
import walletbackend.WalletBackend.Call;

/**
 * Stand-in for the wallet backend: profile validation (eKYC), installed by {@link Accounts}. A
 * validation sends the document image, the selfie and what the app's OCR read on the document.
 * The stand-in verifies it when the OCR read the wallet's registered identification number and
 * name and found a face on the document; otherwise it holds it for review (pending). The wallet
 * profile takes the eKYC status; a verified one becomes the profile type asked for, a pending one
 * keeps it as the type it is upgrading to. The user profile keeps the address and occupation sent.
 * A validation without document image or selfie is refused.
 */
final class Ekyc
{
    private static final int EKYC_VERIFIED = 102;
    private static final int EKYC_PENDING = 103;

    private final WalletBackend backend;
    private final Accounts accounts;

    Ekyc(WalletBackend backend, Accounts accounts)
    {
        this.backend = backend;
        this.accounts = accounts;
    }

    void install()
    {
        backend.handle("/walletuser/validateProfile", true, this::validate);
    }

    private Answer validate(Call call) throws BusinessError
    {
        User user = accounts.sessionUser(call);
        JsonObject sent = call.object("userProfile");
        JsonObject ocr = call.object("ekycOcr");
        if (WalletBackend.text(sent, "identificationImage") == null || !sent.has("biometricIdentification"))
        {
            throw new BusinessError("5601", "Document image and selfie required");
        }
        JsonObject walletProfile = user.profile.getAsJsonArray("walletProfileList").get(0).getAsJsonObject();
        JsonElement profileType = sent.get("profileTypeId");
        String registeredNo = digits(WalletBackend.text(user.profile, "identificationNo"));
        boolean verified = !registeredNo.isEmpty() && registeredNo.equals(digits(WalletBackend.text(ocr, "ocrIdentificationNoFront")))
                && String.valueOf(WalletBackend.text(ocr, "ocrFullName")).trim().equalsIgnoreCase(String.valueOf(WalletBackend.text(user.profile, "fullName")))
                && ocr.has("ocrFrontFaceDetected") && ocr.get("ocrFrontFaceDetected").getAsBoolean();
        for (String field : new String[] {"residentialAddress", "occupation"})
        {
            if (sent.has(field))
            {
                user.profile.add(field, sent.get(field));
            }
        }
        walletProfile.addProperty("eKYCStatusId", verified ? EKYC_VERIFIED : EKYC_PENDING);
        if (verified)
        {
            walletProfile.add("profileTypeId", profileType);
            walletProfile.remove("upgradingProfileTypeId");
        }
        else
        {
            walletProfile.add("upgradingProfileTypeId", profileType);
        }
        backend.log("eKYC of wallet " + user.walletId + ": " + (verified ? "verified" : "pending review"));
        JsonObject answer = new JsonObject();
        answer.add("walletProfileList", user.profile.get("walletProfileList").deepCopy());
        return new Answer().put("userProfile", answer);
    }

    private static String digits(String text)
    {
        return text == null ? "" : text.replaceAll("\\D", "");
    }
}
