package my.com.elnefen.SSMobileAndroidUtilEngine.common;

/**
 * Result of a check digit validation: whether the input is valid and, when not, why.
 */
public final class CheckDigitResponse {

    private final boolean valid;
    private final String message;

    public CheckDigitResponse(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
