/*
 * Describes one input a bill payment form asks for: input type, name, value, default prefix and
 * length. It is filled from a BillPaymentInputFieldDAO, with the type id turned into an enum
 * constant through fromId, or built empty and populated through setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentInputFieldDAO;

/**
 * Implements Serializable, so every field type must stay serializable for an instance to be
 * written out.
 */
public class SSBillPaymentInputFieldVO implements Serializable {

    private SSMobileWalletCoreEnumType.BillPaymentFieldInputType billPaymentFieldInputType;
    private String billPaymentFieldName;
    private String billPaymentFieldValue;
    private String billPaymentDefaultPrefix;
    /**
     * Defaults to 0 when built empty or from a null DAO.
     */
    private int billPaymentFieldLength;

    public SSBillPaymentInputFieldVO() {
        super();
    }

    /**
     * SSBillPaymentDetailVO calls this once per DAO entry in its field list.
     */
    public SSBillPaymentInputFieldVO(BillPaymentInputFieldDAO billPaymentInputFieldDAO) {
        super();

        // A null DAO leaves the object fields null and the length 0.
        if(billPaymentInputFieldDAO != null) {

            // The stored type is whatever fromId returns for the DAO id.
            this.setBillPaymentFieldInputType(SSMobileWalletCoreEnumType.BillPaymentFieldInputType.fromId(billPaymentInputFieldDAO.getBillPaymentFieldInputTypeId()));
            this.setBillPaymentFieldName(billPaymentInputFieldDAO.getBillPaymentFieldName());
            this.setBillPaymentFieldLength(billPaymentInputFieldDAO.getBillPaymentFieldLength());
            this.setBillPaymentFieldValue(billPaymentInputFieldDAO.getBillPaymentFieldValue());
            this.setBillPaymentDefaultPrefix(billPaymentInputFieldDAO.getBillPaymentDefaultPrefix());
        }
    }

    public String getBillPaymentDefaultPrefix() {
        return billPaymentDefaultPrefix;
    }

    public SSMobileWalletCoreEnumType.BillPaymentFieldInputType getBillPaymentFieldInputType() {
        return billPaymentFieldInputType;
    }

    public int getBillPaymentFieldLength() { return billPaymentFieldLength; }

    public String getBillPaymentFieldName() {
        return billPaymentFieldName;
    }

    public String getBillPaymentFieldValue(){
        return billPaymentFieldValue;
    }

    public void setBillPaymentDefaultPrefix(String billPaymentDefaultPrefix){
        this.billPaymentDefaultPrefix = billPaymentDefaultPrefix;
    }

    public void setBillPaymentFieldInputType(SSMobileWalletCoreEnumType.BillPaymentFieldInputType billPaymentFieldInputType) {
        this.billPaymentFieldInputType = billPaymentFieldInputType;
    }

    public void setBillPaymentFieldLength(int billPaymentFieldLength) { this.billPaymentFieldLength = billPaymentFieldLength; }

    public void setBillPaymentFieldName(String billPaymentFieldName){
        this.billPaymentFieldName = billPaymentFieldName;
    }

    public void setBillPaymentFieldValue(String billPaymentFieldValue){
        this.billPaymentFieldValue = billPaymentFieldValue;
    }
}
