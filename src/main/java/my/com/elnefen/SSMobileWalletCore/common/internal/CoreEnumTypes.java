/*
 * Pairs each backend request path with the service type it serves, and lists the model categories
 * used elsewhere in the core. ServiceEndpoint constants each hold a relative path and a
 * ServiceType. findByServiceType scans them in declaration order to turn a requested ServiceType
 * into its endpoint, from which getPath gives the path to send to. ModelType is a separate plain
 * enum, and nothing in this file links it to the endpoints. The class only groups the two nested
 * enums and extends SSMobileWalletCoreEnumType.
 */
package my.com.elnefen.SSMobileWalletCore.common.internal;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * Internal Enumerated class definition
 *
 */
final public class CoreEnumTypes extends SSMobileWalletCoreEnumType {
	
	/**
	 * Each constant binds one path to one ServiceType, and the ServiceType is the lookup key, so
	 * two constants may share a path but should not share a ServiceType. If they did,
	 * findByServiceType would return only the one declared first.
	 */
	public static enum ServiceEndpoint {
		
		/**
		 * Sentinel returned by every failed lookup. It is declared first and built with the
		 * one-argument constructor, so its path is the empty string and its service type is
		 * ServiceTypeUnknown.
		 */
		CoreServiceTypeUnknown(""),
		CoreServiceTypeInit("/init",ServiceType.ServiceTypeInit),
		CoreServiceTypeRefreshInit("/refreshInit",ServiceType.ServiceTypeRefreshInit),
		CoreServiceTypeRegister("/walletuser/register/do",ServiceType.ServiceTypeRegister),
		CoreServiceTypeRegisterContinue("/walletuser/register/continue",ServiceType.ServiceTypeRegisterContinue),
		CoreServiceTypeOtpRequest("/otp/request",ServiceType.ServiceTypeOtpRequest),
		CoreServiceTypeOtpValidate("/otp/validate",ServiceType.ServiceTypeOtpValidate),
		CoreServiceTypeOtpResend("/otp/resend",ServiceType.ServiceTypeOtpResend),
		CoreServiceTypeLogin("/walletuser/login",ServiceType.ServiceTypeLogin),
		CoreServiceTypeConfirmBiometric("/walletuser/confirmBiometric",ServiceType.ServiceTypeConfirmBiometric),
		CoreServiceTypeAccRemoval("/walletuser/accRemoval",ServiceType.ServiceTypeAccRemoval),
		CoreServiceTypeForgotPassword("/walletuser/forgotPassword",ServiceType.ServiceTypeForgotPassword),
		CoreServiceTypeChangePassword("/walletuser/changePassword",ServiceType.ServiceTypeChangePassword),
		CoreServiceTypeUpdateWalletCardList("/walletuser/walletCard/update",ServiceType.ServiceTypeUpdateWalletCardList),
		/**
		 * Paths are relative and start with a slash, so they are meant to be appended to a base
		 * address. The strings are used exactly as written, including their capitalisation.
		 */
		CoreServiceSpendingQRRequest("/transaction/spending/qrRequest",ServiceType.ServiceTypeSpendingQRRequest),
		CoreServiceSpendingQRCheckStatus("/transaction/spending/qrCheckStatus",ServiceType.ServiceTypeSpendingQRCheckStatus),
		CoreServiceTypeSpending("/transaction/spending/do",ServiceType.ServiceTypeSpending),
		CoreServiceTypeSpendingValidate("/transaction/spending/validate",ServiceType.ServiceTypeSpendingValidate),
		CoreSpendingQRCalculateFXRate("/transaction/qrCalculateFxRate",ServiceType.ServiceTypeSpendingQRCalculateFXRate),
		CoreServiceTypeTopUp("/transaction/topup/do",ServiceType.ServiceTypeTopUp),
		CoreServiceTypeTopUpCheckStatus("/transaction/topup/checkStatus",ServiceType.ServiceTypeTopUpCheckStatus),
		CoreServiceTypeTopUpFeeRetrieval("/transaction/topup/feeRetrieval",ServiceType.ServiceTypeTopUpFeeRetrieval),
		CoreServiceTypeWithdrawalCheck("/transaction/withdrawal/check",ServiceType.ServiceTypeWithdrawalCheck),
		CoreServiceTypeWithdrawal("/transaction/withdrawal/do",ServiceType.ServiceTypeWithdrawal),
		CoreServiceTypeWithdrawalConfirm("/transaction/withdrawal/confirm",ServiceType.ServiceTypeWithdrawalConfirm),
		CoreServiceTypeTransactionHistory("/transaction/history",ServiceType.ServiceTypeTransactionHistory),
		CoreServiceTypeUpdateProfile("/walletuser/updateProfile",ServiceType.ServiceTypeUpdateProfile),
		CoreServiceTypeChangeMobileNumber("/walletuser/changeMobileNumber",ServiceType.ServiceTypeChangeMobileNumber),
		CoreServiceTypeForceChangeMobileNumber("/walletuser/forceChangeMobileNo",ServiceType.ServiceTypeForceChangeMobileNumber),
		CoreServiceTypeLogout("/walletuser/logout",ServiceType.ServiceTypeLogout),
		CoreServiceTypeInAppPurchase("/transaction/inapppurchase/do",ServiceType.ServiceTypeInAppPurchase),
		CoreServiceTypeGetMerchantList("/transaction/inapppurchase/getMerchantList",ServiceType.ServiceTypeGetMerchantList),
		CoreServiceTypeDirectSpending("/transaction/spendingpg/do",ServiceType.ServiceTypeDirectSpending),
		CoreServiceTypeDirectSpendingCheckStatus("/transaction/spendingpg/checkStatus",ServiceType.ServiceTypeDirectSpendingCheckStatus),
		CoreServiceTypeUpdateCdcvm("/walletuser/updateCdcvm",ServiceType.ServiceTypeUpdateCdcvm),
		CoreServiceTypeValidateReferral("/transaction/validateReferral",ServiceType.ServiceTypeValidateReferral),
		CoreServiceTypeBindCard("/bindcard/do",ServiceType.ServiceTypeBindCard),
		CoreServiceTypeUnBindCard("/bindcard/unbind",ServiceType.ServiceTypeUnBindCard),
		CoreServiceTypeRegisterOnlinePayment("/bindcard/registerOnlinePayment",ServiceType.ServiceTypeRegisterOnlinePayment),
		CoreServiceTypeBindCardCheckStatus("/bindcard/checkStatus",ServiceType.ServiceTypeBindCardCheckStatus),
		CoreServiceTypeUnfavouriteBiller("/billpay/unfavourite",ServiceType.ServiceTypeUnfavouriteBiller),
		CoreServiceTypeUpdateSuperksId("/walletuser/superksId/update",ServiceType.ServiceTypeUpdateSuperksId),
		CoreServiceTypeStatusEnquiry("/transaction/statusenquiry",ServiceType.ServiceTypeStatusEnquiry),
		CoreServiceTypeConfigureSupCard("/walletuser/configureSupCard",ServiceType.ServiceTypeConfigureSupCard),
		CoreServiceTypeGetSubPartnerMerchantList("/walletuser/getSubPartnerMerchantList",ServiceType.ServiceTypeGetSubPartnerMerchantList),
		CoreServiceTypeTransferP2P("/p2p/transferP2P",ServiceType.ServiceTypeTransferP2P),
		/**
		 * Same path as CoreServiceTypeTransferP2P, so a sup-card top-up is sent to the transfer
		 * path. The two stay apart only through their different ServiceType values.
		 */
		CoreServiceTypeTopUpSupCard("/p2p/transferP2P",ServiceType.ServiceTypeTopUpSupCard),
		CoreServiceTypeVerifyP2P("/p2p/verifyP2P",ServiceType.ServiceTypeVerifyP2P),
		CoreServiceTypeRequestP2P("/p2p/requestP2P",ServiceType.ServiceTypeRequestP2P),
		CoreServiceTypeRequestHistory("/p2p/requestHistory",ServiceType.ServiceTypeRequestHistory),
		CoreServiceTypeGetProfileBarcode("/walletuser/getProfileBarcode",ServiceType.ServiceTypeGetProfileBarcode),
		CoreServiceTypeProcessDetachQR("/walletuser/processDetachQR",ServiceType.ServiceTypeProcessDetachQR),
		CoreServiceTypeUnlinkSupCard("/walletuser/unlinkCard",ServiceType.ServiceTypeUnlinkSupCard),
		CoreServiceTypeLinkSupCard("/walletuser/linkCard",ServiceType.ServiceTypeLinkSupCard),
        CoreServiceTypePreAuthPassthroughCheckStatus("/transaction/preauth/checkStatus",ServiceType.ServiceTypePreAuthPassthroughCheckStatus),
        CoreServiceTypePreAuthPassthrough("/transaction/preauth/do",ServiceType.ServiceTypePreAuthPassthrough),
        /**
         * This segment is spelled preAuth, while the two entries above use preauth. Each string is
         * passed on as written, so a change in case here changes the request path.
         */
        CoreServiceTypePreAuthInitiate("/transaction/preAuth/initiate",ServiceType.ServiceTypePreAuthInitiate),
        CoreServiceTypeValidateProfile("/walletuser/validateProfile",ServiceType.ServiceTypeValidateProfile),
        CoreServiceTypeActivateVisaCard("/walletuser/activateCard",ServiceType.ServiceTypeActivateVisaCard),
        CoreServiceTypeActivatePrePersoCard("/walletuser/activatePrePersoCard",ServiceType.ServiceTypeActivatePrePersoCard),
        CoreServiceTypeRetrieveSpendingLimitDetails("/walletuser/retrieveSpendingLimitDetails",ServiceType.ServiceTypeRetrieveSpendingLimitDetails),
        CoreServiceTypeUpdateSpendingLimit("/walletuser/performUpdateSpendingLimit",ServiceType.ServiceTypeUpdateSpendingLimit),
        CoreServiceTypeChangeCardLimit("/walletuser/changeCreditLimit",ServiceType.ServiceTypeChangeCardLimit),
        CoreServiceTypeChangeCardPin("/walletuser/changeCardPin",ServiceType.ServiceTypeChangeCardPin),
        CoreServiceTypeResetCardPin("/walletuser/resetCardPin", ServiceType.ServiceTypeResetCardPin),
        CoreServiceTypeViewCardDetails("/walletuser/viewCardDetails", ServiceType.ServiceTypeViewCardDetails),
        CoreServiceTypeThirdPartyOtpValidate("/thirdparty/otp/validate",ServiceType.ServiceTypeThirdPartyOtpValidate),
        CoreServiceTypeThirdPartyOtpResend("/thirdparty/otp/resend",ServiceType.ServiceTypeThirdPartyOtpResend),
        CoreServiceTypeFeeRetrieval("/transaction/feeRetrieval",ServiceType.ServiceTypeFeeRetrieval),
        CoreServiceTypeInitialMyInfo("/walletuser/initiateMyInfo",ServiceType.ServiceTypeInitialMyInfo),
        CoreServiceTypeRetrieveMyInfo("/walletuser/retrieveMyInfo",ServiceType.ServiceTypeRetrieveMyInfo),
        CoreServiceTypeIssueCard("/walletuser/issueCard",ServiceType.ServiceTypeIssueCard),
        CoreServiceTypeUserCheckStatus("/walletuser/userCheckStatus", ServiceType.ServiceTypeUserCheckStatus),
        CoreServiceTypeGetNotificationList("/walletuser/notification/history", ServiceType.ServiceTypeGetNotificationList),
        CoreServiceTypeNotificationDelete("/walletuser/notification/delete", ServiceType.ServiceTypeNotificationDelete),
        CoreServiceTypeResubmitProfile("/walletuser/resubmitProfile",ServiceType.ServiceTypeResubmitProfile),
        CoreServiceTypeRetrieveValidateProfileImages("/walletuser/retrieveValidateProfileImages",ServiceType.ServiceTypeRetrieveValidateProfileImages),
        /**
         * The ServiceType names from here to CoreServiceTypePerformCardReplacement have no "Type"
         * in them, unlike the names on most other entries. Any rename must match these names
         * exactly.
         */
        CoreServiceTypeChangeCardStatus("/walletuser/changeCardStatus",ServiceType.ServiceChangeCardStatus),
        CoreServiceTypeChangeCardSettings("/walletuser/changeCardSettings",ServiceType.ServiceChangeCardSettings),
        CoreServiceTypeRetrieveCardReplacementDetails("/walletuser/retrieveCardReplacementDetails",ServiceType.ServiceRetrieveCardReplacementDetails),
        CoreServiceTypePerformCardReplacement("/walletuser/performCardReplacement",ServiceType.ServicePerformCardReplacement),
        CoreServiceTypeGetOccupationList("/walletuser/retrieveOccupation",ServiceType.ServiceTypeGetOccupationList),
        CoreServiceTypeEnrollHCE("/walletuser/enrollHCE",ServiceType.ServiceTypeEnrollHCE),
        CoreServiceTypeOobGet("/oob/get",ServiceType.ServiceTypeOobGet),
        CoreServiceTypeOobUpdate("/oob/update",ServiceType.ServiceTypeOobUpdate),
        /**
         * The constant list ends here. There are 86 constants, and findByServiceType scans them in
         * this order.
         */
        CoreServiceTypeWalletUserStatusUpdate("/oob/walletUserStatusUpdate",ServiceType.ServiceTypeWalletUserStatusUpdate);
     ;
		
		//Attributes
		private String path;
		/**
		 * The key that findByServiceType compares by identity. Both fields are set only in the
		 * constructors, and no setter exists, so a constant's mapping never changes at runtime.
		 */
		private ServiceType serviceType;
		
		//Constructors
		private ServiceEndpoint(String path) {
			// Only CoreServiceTypeUnknown uses this form, so it is the only constant whose service
			// type is set by default rather than passed in.
			this.path = path;
			this.serviceType = ServiceType.ServiceTypeUnknown;
		}
		
		/**
		 * Used by every constant except the sentinel. The path and service type are stored as
		 * given, with no check, so a wrong pairing here only shows up as a wrong lookup result.
		 */
		private ServiceEndpoint(String path, ServiceType serviceType) {
			this.path = path;
			this.serviceType = serviceType;
		}
		
		//Static utility methods
		public static ServiceEndpoint findByServiceType(ServiceType serviceType) {
			// Returns the sentinel without scanning. A scan would end the same way, because
			// CoreServiceTypeUnknown is declared first and is the only constant mapped to
			// ServiceTypeUnknown, so this branch only skips the loop.
			if (serviceType == ServiceType.ServiceTypeUnknown) {
				return ServiceEndpoint.CoreServiceTypeUnknown;
			} else {
				// values() returns a new array on each call, so every lookup copies the constants
				// and then compares them one by one. For example, ServiceTypeLogin is matched at
				// index 8, after the sentinel, Init, RefreshInit, Register, RegisterContinue and
				// the three OTP entries.
				ServiceEndpoint[] serviceEndpoints = ServiceEndpoint.values();
				for (ServiceEndpoint endpoint : serviceEndpoints) {
					// Reference comparison is enough because enum constants are singletons. The
					// first match in declaration order wins.
					if (endpoint.serviceType == serviceType) {
						return endpoint;
					}
				}
				// Reached when no constant carries the requested type. That includes a null
				// argument: null fails the unknown check above, and it never equals the non-null
				// serviceType that every constant holds.
				return ServiceEndpoint.CoreServiceTypeUnknown;
			}
		}
		
		//Getters
		public ServiceType getServiceType(){
			// Gives the public ServiceType that matches this internal endpoint, which is the
			// reverse of findByServiceType.
			return this.serviceType;
		}
		
		/**
		 * Returns the relative path, which is empty for the sentinel. A caller can test
		 * getServiceType against ServiceTypeUnknown before building a request from it.
		 */
		public String getPath(){
			return this.path;
		}
	}

	/**
	 * A plain list with no fields or lookup. Its ordinal() and natural order follow declaration
	 * order, so inserting a value in the middle shifts the ordinals of every value after it.
	 */
	public static enum ModelType {
		InitModel,
		LoginModel,
		RegisterModel,
		OtpModel,
		WalletCardModel,
		SpendingModel,
		TopUpModel,
		WithdrawalModel,
		TransactionHistoryModel,
		UpdateProfileModel,
		ChangeMobileNumberModel,
		ChangePasswordModel,
		LogoutModel,
		MerchantListModel,
		DirectSpendingModel,
		BindCardModel,
		SuperksModel,
		CardMaintenanceModel,
		WalletTransferModel,
        PreAuthModel,
        WalletActionModel,
        UserProfileModel,
        NotificationModel,
        OccupationModel,
	};

}
