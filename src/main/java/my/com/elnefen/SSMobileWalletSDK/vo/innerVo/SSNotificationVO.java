/*
 * Represents one notification in two parallel shapes. The simple shape is title, messageContent
 * and dateTime; the full shape is notificationId, type, notificationTitle, notificationMessage and
 * notificationDateTime; both share iconId and isRead. Each field constructor fills only one shape,
 * while the DAO constructor fills both and converts the DAO's type ID into the core enum.
 * isCheckable and isSelected are set only through setters, so they start false whichever
 * constructor is used.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.NotificationDAO;

public class SSNotificationVO implements Serializable {
    private boolean isCheckable;
    private boolean isRead;
    private boolean isSelected;
    /**
     * The explicit 0 matches the int default. Every constructor except the no-argument one
     * overwrites it.
     */
    private int iconId = 0;
    private int notificationId;
    private SSMobileWalletCoreEnumType.NotificationType notificationTypeId;
    private String dateTime;
    private String messageContent;
    private String notificationDateTime;
    private String notificationMessage;
    private String notificationTitle;
    private String title;

    public SSNotificationVO() {
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public int getIconId() {
        return this.iconId;
    }

    public String getMessageContent() {
        return this.messageContent;
    }

    public String getNotificationDateTime() {
        return this.notificationDateTime;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public String getNotificationMessage() {
        return this.notificationMessage;
    }

    public String getNotificationTitle() {
        return this.notificationTitle;
    }

    public SSMobileWalletCoreEnumType.NotificationType getNotificationTypeId() {
        return this.notificationTypeId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCheckable() {
        return this.isCheckable;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setNotificationDateTime(String notificationDateTime) {
        this.notificationDateTime = notificationDateTime;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationTypeId(SSMobileWalletCoreEnumType.NotificationType notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fills only the simple shape plus iconId and isRead. notificationId stays 0, and the type and
     * the notification-prefixed strings stay null.
     */
    public SSNotificationVO(String title, String messageContent, String datetime, int iconId, boolean isRead) {
        this.title = title;
        this.messageContent = messageContent;
        this.dateTime = datetime;
        this.iconId = iconId;
        this.isRead = isRead;
    }

    /**
     * Fills only the full shape plus iconId and isRead, so title, messageContent and dateTime stay
     * null. The type arrives already as an enum, so no lookup runs here.
     */
    public SSNotificationVO(
    		int notificationId,
    		SSMobileWalletCoreEnumType.NotificationType notificationTypeId,
    		String notificationTitle,
    		String notificationMessage,
    		String notificationDateTime,
    		int iconId,
    		boolean isRead) {
        this.notificationId = notificationId;
        this.notificationTypeId = notificationTypeId;
        this.notificationTitle = notificationTitle;
        this.notificationMessage = notificationMessage;
        this.notificationDateTime = notificationDateTime;
        this.iconId = iconId;
        this.isRead = isRead;
    }

    /**
     * A null DAO leaves every field at its default. Otherwise both shapes are copied, and the type
     * goes through NotificationType.fromId. Whatever that lookup returns for a given ID is what
     * ends up in notificationTypeId.
     */
    public SSNotificationVO(NotificationDAO notificationDao) {
        if (notificationDao != null) {
            this.title = notificationDao.getTitle();
            this.messageContent = notificationDao.getMessageContent();
            this.dateTime = notificationDao.getDateTime();
            this.iconId = notificationDao.getIconId();
            this.isRead = notificationDao.isRead();
            this.notificationId = notificationDao.getNotificationId();
            this.notificationTypeId = SSMobileWalletCoreEnumType.NotificationType.fromId(notificationDao.getNotificationTypeId());
            this.notificationTitle = notificationDao.getNotificationTitle();
            this.notificationMessage = notificationDao.getNotificationMessage();
            this.notificationDateTime = notificationDao.getNotificationDateTime();
        }
    }
}
