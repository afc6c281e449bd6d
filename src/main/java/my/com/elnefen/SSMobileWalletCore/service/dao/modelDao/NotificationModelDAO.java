/*
 * Holds a notification listing request and its result: paging inputs, a message type id, a
 * delete-all flag, the notification list, a load-more flag, and a walletId marked for serializer
 * exclusion. As in MerchantListModelDAO, the constructor calls resetPaging, so itemsPerPage and
 * pagingNo start at -1 rather than 0. Every other member stores or returns values as given.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.NotificationDAO;

public class NotificationModelDAO extends BaseModelDAO
{
  /**
   * deleteAll defaults to false, so this model asks for bulk deletion only after
   * setDeleteAll(true).
   */
  private boolean deleteAll;

  private int itemsPerPage;

  @GsonExclusionDeserializer
  private boolean isLoadMoreAvailable;

  /**
   * notificationList has no exclusion marker, so the parser's default rules apply to it in both
   * directions.
   */
  private List<NotificationDAO> notificationList;

  private String notificationMessageTypeId;

  private int pagingNo;

  /**
   * Unlike the transient walletId of LoginModelDAO and InitModelDAO, this is an ordinary field
   * carrying the serializer exclusion marker.
   */
  @GsonExclusionSerializer
  private String walletId;

  public NotificationModelDAO()
  {
    super(CoreEnumTypes.ModelType.NotificationModel.toString());
    resetPaging();
  }

  private void resetPaging()
  {
    this.itemsPerPage = -1;
    this.pagingNo = -1;
  }

  public int getItemsPerPage()
  {
    return itemsPerPage;
  }

  public List<NotificationDAO> getNotificationList()
  {
    return notificationList;
  }

  public String getNotificationMessageTypeId()
  {
    return notificationMessageTypeId;
  }

  public int getPagingNo()
  {
    return pagingNo;
  }

  public String getWalletId()
  {
    return walletId;
  }

  public boolean isDeleteAll()
  {
    return deleteAll;
  }

  public boolean isLoadMoreAvailable()
  {
    return isLoadMoreAvailable;
  }

  public void setDeleteAll(boolean deleteAll)
  {
    this.deleteAll = deleteAll;
  }

  public void setItemsPerPage(int itemsPerPage)
  {
    this.itemsPerPage = itemsPerPage;
  }

  public void setLoadMoreAvailable(boolean isLoadMoreAvailable)
  {
    this.isLoadMoreAvailable = isLoadMoreAvailable;
  }

  public void setNotificationList(List<NotificationDAO> notificationList)
  {
    this.notificationList = notificationList;
  }

  public void setNotificationMessageTypeId(String notificationMessageTypeId)
  {
    this.notificationMessageTypeId = notificationMessageTypeId;
  }

  public void setPagingNo(int pagingNo)
  {
    this.pagingNo = pagingNo;
  }

  public void setWalletId(String walletId)
  {
    this.walletId = walletId;
  }
}
