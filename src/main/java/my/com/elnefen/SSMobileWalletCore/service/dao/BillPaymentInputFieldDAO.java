package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * One input field a biller asks for: its name, the value entered, and how the field is shown
 * (input type id, length and default prefix, as the server describes it).
 */
public class BillPaymentInputFieldDAO
{
    /**
     * The prefix is only stored here; it is not added to the field value.
     */
    private String billPaymentDefaultPrefix;
    /**
     * There is no setter, so outside deserialization this stays at the -1 from the constructor.
     */
    private int billPaymentFieldInputTypeId;
    /**
     * An int, so it reads 0 when not given; no length limit is applied to the value here.
     */
    private int billPaymentFieldLength;
    private String billPaymentFieldName;
    private String billPaymentFieldValue;

    public BillPaymentInputFieldDAO()
    {
        // 0 is a real input type (alphanumeric), so an input type that was never set reads -1
        // (BillPaymentFieldInputTypeUnknown).
        this.billPaymentFieldInputTypeId = -1;
    }

    public String getBillPaymentDefaultPrefix()
    {
        return billPaymentDefaultPrefix;
    }

    /**
     * @return the id read by {@code BillPaymentFieldInputType.fromId}
     */
    public int getBillPaymentFieldInputTypeId()
    {
        return billPaymentFieldInputTypeId;
    }

    public int getBillPaymentFieldLength()
    {
        return billPaymentFieldLength;
    }

    public String getBillPaymentFieldName()
    {
        return billPaymentFieldName;
    }

    public String getBillPaymentFieldValue()
    {
        return billPaymentFieldValue;
    }

    public void setBillPaymentFieldName(String billPaymentFieldName)
    {
        this.billPaymentFieldName = billPaymentFieldName;
    }

    public void setBillPaymentFieldValue(String billPaymentFieldValue)
    {
        this.billPaymentFieldValue = billPaymentFieldValue;
    }
}
