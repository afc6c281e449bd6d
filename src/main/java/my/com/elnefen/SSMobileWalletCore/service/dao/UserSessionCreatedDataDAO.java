/*
 * Groups the user's profile and supplementary profiles, two certificate records, one flag and
 * several lookup lists of banks, parameters, bill payments, cards and currency formats. Every
 * field carries the deserializer exclusion annotation, and each is only read or assigned by its
 * accessor pair with no defaults, so all start null.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class UserSessionCreatedDataDAO {
	@GsonExclusionDeserializer
	private List<BillPaymentDetailDAO> billPaymentList;
	
	@GsonExclusionDeserializer
	private List<CurrencyFormatDAO> currencyFormatList;
	
	@GsonExclusionDeserializer
	private List<BankDAO> gatewayBankList;
	
	@GsonExclusionDeserializer
	private List<WalletCardDAO> issueNewCardList;
	
    @GsonExclusionDeserializer
    private List<ParameterDAO> parameterList;
	
	@GsonExclusionDeserializer
	private List<ParameterDAO> preAuthMethodList;
	
	/**
	 * A Boolean wrapper rather than a primitive, so it can be null; unboxing the getter result
	 * into a boolean while unset throws NullPointerException.
	 */
	@GsonExclusionDeserializer
	private Boolean showEnableOobScreen;
	
	/**
	 * Each entry is a full UserProfileDAO, so its identificationTypeId and profileTypeId start at
	 * -1 like the main profile.
	 */
	@GsonExclusionDeserializer
	private List<UserProfileDAO> supplementaryProfileList;
	
	@GsonExclusionDeserializer
	private List<ParameterDAO> topUpMethodList;
	
	/**
	 * userCertificate and userPinCertificate share a type but are separate fields, so setting one
	 * leaves the other untouched.
	 */
	@GsonExclusionDeserializer
	private UserCertificateDAO userCertificate;
	
	@GsonExclusionDeserializer
	private UserCertificateDAO userPinCertificate;
	
	@GsonExclusionDeserializer
	private UserProfileDAO userProfile;
	
	@GsonExclusionDeserializer
	private List<ParameterDAO> withdrawalBankList;
	
	/**
	 * Like every list getter here, returns null rather than an empty list until its setter runs,
	 * so iterate only after a null check.
	 */
	public List<BillPaymentDetailDAO> getBillPaymentList() {
		return billPaymentList;
	}
	
	public List<CurrencyFormatDAO> getCurrencyFormatList() {
		return currencyFormatList;
	}
	
	/**
	 * The only list typed as BankDAO; withdrawalBankList, despite its name, holds ParameterDAO
	 * entries like the method lists.
	 */
	public List<BankDAO> getGatewayBankList() {
		return gatewayBankList;
	}
	
	public List<WalletCardDAO> getIssueNewCardList() {
		return issueNewCardList;
	}
	
	public List<ParameterDAO> getParameterList() {
		return parameterList;
	}
	
	public List<ParameterDAO> getPreAuthMethodList() {
		return preAuthMethodList;
	}
	
	public Boolean getShowEnableOobScreen() {
		return showEnableOobScreen;
	}
	
	public List<UserProfileDAO> getSupplementaryProfileList() {
		return supplementaryProfileList;
	}
	
	public List<ParameterDAO> getTopUpMethodList() {
		return topUpMethodList;
	}
	
	public UserCertificateDAO getUserCertificate() {
		return userCertificate;
	}
	
	public UserCertificateDAO getUserPinCertificate() {
		return userPinCertificate;
	}
	
	public UserProfileDAO getUserProfile() {
		return userProfile;
	}
	
	public List<ParameterDAO> getWithdrawalBankList() {
		return withdrawalBankList;
	}
	/**
	 * Setters keep the passed list itself, so later changes by the caller show up through the
	 * getter.
	 */
	public void setBillPaymentList(List<BillPaymentDetailDAO> billPaymentList) {
		this.billPaymentList = billPaymentList;
	}
	public void setCurrencyFormatList(List<CurrencyFormatDAO> currencyFormatList) {
		this.currencyFormatList = currencyFormatList;
	}
	public void setGatewayBankList(List<BankDAO> gatewayBankList) {
		this.gatewayBankList = gatewayBankList;
	}
	public void setIssueNewCardList(List<WalletCardDAO> issueNewCardList) {
		this.issueNewCardList = issueNewCardList;
	}
	public void setParameterList(List<ParameterDAO> parameterList) {
		this.parameterList = parameterList;
	}
	public void setPreAuthMethodList(List<ParameterDAO> preAuthMethodList) {
		this.preAuthMethodList = preAuthMethodList;
	}
	public void setShowEnableOobScreen(Boolean showEnableOobScreen) {
		this.showEnableOobScreen = showEnableOobScreen;
	}
	public void setSupplementaryProfileList(List<UserProfileDAO> supplementaryProfileList) {
		this.supplementaryProfileList = supplementaryProfileList;
	}
	public void setTopUpMethodList(List<ParameterDAO> topUpMethodList) {
		this.topUpMethodList = topUpMethodList;
	}
	public void setUserCertificate(UserCertificateDAO userCertificate) {
		this.userCertificate = userCertificate;
	}
	public void setUserPinCertificate(UserCertificateDAO userPinCertificate) {
		this.userPinCertificate = userPinCertificate;
	}
	public void setUserProfile(UserProfileDAO userProfile) {
		this.userProfile = userProfile;
	}
	public void setWithdrawalBankList(List<ParameterDAO> withdrawalBankList) {
		this.withdrawalBankList = withdrawalBankList;
	}
}
