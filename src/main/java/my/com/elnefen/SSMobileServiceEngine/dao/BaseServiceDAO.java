package my.com.elnefen.SSMobileServiceEngine.dao;

/**
 * Base of the service objects JsonServiceHandler sends and parses whole: the nonce (V2) or the
 * session key each side must renew on every exchange, and the error the server reports.
 */
public class BaseServiceDAO
{
    private String nonce;

    private String sessionKey;

    private BaseServiceErrorDAO error;

    public String getNonce()
    {
        return nonce;
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    /**
     * No setter: error is only filled by Gson from a response, and stays null when the server
     * reports none.
     */
    public BaseServiceErrorDAO getError()
    {
        return error;
    }
}
