/*
 * Holds one page of a merchant listing. The request side carries paging inputs, a search string,
 * the user profile and the supported category list; the result side carries the merchant list and
 * a load-more flag. The constructor tags the type as MerchantListModel and then calls resetPaging,
 * which sets itemsPerPage and pagingNo to -1. An unset page request can therefore be told apart
 * from page 0. Lists are kept by reference, with no copy or null check.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantCategoryDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;

public class MerchantListModelDAO extends BaseModelDAO
{
  /**
   * Marked for deserializer exclusion together with merchantList; the paging ints and the category
   * list carry no marker.
   */
  @GsonExclusionDeserializer
  private boolean isLoadMoreAvailable;

  private int itemsPerPage;

  @GsonExclusionDeserializer
  private List<MerchantDAO> merchantList;

  private int pagingNo;
  private List<MerchantCategoryDAO> supportedMerchantCategoryList;

  /**
   * searchString and userProfile are both marked for serializer exclusion.
   */
  @GsonExclusionSerializer
  private String searchString;

  @GsonExclusionSerializer
  private UserProfileDAO userProfile;

  public MerchantListModelDAO()
  {
    super(CoreEnumTypes.ModelType.MerchantListModel.toString());
    // Must run after super. Without it both paging fields would start at 0, which reads as a real
    // page number or page size.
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

  public List<MerchantDAO> getMerchantList()
  {
    return merchantList;
  }

  public int getPagingNo()
  {
    return pagingNo;
  }

  public String getSearchString()
  {
    return searchString;
  }

  public List<MerchantCategoryDAO> getSupportedMerchantCategoryList()
  {
    return supportedMerchantCategoryList;
  }

  public UserProfileDAO getUserProfile()
  {
    return userProfile;
  }

  public boolean isLoadMoreAvailable()
  {
    return isLoadMoreAvailable;
  }

  public void setItemsPerPage(int itemsPerPage)
  {
    this.itemsPerPage = itemsPerPage;
  }

  public void setLoadMoreAvailable(boolean isLoadMoreAvailable)
  {
    this.isLoadMoreAvailable = isLoadMoreAvailable;
  }

  public void setMerchantList(List<MerchantDAO> merchantList)
  {
    this.merchantList = merchantList;
  }

  public void setPagingNo(int pagingNo)
  {
    this.pagingNo = pagingNo;
  }

  public void setSearchString(String searchString)
  {
    this.searchString = searchString;
  }

  public void setSupportedMerchantCategoryList(List<MerchantCategoryDAO> supportedMerchantCategoryList)
  {
    this.supportedMerchantCategoryList = supportedMerchantCategoryList;
  }

  public void setUserProfile(UserProfileDAO userProfile)
  {
    this.userProfile = userProfile;
  }
}
