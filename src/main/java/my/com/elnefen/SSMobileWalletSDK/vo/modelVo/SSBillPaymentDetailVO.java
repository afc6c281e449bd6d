/*
 * Holds one biller's bill payment details as an SSResponseVO subtype. The DAO constructor copies
 * each value across, turns the numeric type ids into enum constants through their fromId lookups,
 * and wraps each input field DAO in an SSBillPaymentInputFieldVO. The no-argument constructor
 * leaves every field unset, to be filled through the setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentInputFieldDAO;

public class SSBillPaymentDetailVO extends SSResponseVO {

    /**
     * The amount, transaction and platform types are enum constants resolved from DAO ids, not the
     * raw ids themselves.
     */
    private SSMobileWalletCoreEnumType.BillPaymentAmountType billAmountType;
    private SSMobileWalletCoreEnumType.BillPaymentTransactionType billTransactionType;
    private SSMobileWalletCoreEnumType.BillerPlatformType billerPlatformType;
    private String billPaymentRemark;
    private String billerName;
    private String billerSubCategory;
    /**
     * Stays null, not empty, when the DAO list is null or has no entries, so callers must check
     * for null before iterating.
     */
    private List<SSBillPaymentInputFieldVO> billPaymentInputFieldList;
    private String logoURL;
    private String productCode;
    /**
     * Kept as the DAO's string; it is never parsed or validated here.
     */
    private String requiredAmount;
    /**
     * False unless the DAO or setFavouriteBiller sets it.
     */
    private boolean isFavouriteBiller;

    public SSBillPaymentDetailVO() {
        super();
    }

    /**
     * Builds the VO from a DAO; nothing from the DAO is kept except the copied values and new
     * field VOs.
     */
    public SSBillPaymentDetailVO(BillPaymentDetailDAO billPaymentDetailDAO) {
        super();

        // A null DAO leaves every object field null and the favourite flag false.
        if(billPaymentDetailDAO != null) {

            this.setBillerPlatformType(SSMobileWalletCoreEnumType.BillerPlatformType.fromId(billPaymentDetailDAO.getBillerPlatformTypeId()));
            this.setBillerName(billPaymentDetailDAO.getBillerName());

            this.setBillAmountType(SSMobileWalletCoreEnumType.BillPaymentAmountType.fromId(billPaymentDetailDAO.getBillAmountTypeId()));
            this.setRequiredAmount(billPaymentDetailDAO.getRequiredAmount());
            this.setProductCode(billPaymentDetailDAO.getProductCode());
            this.setBillTransactionType(SSMobileWalletCoreEnumType.BillPaymentTransactionType.fromId(billPaymentDetailDAO.getBillTransactionTypeId()));
            this.setBillPaymentRemark(billPaymentDetailDAO.getBillPaymentRemark());
            this.setBillerSubCategory(billPaymentDetailDAO.getBillerSubCategory());
            this.setFavouriteBiller(billPaymentDetailDAO.getFavouriteBiller());
            this.setLogoURL(billPaymentDetailDAO.getLogoURL());

            // Checking size keeps an empty DAO list from producing an empty list, so null is the
            // only "no fields" value.
            if(billPaymentDetailDAO.getBillPaymentInputFieldList() != null && billPaymentDetailDAO.getBillPaymentInputFieldList().size() > 0) {

                // A new list is made on each build. Fields are added in the DAO list's order, one
                // VO per DAO entry.
                this.billPaymentInputFieldList = new ArrayList<>();
                for (BillPaymentInputFieldDAO billPaymentInputFieldDAO : billPaymentDetailDAO.getBillPaymentInputFieldList()) {

                    this.billPaymentInputFieldList.add(new SSBillPaymentInputFieldVO(billPaymentInputFieldDAO));
                }
            }
        }
    }

    public SSMobileWalletCoreEnumType.BillPaymentAmountType getBillAmountType() {
        return billAmountType;
    }
    /**
     * Returns the stored list itself, so changes made by a caller show up in this VO.
     */
    public List<SSBillPaymentInputFieldVO> getBillPaymentInputFieldList() { return billPaymentInputFieldList; }
    public String getBillPaymentRemark() {
        return billPaymentRemark;
    }
    public SSMobileWalletCoreEnumType.BillPaymentTransactionType getBillTransactionType() {
        return billTransactionType;
    }
    public String getBillerName() {
        return billerName;
    }
    public SSMobileWalletCoreEnumType.BillerPlatformType getBillerPlatformType() {
        return billerPlatformType;
    }
    public String getBillerSubCategory() { return billerSubCategory; }
    public boolean getFavouriteBiller() { return isFavouriteBiller; }
    public String getLogoURL() { return logoURL; }
    public String getProductCode() {
        return productCode;
    }
    public String getRequiredAmount() {
        return requiredAmount;
    }

    public void setBillAmountType(SSMobileWalletCoreEnumType.BillPaymentAmountType billAmountType) {
        this.billAmountType = billAmountType;
    }
    /**
     * Stores the given reference without copying, and null is accepted.
     */
    public void setBillPaymentInputFieldList(List<SSBillPaymentInputFieldVO> billPaymentInputFieldList) {
        this.billPaymentInputFieldList = billPaymentInputFieldList;
    }
    public void setBillPaymentRemark(String billPaymentRemark) { this.billPaymentRemark = billPaymentRemark; }
    public void setBillTransactionType(SSMobileWalletCoreEnumType.BillPaymentTransactionType billTransactionType) {
        this.billTransactionType = billTransactionType;
    }
    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }
    public void setBillerPlatformType(SSMobileWalletCoreEnumType.BillerPlatformType billerPlatformType) {
        this.billerPlatformType = billerPlatformType;
    }
    public void setBillerSubCategory(String billerSubCategory) { this.billerSubCategory = billerSubCategory; }
    public void setFavouriteBiller(boolean favouriteBiller) { isFavouriteBiller = favouriteBiller; }
    public void setLogoURL(String logoURL) { this.logoURL = logoURL; }
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    public void setRequiredAmount(String requiredAmount) {
        this.requiredAmount = requiredAmount;
    }
}
