package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.content.Context;

import java.io.FileNotFoundException;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitResponse;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtilListener;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * Check digit validation by a JavaScript rule run in Rhino ({@link JsEngine}). The rule ships as
 * the raw resource "checkdigit", which syncCheckDigitScript copies into the app's files; it
 * defines {@code checkDigit(input)}, true for a valid number. Load and check on one thread (a
 * Rhino context belongs to the thread that made it).
 */
public final class ScriptCheckDigitUtil extends CheckDigitUtil {

    private static final String SCRIPT_NAME = "checkdigit";

    private JsEngine engine;

    public ScriptCheckDigitUtil() {
    }

    @Override
    public void syncCheckDigitScript(Context caller, CheckDigitUtilListener callback) {
        // getIdentifier gives 0 when the package has no such raw resource.
        int resourceId = caller.getResources().getIdentifier(SCRIPT_NAME, "raw", caller.getPackageName());
        if (resourceId == 0 || RawResourceFile.copyRawResourceToFile(caller, resourceId) == null) {
            callback.onError(error("Check digit script is not available"));
        } else {
            callback.onCompleted(null);
        }
    }

    /** Loads the synced script, then checks accountNo when given. */
    @Override
    public void loadJS(Context caller, CheckDigitUtilListener callback, String accountNo) {
        // The previous engine is released before it is replaced, so repeated loads do not keep old
        // Rhino contexts.
        if (engine != null) {
            engine.release();
        }
        engine = JsEngine.createNamed(SCRIPT_NAME);
        String outcome;
        try {
            outcome = engine.evaluateFile(caller, SCRIPT_NAME);
        } catch (FileNotFoundException e) {
            callback.onError(error("Check digit script is not synced"));
            return;
        }
        // evaluateStream answers "<err>message</err><time>ms</time>"; an empty message means success
        if (!outcome.startsWith("<err></err>")) {
            callback.onError(error("Check digit script failed: " + outcome));
            return;
        }
        // Without an account number the callback gets null.
        callback.onCompleted(accountNo != null ? check(accountNo) : null);
    }

    @Override
    public CheckDigitResponse check(String inputText) {
        if (engine == null) {
            return new CheckDigitResponse(false, "Check digit script is not loaded");
        }
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled: a"b becomes a\"b inside the literal.
        String input = inputText == null ? "" : inputText.replace("\\", "\\\\").replace("\"", "\\\"");
        JsEvalResult result = engine.evaluate("checkDigit(\"" + input + "\")");
        // A null result counts as invalid.
        if (result == null) {
            return new CheckDigitResponse(false, "Check digit script failed");
        }
        boolean valid = result.toBoolean();
        return new CheckDigitResponse(valid, valid ? null : "Invalid check digit");
    }

    private static SSError error(String message) {
        // Every error here carries the same code; only the message tells them apart.
        return new SSError(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME, SSErrorType.SSErrorTypeApplication,
                AndroidUtilConstant.SSMOBILE_ERROR_CODE_CHECK_DIGIT_SCRIPT_UNAVAILABLE, null, message, null, null);
    }
}
