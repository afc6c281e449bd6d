/*
 * Holds the SDK's shared constants: numeric limits, result, error and request codes, string keys,
 * timeouts and validation regexes. It extends SSMobileWalletSdkConstant, so code can also reach
 * the inherited public constants through this class name. Keys are plain strings, so a value
 * stored under one of them can only be read back with the same exact string.
 */
package my.com.elnefen.SSMobileWalletSDK.common.internal;

import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkConstant;

public class WalletSdkInternalConstants extends SSMobileWalletSdkConstant {

	public static final int elevenValue = 11;
	public static final int sixHundredValue = 600;

	public static final int maxCountThirteen = 13;
	public static final int maxCountFive = 5;
	public static final int maxCountSix = 6;
	public static final int maxCountTen = 10;
	public static final int maxCountTenAlt = 10;
	public static final int maxCountTwentyFive = 25;
	public static final int maxCountTwentyOne = 21;
	public static final int maxCountTwentySeven = 27;

	public static final int maxLengthFifty = 50;
	public static final int maxLengthFiftyTwo = 50;
	public static final int maxLengthOneFifty = 150;

	public static final String sdkTag = "SSMobileWalletSDK";

	/**
	 * Success is zero, and cancelled and error are negative.
	 */
	public static final int resultOk = 0;
	public static final int resultCancelled = -2;
	public static final int resultError = -1;
	public static final int errorCodeOne = 1011;
	public static final int errorCodeTwo = 1012;
	public static final int errorCodeThree = 1013;

	public static final int requestCodeGeneric = 1000;
	public static final int requestCodeSecond = 1002;
	public static final int requestCodeThird = 1003;
	public static final int requestCodeLarge = 10000;

	public static final String applicationKeyName = "applicationKey";
	public static final String configFolderName = "config";
	public static final String designFolderName = "design";
	public static final String defaultLanguageCode = "en";
	public static final String malayLanguageCode = "ms";
	public static final String visaCardIdKey = "VISA_Card_Id";
	public static final String visaCardPanKey = "VISA_Card_Pan";
	public static final String visaSupplementaryWalletIdKey = "VISA_Supp_Wallet_ID";
	public static final String visaExpiryDateKey = "VISA_Expiry_Date";
	public static final String visaCvvKey = "VISA_Cvv";

	/**
	 * Timeouts in milliseconds, computed in long arithmetic: 60000, 300000 and 600000.
	 */
	public static final long oneMinuteTimeoutMs = 60 * 1000L;
	public static final long fiveMinuteTimeoutMs = 5 * 60 * 1000L;
	public static final long tenMinuteTimeoutMs = 10 * 60 * 1000L;

	/**
	 * Matches one character that is not a digit. Replacing every match with an empty string keeps
	 * only the digits, so "1234-5678" becomes "12345678".
	 */
	public static final String nonDigitPattern = "[^\\d]";
	/**
	 * Day-month-year separated by hyphens, with a two-digit day from 01 to 31, a two-digit month
	 * from 01 to 12 and a four-digit year. Day and month are checked separately, so a day of 31
	 * passes for any month.
	 */
	public static final String datePattern = "^(0[1-9]|[12][0-9]|3[01])-(0[1-9]|1[0-2])-(\\d{4}$)";
	/**
	 * Exactly twelve digits and nothing else.
	 */
	public static final String panPattern = "^\\d{12}$";
	/**
	 * Five digit groups of 6, 2, 4, 2 and 2 digits, and every hyphen between them is required.
	 */
	public static final String formattedIdPattern = "^\\d{6}\\-\\d{2}\\-\\d{4}\\-\\d{2}\\-\\d{2}$";
	/**
	 * Twelve digits grouped 6-2-4, with each hyphen optional on its own, so "123456-78-9012",
	 * "123456789012" and "123456-789012" all match.
	 */
	public static final String nricPattern = "^\\d{6}(\\-)?\\d{2}(\\-)?\\d{4}$";
	/**
	 * One uppercase letter followed by exactly eight digits, as in "A12345678".
	 */
	public static final String passportPattern = "^[A-Z][0-9]{8}$";
	/**
	 * Describes a 44-character line where the bracketed positions accept uppercase letters, digits
	 * or the filler characters '<' and '«', and each \d position needs a digit. The pattern has ^
	 * but no $, so a search that only needs a match at the start also accepts longer input.
	 */
	public static final String machineReadableZonePattern = "^[A-Z0-9<«]{9}\\d[A-Z<«]{3}\\d{6}\\d[A-Z<«]\\d{6}\\d[A-Z0-9<«]{14}[0-9<«]\\d";
	public static final String applicationFormIsNricKey = "Application_Form_Is_Nric";
	public static final String applicationFormResidentialAddressKey = "Application_Form_Residential_Address";
	public static final String applicationFormUpgradeAccountTypeKey = "Application_Form_Upgrade_Account_Type";
	public static final String applicationFormOccupationTypeKey = "Application_Form_Occupation_Type";

	public static final String bindCardWalletIdKey = "Bind_Card_Wallet_Id";
	public static final String bindCardProfileIdKey = "Bind_Card_Profile_Id";
	public static final String bindCardPanNumberKey = "Bind_Card_Pan_Number";
	public static final String bindCardExpiryDateKey = "Bind_Card_Expiry_Date";
	public static final String bindCardDebitCreditCardIdKey = "Bind_Card_DebitCredit_Card_Id";

	public static final String webviewDataIntentKey = "Webview_Data_Intent";
	public static final String webviewBaseUrlIntentKey = "Webview_Base_Url_Intent";
	public static final String webviewSelectedCardIdKey = "Webview_Selected_Card_Id";
	public static final String webviewModeKey = "Webview_Mode";
	public static final String otpIsSuccessIntentKey = "Otp_Is_Success_Intent";
	public static final String bindCardTypeModeKey = "Bind_Card_Type_Mode";
	public static final String paynowQrKey = "Paynow_QR";
	public static final String topUpModelVoKey = "TopUp_Model_Vo";
	public static final String cardDetailTopUpModelKey = "Card_Detail_TopUp_Model_VO";
	public static final String cardDetailBindCardModelKey = "Card_Detail_BindCard_Model_VO";
	public static final String cardDetailIsLinkCardKey = "Card_Detail_Is_Link_Card";
	public static final String cardDetailBankFieldListKey = "Card_Detail_Bank_Field_List";
	public static final String cardScannerIsCardOcrKey = "Card_Scanner_Is_Card_Ocr";
	public static final String cdcvmViewTypeIntentKey = "CDCVM_View_Type_Intent";
	public static final String nfcSelectedCardIdKey = "NFC_Selected_Card_Id";
	public static final String cardDetailTypeKey = "Card_Detail_Type";
	public static final String cardPinViewTypeIntentKey = "Card_Pin_View_Type_Intent";
	public static final String highLimitTextScannerIsFrontKey = "High_Limit_Text_Scanner_Is_Front";
	public static final String highLimitUserProfileIdentificationNoKey = "High_Limit_User_Profile_Identification_No";
	public static final String highLimitUserProfileIdentificationTypeIdKey = "High_Limit_User_Profile_Identification_type_id";
	public static final String highLimitUserProfileFullNameKey = "High_Limit_User_Profile_Full_Name";
	public static final String highLimitConfirmImageFromServerKey = "High_Limit_Confirm_Image_From_Server";
	public static final String highLimitConfirmImageSelfieKey = "High_Limit_Confirm_Image_Selfie";
	public static final String ekycTipsDialogTypeKey = "EKYC_Tips_Dialog_Type";

	public static final String ekycImageConfirmationRetakeKey = "Ekyc_Image_Confirmation_Retake";
}
