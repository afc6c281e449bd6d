/*
 * Extends the SDK response object with a merchant category's ID and name plus its per-transaction
 * and daily limits, all copied from the core layer's category record.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantCategoryDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

public class SSMerchantCategoryVO extends SSResponseVO {

    /**
     * Limits are kept as strings exactly as the DAO supplies them. Nothing here parses or compares
     * them, so callers must convert them before doing arithmetic.
     */
    private String maxDailyLimit;
    private String maxTxnLimit;
    private String merchantCategoryId;
    private String merchantCategoryName;

    public SSMerchantCategoryVO() {
    }

    public String getMaxDailyLimit() {
        return this.maxDailyLimit;
    }

    public String getMaxTxnLimit() {
        return this.maxTxnLimit;
    }

    public String getMerchantCategoryId() {
        return this.merchantCategoryId;
    }

    public String getMerchantCategoryName() {
        return this.merchantCategoryName;
    }

    public void setMaxDailyLimit(String maxDailyLimit) {
        this.maxDailyLimit = maxDailyLimit;
    }

    public void setMaxTxnLimit(String maxTxnLimit) {
        this.maxTxnLimit = maxTxnLimit;
    }

    public void setMerchantCategoryId(String merchantCategoryId) {
        this.merchantCategoryId = merchantCategoryId;
    }

    public void setMerchantCategoryName(String merchantCategoryName) {
        this.merchantCategoryName = merchantCategoryName;
    }

    /**
     * With a null DAO every field stays null, and this constructor sets none of the inherited
     * response fields.
     */
    public SSMerchantCategoryVO(MerchantCategoryDAO merchantCategoryDao) {
        if (merchantCategoryDao != null) {
            this.merchantCategoryId = merchantCategoryDao.getMerchantCategoryId();
            this.merchantCategoryName = merchantCategoryDao.getMerchantCategoryName();
            this.maxTxnLimit = merchantCategoryDao.getMaxTxnLimit();
            this.maxDailyLimit = merchantCategoryDao.getMaxDailyLimit();
        }
    }
}
