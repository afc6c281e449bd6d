/*
 * Holds the details of an applied coupon for the caller: coupon code, type, value and transaction
 * id, the partner, terminal account and payment option it applies to, and the amounts involved.
 * Every value is kept as a String with no parsing or arithmetic. No constructor is declared, so
 * all fields start null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

/**
 * Getters return exactly what the matching setter stored, including null.
 */
public class SSCouponDetailVO extends SSResponseVO {

    private String couponCode;
    private String couponType;
    /**
     * The coupon value is stored as given and is not interpreted against couponType.
     */
    private String couponValue;
    private String couponTransactionId;
    private String partnerCode;
    private String terminalAccountId;
    private String superksId;
    private String paymentOption;
    /**
     * The amount, discount, net and rounding values are plain strings. Nothing here computes or
     * checks one from the others, so callers must keep them consistent.
     */
    private String amount;
    private String discountAmount;
    private String netAmount;
    /**
     * The currency code is stored as given, with no format check.
     */
    private String currencyCode;
    private String roundingAdjustment;

    public String getAmount() {
        return amount;
    }
    public String getCouponCode() {
        return couponCode;
    }
    public String getCouponTransactionId() {
        return couponTransactionId;
    }
    public String getCouponType() {
        return couponType;
    }
    public String getCouponValue() {
        return couponValue;
    }
    public String getCurrencyCode() {
        return currencyCode;
    }
    public String getDiscountAmount() {
        return discountAmount;
    }
    public String getNetAmount() {
        return netAmount;
    }
    public String getPartnerCode() {
        return partnerCode;
    }
    public String getPaymentOption() {
        return paymentOption;
    }
    public String getRoundingAdjustment() {
        return roundingAdjustment;
    }
    public String getSuperksId() {
        return superksId;
    }
    public String getTerminalAccountId() {
        return terminalAccountId;
    }

    /**
     * Accepts any string, including null or an empty string, without validation.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public void setCouponTransactionId(String couponTransactionId) {
        this.couponTransactionId = couponTransactionId;
    }
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }
    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }
    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }
    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }
    public void setRoundingAdjustment(String roundingAdjustment) {
        this.roundingAdjustment = roundingAdjustment;
    }
    public void setSuperksId(String superksId) {
        this.superksId = superksId;
    }
    public void setTerminalAccountId(String terminalAccountId) {
        this.terminalAccountId = terminalAccountId;
    }
}
