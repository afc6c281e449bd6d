package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Holds one independent boolean per transaction feature. No field has an initializer and there is
 * no constructor, so every flag reads false until its setter is called, and a fresh instance
 * reports every feature off.
 */
public class TransactionFeatureSupportedDAO {
	/**
	 * Fields keep the "is" prefix but the setters drop it. JavaBeans introspection therefore sees
	 * a property named billPaymentSupported, while reflection on fields sees
	 * isBillPaymentSupported. Renaming either side changes the name each kind of tool uses.
	 */
	private boolean isBillPaymentSupported;
	private boolean isBindCardSupported;
	private boolean isDuitNowSupported;
	private boolean isEcommerceSupported;
	private boolean isHigherLimitSupported;
	private boolean isP2PSupported;
	private boolean isPreAuthSupported;
	private boolean isPremiumCardSupported;
	private boolean isRewardPointsSupported;
	/**
	 * The four Spending flags are set separately. None implies another, and no setter here touches
	 * more than its own field.
	 */
	private boolean isSpendingInAppPurchaseSupported;
	private boolean isSpendingPassthroughSupported;
	private boolean isSpendingQRCustomerPresentedSupported;
	private boolean isSpendingQRMerchantPresentedSupported;
	private boolean isSplitBillSupported;
	/**
	 * The top-up flags do not depend on isTopUpSupported either. It can read false while
	 * isTopUpEcomSupported, isTopUpIPay88Supported or isTopUpPhysicalCardSupported read true, so a
	 * caller that needs both conditions must test both.
	 */
	private boolean isTopUpEcomSupported;
	private boolean isTopUpIPay88Supported;
	private boolean isTopUpPhysicalCardSupported;
	private boolean isTopUpSupported;
	private boolean isVisaSupported;
	private boolean isWithdrawalSupported;
	/**
	 * @return the isBillPaymentSupported
	 */
	public boolean isBillPaymentSupported() {
		// Getters return the stored field with no fallback, so false means either turned off or
		// never set, and the two cannot be told apart here.
		return isBillPaymentSupported;
	}
	/**
	 * @return the isBindCardSupported
	 */
	public boolean isBindCardSupported() {
		return isBindCardSupported;
	}
	/**
	 * @return the isDuitNowSupported
	 */
	public boolean isDuitNowSupported() {
		return isDuitNowSupported;
	}
	/**
	 * @return the isEcommerceSupported
	 */
	public boolean isEcommerceSupported() {
		return isEcommerceSupported;
	}
	/**
	 * @return the isHigherLimitSupported
	 */
	public boolean isHigherLimitSupported() {
		return isHigherLimitSupported;
	}
	/**
	 * @return the isP2PSupported
	 */
	public boolean isP2PSupported() {
		return isP2PSupported;
	}
	/**
	 * @return the isPreAuthSupported
	 */
	public boolean isPreAuthSupported() {
		return isPreAuthSupported;
	}
	/**
	 * @return the isPremiumCardSupported
	 */
	public boolean isPremiumCardSupported() {
		return isPremiumCardSupported;
	}
	/**
	 * @return the isRewardPointsSupported
	 */
	public boolean isRewardPointsSupported() {
		return isRewardPointsSupported;
	}
	/**
	 * @return the isSpendingInAppPurchaseSupported
	 */
	public boolean isSpendingInAppPurchaseSupported() {
		return isSpendingInAppPurchaseSupported;
	}
	/**
	 * @return the isSpendingPassthroughSupported
	 */
	public boolean isSpendingPassthroughSupported() {
		return isSpendingPassthroughSupported;
	}
	/**
	 * @return the isSpendingQRCustomerPresentedSupported
	 */
	public boolean isSpendingQRCustomerPresentedSupported() {
		return isSpendingQRCustomerPresentedSupported;
	}
	/**
	 * @return the isSpendingQRMerchantPresentedSupported
	 */
	public boolean isSpendingQRMerchantPresentedSupported() {
		return isSpendingQRMerchantPresentedSupported;
	}
	/**
	 * @return the isSplitBillSupported
	 */
	public boolean isSplitBillSupported() {
		return isSplitBillSupported;
	}
	/**
	 * @return the isTopUpEcomSupported
	 */
	public boolean isTopUpEcomSupported() {
		return isTopUpEcomSupported;
	}
	/**
	 * @return the isTopUpIPay88Supported
	 */
	public boolean isTopUpIPay88Supported() {
		return isTopUpIPay88Supported;
	}
	/**
	 * @return the isTopUpPhysicalCardSupported
	 */
	public boolean isTopUpPhysicalCardSupported() {
		return isTopUpPhysicalCardSupported;
	}
	/**
	 * @return the isTopUpSupported
	 */
	public boolean isTopUpSupported() {
		return isTopUpSupported;
	}
	/**
	 * @return the isVisaSupported
	 */
	public boolean isVisaSupported() {
		return isVisaSupported;
	}
	/**
	 * @return the isWithdrawalSupported
	 */
	public boolean isWithdrawalSupported() {
		return isWithdrawalSupported;
	}
	/**
	 * @param isBillPaymentSupported the isBillPaymentSupported to set
	 */
	public void setBillPaymentSupported(boolean isBillPaymentSupported) {
		// Setters take a primitive boolean, so a flag is only ever false or true. Calling a setter
		// again overwrites the earlier value.
		this.isBillPaymentSupported = isBillPaymentSupported;
	}
	/**
	 * @param isBindCardSupported the isBindCardSupported to set
	 */
	public void setBindCardSupported(boolean isBindCardSupported) {
		this.isBindCardSupported = isBindCardSupported;
	}
	/**
	 * @param isDuitNowSupported the isDuitNowSupported to set
	 */
	public void setDuitNowSupported(boolean isDuitNowSupported) {
		this.isDuitNowSupported = isDuitNowSupported;
	}
	/**
	 * @param isEcommerceSupported the isEcommerceSupported to set
	 */
	public void setEcommerceSupported(boolean isEcommerceSupported) {
		this.isEcommerceSupported = isEcommerceSupported;
	}
	/**
	 * @param isHigherLimitSupported the isHigherLimitSupported to set
	 */
	public void setHigherLimitSupported(boolean isHigherLimitSupported) {
		this.isHigherLimitSupported = isHigherLimitSupported;
	}
	/**
	 * @param isP2PSupported the isP2PSupported to set
	 */
	public void setP2PSupported(boolean isP2PSupported) {
		this.isP2PSupported = isP2PSupported;
	}
	/**
	 * @param isPreAuthSupported the isPreAuthSupported to set
	 */
	public void setPreAuthSupported(boolean isPreAuthSupported) {
		this.isPreAuthSupported = isPreAuthSupported;
	}
	/**
	 * @param isPremiumCardSupported the isPremiumCardSupported to set
	 */
	public void setPremiumCardSupported(boolean isPremiumCardSupported) {
		this.isPremiumCardSupported = isPremiumCardSupported;
	}
	/**
	 * @param isRewardPointsSupported the isRewardPointsSupported to set
	 */
	public void setRewardPointsSupported(boolean isRewardPointsSupported) {
		this.isRewardPointsSupported = isRewardPointsSupported;
	}
	/**
	 * @param isSpendingInAppPurchaseSupported the isSpendingInAppPurchaseSupported to set
	 */
	public void setSpendingInAppPurchaseSupported(boolean isSpendingInAppPurchaseSupported) {
		this.isSpendingInAppPurchaseSupported = isSpendingInAppPurchaseSupported;
	}
	/**
	 * @param isSpendingPassthroughSupported the isSpendingPassthroughSupported to set
	 */
	public void setSpendingPassthroughSupported(boolean isSpendingPassthroughSupported) {
		this.isSpendingPassthroughSupported = isSpendingPassthroughSupported;
	}
	/**
	 * @param isSpendingQRCustomerPresentedSupported the isSpendingQRCustomerPresentedSupported to set
	 */
	public void setSpendingQRCustomerPresentedSupported(boolean isSpendingQRCustomerPresentedSupported) {
		this.isSpendingQRCustomerPresentedSupported = isSpendingQRCustomerPresentedSupported;
	}
	/**
	 * @param isSpendingQRMerchantPresentedSupported the isSpendingQRMerchantPresentedSupported to set
	 */
	public void setSpendingQRMerchantPresentedSupported(boolean isSpendingQRMerchantPresentedSupported) {
		this.isSpendingQRMerchantPresentedSupported = isSpendingQRMerchantPresentedSupported;
	}
	/**
	 * @param isSplitBillSupported the isSplitBillSupported to set
	 */
	public void setSplitBillSupported(boolean isSplitBillSupported) {
		this.isSplitBillSupported = isSplitBillSupported;
	}
	/**
	 * @param isTopUpEcomSupported the isTopUpEcomSupported to set
	 */
	public void setTopUpEcomSupported(boolean isTopUpEcomSupported) {
		this.isTopUpEcomSupported = isTopUpEcomSupported;
	}
	/**
	 * @param isTopUpIPay88Supported the isTopUpIPay88Supported to set
	 */
	public void setTopUpIPay88Supported(boolean isTopUpIPay88Supported) {
		this.isTopUpIPay88Supported = isTopUpIPay88Supported;
	}
	/**
	 * @param isTopUpPhysicalCardSupported the isTopUpPhysicalCardSupported to set
	 */
	public void setTopUpPhysicalCardSupported(boolean isTopUpPhysicalCardSupported) {
		this.isTopUpPhysicalCardSupported = isTopUpPhysicalCardSupported;
	}
	/**
	 * @param isTopUpSupported the isTopUpSupported to set
	 */
	public void setTopUpSupported(boolean isTopUpSupported) {
		this.isTopUpSupported = isTopUpSupported;
	}
	/**
	 * @param isVisaSupported the isVisaSupported to set
	 */
	public void setVisaSupported(boolean isVisaSupported) {
		this.isVisaSupported = isVisaSupported;
	}
	/**
	 * @param isWithdrawalSupported the isWithdrawalSupported to set
	 */
	public void setWithdrawalSupported(boolean isWithdrawalSupported) {
		this.isWithdrawalSupported = isWithdrawalSupported;
	}
}
