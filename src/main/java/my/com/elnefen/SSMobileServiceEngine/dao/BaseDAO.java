package my.com.elnefen.SSMobileServiceEngine.dao;

/**
 * Outer layer of a service request or response: the message as JSON text with its signature and
 * the session. The message as an object (messageObject) is local only: it is never written to or
 * read from JSON, the handlers serialise and parse it separately.
 */
public class BaseDAO
{
    private String message;

    private String signature;

    private String session;

    /**
     * transient is what keeps Gson from writing or reading this field; without it the object would
     * be serialised next to its own JSON text.
     */
    private transient BaseMessageDAO messageObject;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getSession()
    {
        return session;
    }

    public void setSession(String session)
    {
        this.session = session;
    }

    public BaseMessageDAO getMessageObject()
    {
        return messageObject;
    }

    public void setMessageObject(BaseMessageDAO messageObject)
    {
        this.messageObject = messageObject;
    }
}
