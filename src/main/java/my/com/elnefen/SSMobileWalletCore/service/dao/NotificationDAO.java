package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Implements Serializable with no serialVersionUID, so the computed id changes whenever fields or
 * methods change, and copies written under an older shape will not read back.
 */
public class NotificationDAO implements Serializable
{

    /**
     * Two sets of fields cover time, message and title. dateTime, messageContent and title carry
     * no exclusion mark, while the notification-prefixed ones are marked for the deserializing
     * exclusion strategy.
     */
    private String dateTime;
    private int iconId;
    /**
     * The getter is isRead and the setter is setRead. If this class is serialized by Gson, the key
     * follows the field name isRead.
     */
    private boolean isRead;
    private String messageContent;
    @GsonExclusionDeserializer
    private String notificationDateTime;
    private int notificationId;
    @GsonExclusionDeserializer
    private String notificationMessage;
    @GsonExclusionDeserializer
    private String notificationTitle;
    @GsonExclusionDeserializer
    private int notificationTypeId;
    private String title;

    public NotificationDAO()
    {
        // Sets iconId to 0, the same as the int default, so an instance built through this
        // constructor starts with icon 0 until setIconId runs.
        initIconId();
    }

    private void initIconId()
    {
        this.iconId = 0;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    /**
     * get field value
     * 
     * @return notification icon id
     */
    public int getIconId()
    {
        return iconId;
    }

    public String getMessageContent()
    {
        return messageContent;
    }

    /**
     * getField
     * 
     * @return notification date time
     */
    public String getNotificationDateTime()
    {
        return notificationDateTime;
    }

    /**
     * Notification id
     */
    public int getNotificationId()
    {
        return notificationId;
    }

    /**
     * Get Message
     * 
     * @return notification message content
     */
    public String getNotificationMessage()
    {
        return notificationMessage;
    }

    /**
     * getField
     * 
     * @return notification title{@link String}
     */
    public String getNotificationTitle()
    {
        return notificationTitle;
    }

    public int getNotificationTypeId()
    {
        return notificationTypeId;
    }

    /**
     * get title
     */
    public String getTitle()
    {
        return title;
    }

    public boolean isRead()
    {
        return isRead;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    public void setIconId(int iconId)
    {
        this.iconId = iconId;
    }

    public void setMessageContent(String messageContent)
    {
        this.messageContent = messageContent;
    }

    /**
     * Setting field value for object
     * 
     * @param notificationDateTime
     */
    public void setNotificationDateTime(String notificationDateTime)
    {
        this.notificationDateTime = notificationDateTime;
    }

    /**
     * Id for notification
     * 
     * @param notificationId
     */
    public void setNotificationId(int notificationId)
    {
        this.notificationId = notificationId;
    }

    /**
     * Setting field value for Object
     * 
     * @param notificationMessage
     *            content {@link String}
     */
    public void setNotificationMessage(String notificationMessage)
    {
        this.notificationMessage = notificationMessage;
    }

    /**
     * Setting field value for Object
     * 
     * @param notificationTitle {@link String}
     */
    public void setNotificationTitle(String notificationTitle)
    {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationTypeId(int notificationTypeId)
    {
        this.notificationTypeId = notificationTypeId;
    }

    /**
     * @param isRead
     *            <code>true</code> if notification has been read
     */
    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
