package my.com.elnefen.SSMobileServiceEngine.dao;

/**
 * An error the server reports, in the payload envelope or in the message: its code, message and,
 * in the envelope, the HTTP status it stands for (200 for a business error, 408 for a timeout).
 * JSON keys are the field names.
 */
public class BaseServiceErrorDAO
{
    private String code;

    private String message;

    /**
     * An int defaults to 0 when the key is absent, so 0 means no status was sent, not a real HTTP
     * status.
     */
    private int httpStatusCode;

    public String getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public int getHttpStatusCode()
    {
        return httpStatusCode;
    }
}
