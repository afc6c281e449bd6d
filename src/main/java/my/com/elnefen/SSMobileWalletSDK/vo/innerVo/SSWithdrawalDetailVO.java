/*
 * Holds the details of a withdrawal, extending SSTransactionDetailVO with account and bank
 * identity, an identification image string, a location, a card and three amount strings. Apart
 * from seeding bankId in the constructor, every method simply reads or writes one field.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

public class SSWithdrawalDetailVO extends SSTransactionDetailVO {
    private String accountNo;
    private String accountName;
    private String bankName;
    private String identificationImage;
    private GeoLocationInfoVO geoLocationInfo;
    /**
     * Charges, net and maximum amounts are kept as strings exactly as set; no parsing, formatting
     * or arithmetic between them happens here.
     */
    private String withdrawalCharges;
    private String withdrawalNetAmount;
    private String withdrawalMaxAmount;
    /**
     * Starts at -1 through the constructor, so -1 means no bank id has been set yet; setBankId
     * overwrites it with any value, -1 included.
     */
    private int bankId;
    private SSWalletCardVO creditDebitCard;

    /**
     * Runs initBankId so a new instance reports -1 from getBankId instead of Java's default 0.
     */
    public SSWithdrawalDetailVO() {
        this.initBankId();
    }

    private void initBankId() {
        this.bankId = -1;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public SSWalletCardVO getCreditDebitCard() {
        return creditDebitCard;
    }

    public GeoLocationInfoVO getGeoLocationInfo() {
        return geoLocationInfo;
    }

    public String getIdentificationImage() {
        return identificationImage;
    }

    public String getWithdrawalCharges() {
        return withdrawalCharges;
    }

    public String getWithdrawalMaxAmount() {
        return withdrawalMaxAmount;
    }

    public String getWithdrawalNetAmount() {
        return withdrawalNetAmount;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreditDebitCard(SSWalletCardVO creditDebitCard) {
        this.creditDebitCard = creditDebitCard;
    }

    public void setGeoLocationInfo(GeoLocationInfoVO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    public void setIdentificationImage(String identificationImage) {
        this.identificationImage = identificationImage;
    }

    public void setWithdrawalCharges(String withdrawalCharges) {
        this.withdrawalCharges = withdrawalCharges;
    }

    public void setWithdrawalMaxAmount(String withdrawalMaxAmount) {
        this.withdrawalMaxAmount = withdrawalMaxAmount;
    }

    /**
     * Stores the value under withdrawalNetAmount even though the parameter is named netAmount.
     */
    public void setWithdrawalNetAmount(String netAmount) {
        this.withdrawalNetAmount = netAmount;
    }
}
