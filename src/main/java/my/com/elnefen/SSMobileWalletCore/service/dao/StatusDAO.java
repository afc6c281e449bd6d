package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Result status of a transaction as the server reports it: a code, its message and, when the
 * server gives one, the reason.
 */
public class StatusDAO
{
    /**
     * An int, so it reads 0 when the response carries no code.
     */
    private int code;
    private String message;
    private String reason;

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String getReason()
    {
        return reason;
    }
}
