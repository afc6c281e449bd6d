/*
 * Holds the header fields, models and server error of one service message, and sends its Gson
 * reading and writing through the nested factory that the @JsonAdapter annotation binds to
 * BaseMessageDAO. Writing hands each value to Gson's reflective adapter for its runtime class.
 * Reading buffers the whole JSON element first and only then picks the target class, so the class
 * registered in ServiceAPI at that moment decides the result. initHeader has to run before the
 * message is serialised for the timestamp to be filled; nothing in this class calls it.
 */
package my.com.elnefen.SSMobileServiceEngine.dao;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;

/**
 * The message layer: header fields, the request or response model and the server's error. JSON
 * keys are the field names ("authToken", "requestModel", "responseModel", "error"...). Reading a
 * BaseMessageDAO builds the class ServiceAPI.getBaseMessageDAOChildClass() names (when set), so
 * the result can be cast to it; the models inside are read by their "modelType" (BaseModelDAO).
 */
@JsonAdapter(BaseMessageDAO.MessageAdapterFactory.class)
public class BaseMessageDAO
{
    private String udid;

    private String nonce;

    private String token;

    private String authToken;

    private String timestamp;

    private String timeZone;

    private String language;

    private String appUniqueName;

    private String platform;

    private String device;

    private String notificationToken;

    private String versionNo;

    /**
     * Gson leaves this null whenever the parsed JSON has no "error" key.
     */
    private BaseServiceErrorDAO error;

    /**
     * It has only a setter: the caller fills it for sending, and Gson writes it through the model
     * adapter.
     */
    private BaseModelDAO requestModel;

    /**
     * It has only a getter, so only Gson fills it; it stays null for an absent or unknown model.
     */
    private BaseModelDAO responseModel;

    /**
     * Fills the header fields before a request is sent; subclasses add their own. The base only
     * stamps the current time when no timestamp is set.
     */
    public void initHeader()
    {
        // Blank counts as missing, so null, "" and "  " all get the current time. Any other value
        // already set is kept, so a second call changes nothing.
        if (timestamp == null || timestamp.trim().isEmpty())
        {
            // Epoch milliseconds as decimal text.
            timestamp = String.valueOf(System.currentTimeMillis());
        }
    }

    public String getUdid()
    {
        return udid;
    }

    public void setUdid(String udid)
    {
        this.udid = udid;
    }

    public String getNonce()
    {
        return nonce;
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getTimeZone()
    {
        return timeZone;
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

    public String getAppUniqueName()
    {
        return appUniqueName;
    }

    public void setAppUniqueName(String appUniqueName)
    {
        this.appUniqueName = appUniqueName;
    }

    /**
     * platform, device, notificationToken and versionNo have setters only; their values leave the
     * object only through Gson's reflective write.
     */
    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setDevice(String device)
    {
        this.device = device;
    }

    public void setNotificationToken(String notificationToken)
    {
        this.notificationToken = notificationToken;
    }

    public void setVersionNo(String versionNo)
    {
        this.versionNo = versionNo;
    }

    public BaseServiceErrorDAO getError()
    {
        return error;
    }

    public void setError(BaseServiceErrorDAO error)
    {
        this.error = error;
    }

    public void setRequestModel(BaseModelDAO requestModel)
    {
        this.requestModel = requestModel;
    }

    public BaseModelDAO getResponseModel()
    {
        return responseModel;
    }

    /**
     * Gson adapter for BaseMessageDAO itself: reads into the registered child class and writes by
     * the value's own class. Subclasses keep Gson's reflective handling.
     */
    public static final class MessageAdapterFactory implements TypeAdapterFactory
    {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type)
        {
            final TypeAdapter<JsonElement> treeAdapter = gson.getAdapter(JsonElement.class);

            // The returned adapter ignores the requested type. It is reached only for
            // BaseMessageDAO itself through the annotation, which is what makes the unchecked cast
            // hold.
            return (TypeAdapter<T>) new TypeAdapter<BaseMessageDAO>()
            {
                @Override
                public void write(JsonWriter out, BaseMessageDAO value) throws IOException
                {
                    // A null value becomes JSON null; without this check, value.getClass() below
                    // would throw NullPointerException.
                    if (value == null)
                    {
                        out.nullValue();
                        return;
                    }
                    // Naming this factory as the one to skip makes Gson return the next adapter
                    // for the class instead of this one. That keeps a plain BaseMessageDAO from
                    // recursing into this write, and a subclass gets all its own fields written.
                    TypeAdapter<BaseMessageDAO> delegate = (TypeAdapter<BaseMessageDAO>) gson.getDelegateAdapter(
                            MessageAdapterFactory.this, TypeToken.get(value.getClass()));
                    delegate.write(out, value);
                }

                @Override
                public BaseMessageDAO read(JsonReader in) throws IOException
                {
                    JsonElement tree = treeAdapter.read(in);
                    // Only a missing element or JSON null gives null; any other element goes to
                    // the delegate as it is.
                    if (tree == null || tree.isJsonNull())
                    {
                        return null;
                    }
                    // The class is looked up on every read, not when the adapter is built, so a
                    // class registered in ServiceAPI later still applies.
                    Class<? extends BaseMessageDAO> messageClass = ServiceAPI.getBaseMessageDAOChildClass();
                    if (messageClass == null)
                    {
                        messageClass = BaseMessageDAO.class;
                    }
                    // With a subclass registered, a JSON object parses into that subclass with its
                    // extra fields filled; with none registered, it parses into a plain
                    // BaseMessageDAO.
                    return gson.getDelegateAdapter(MessageAdapterFactory.this, TypeToken.get(messageClass)).fromJsonTree(tree);
                }
            };
        }
    }
}
