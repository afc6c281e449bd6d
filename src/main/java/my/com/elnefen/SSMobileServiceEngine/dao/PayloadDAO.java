package my.com.elnefen.SSMobileServiceEngine.dao;

/**
 * The payload envelope of PayloadServiceHandler. cipherText holds the message JSON (encrypted when
 * service encryption is on); salt is the hex SHA-256 of timestamp + udid + the plain message, or,
 * with an error, of timestamp + udid + error code + error message + HTTP status. JSON keys are the
 * field names; message and messageObject (from BaseDAO) are only set locally.
 */
public class PayloadDAO extends BaseDAO
{
    /**
     * Field names must not repeat BaseDAO's (message, signature, session): Gson refuses a class
     * that declares one JSON name twice.
     */
    private String udid;

    private String timeZone;

    private String language;

    private String timestamp;

    private String appUniqueName;

    private String nonce;

    private String randomId;

    /**
     * Hex SHA-256 is always 64 characters (32 bytes). Joining the inputs in another order gives
     * another digest, so both sides must use the same order.
     */
    private String salt;

    private String cipherText;

    private BaseServiceErrorDAO error;

    public String getUdid()
    {
        return udid;
    }

    public void setUdid(String udid)
    {
        this.udid = udid;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setAppUniqueName(String appUniqueName)
    {
        this.appUniqueName = appUniqueName;
    }

    public String getNonce()
    {
        return nonce;
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    public String getRandomId()
    {
        return randomId;
    }

    public void setRandomId(String randomId)
    {
        this.randomId = randomId;
    }

    public String getSalt()
    {
        return salt;
    }

    public void setSalt(String salt)
    {
        this.salt = salt;
    }

    public String getCipherText()
    {
        return cipherText;
    }

    public void setCipherText(String cipherText)
    {
        this.cipherText = cipherText;
    }

    /**
     * Only a getter: the error comes from the server's JSON and is null when none was reported.
     */
    public BaseServiceErrorDAO getError()
    {
        return error;
    }
}
