/*
 * Holds one page of merchant entries together with the paging inputs, the search text, the user's
 * profile and the list of merchant categories, on top of whatever the response base class carries.
 * The constructor runs the base constructor first and then initDefaults, so both paging counters
 * read -1 rather than 0 until a setter replaces them, while the other fields stay null or false.
 * Accessors are plain reads and writes with no checks, so callers keep pagingNo, itemsPerPage and
 * isLoadMoreAvailable consistent with each other.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantCategoryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;

public class SSMerchantListModelVO extends SSResponseVO {

    private int                            pagingNo;

    private int                            itemsPerPage;

    private boolean                        isLoadMoreAvailable;

    private List<SSMerchantVO>             merchantList;

    private String                         searchString;

    private SSUserProfileVO                userProfile;

    private List<SSMerchantCategoryVO>     supportedMerchantCategoryList;

    public SSMerchantListModelVO() {
        super();

        // Runs after super(), so these -1 values are what a freshly built instance reports,
        // whatever the base constructor did.
        this.initDefaults();
    }

    private void initDefaults() {
        // Example: new SSMerchantListModelVO().getItemsPerPage() returns -1, and it stays -1 until
        // setItemsPerPage is called.
        this.itemsPerPage = -1;
        this.pagingNo     = -1;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public List<SSMerchantVO> getMerchantList() {
        return merchantList;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public String getSearchString() {
        return searchString;
    }

    public List<SSMerchantCategoryVO> getSupportedMerchantCategoryList() {
        return supportedMerchantCategoryList;
    }

    public SSUserProfileVO getUserProfile() {
        return userProfile;
    }

    public boolean isLoadMoreAvailable() {
        return isLoadMoreAvailable;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setLoadMoreAvailable(boolean isLoadMoreAvailable) {
        this.isLoadMoreAvailable = isLoadMoreAvailable;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so items added to that list later also
     * appear through getMerchantList; null is accepted and returned as is.
     */
    public void setMerchantList(List<SSMerchantVO> merchantList) {
        this.merchantList = merchantList;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setSupportedMerchantCategoryList(List<SSMerchantCategoryVO> supportedMerchantCategoryList) {
        this.supportedMerchantCategoryList = supportedMerchantCategoryList;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }

}
