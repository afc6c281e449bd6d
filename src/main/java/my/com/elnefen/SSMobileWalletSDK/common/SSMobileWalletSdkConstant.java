/*
 * Holds the SDK version string and the error codes the wallet SDK reports, each a string constant
 * grouped by feature area under a heading comment. Codes are decimal digit strings, not integers,
 * so they match by exact text with equals, and a leading zero or space would make a different
 * code. Every value in the class is unique, so each code maps back to one constant name.
 */
package my.com.elnefen.SSMobileWalletSDK.common;

/**
 * Only static final fields; refer to them through the class name.
 */
public class SSMobileWalletSdkConstant {

    /**
     * String.valueOf makes this the text 21402, but a method call is not a compile-time constant,
     * so classes that use it read the current value at run time instead of a copy made when they
     * were compiled.
     */
    public static final String               WALLET_SDK_VERSION                                                  = String.valueOf(21402);
    /**
     * A literal, so unlike the version this and each error code below are compile-time constants:
     * other classes get the text copied in when they are built, and changing a value here means
     * rebuilding them too.
     */
    public static final String               WALLET_ERROR_DOMAIN                                                 = "SSMobileWalletSdkErrorDomain";

    // wallet sdk error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_PARAM_VALUE                    = "80001";
    /**
     * The general group runs 80000 to 80015, then 80018 and 80019; 80000 is listed after 80001, so
     * order in the file does not follow value.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_ACTION_NOT_PERMITTED                   = "80000";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_WALLET_ID                      = "80002";
    /**
     * The invalid-ID codes for wallet, card and profile are 80002, 80003 and 80006, separate from
     * 80013, which is named for a duplicated wallet ID.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_CARD_ID                        = "80003";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_BARCODE_DATA                   = "80004";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_AMOUNT_EMV_FORMAT              = "80005";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_PROFILE_ID                     = "80006";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_EMAIL_ADDRESS                  = "80007";
    /**
     * 80008 and 80011 both concern balance amount, the second named for transfers; top-up limit
     * checks use their own 8020x codes further down.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_BALANCE_AMOUNT                 = "80008";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TRANSACTION_FEATURE_NOT_SUPPORTED      = "80009";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_ACCOUNT_FEATURE_NOT_SUPPORTED          = "80010";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_BALANCE_AMOUNT_FOR_TRANSFER    = "80011";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_EMPTY_CONTACT_LIST                     = "80012";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_DUPLICATED_WALLET_ID                   = "80013";
    /**
     * Named for a user who is not logged in, and distinct from session timeout, 2002, below.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_USER_NOT_LOGGED_IN                     = "80014";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_FULL_NAME                      = "80015";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_IDENTITY_TYPE_AND_NATIONALITY_COUNTRY_CODE_MISMATCH     = "80018";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_DOB                            = "80019";

    // account error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_SETTINGS_INVALID_CHANGE    = "80810";
    /**
     * The 8081x values are spread over three places: 80810 and 80811 here, 80812 under retrieve
     * card replacement details, and 80813 to 80815 after it.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_REPLACEMENT_INVALID_DATA          = "80811";

    // cdcvm error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CDCVM_PIN_HAS_BEEN_SETUP               = "80100";
    /**
     * The CDCVM codes 80100 to 80104 and the card PIN codes 80105 to 80109 follow the same order,
     * so each card PIN code is its CDCVM counterpart plus 5, for example blocked 80103 and 80108.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CDCVM_PIN_HAS_NOT_BEEN_SETUP           = "80101";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CDCVM_MAX_RETRY_REACHED                = "80102";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CDCVM_BLOCKED                          = "80103";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CDCVM_NOT_PERFORMED                    = "80104";

    /**
     * Start of the card PIN set; keep it in step with the CDCVM set above if either gains a
     * member.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_PIN_HAS_BEEN_SETUP                = "80105";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_PIN_HAS_NOT_BEEN_SETUP            = "80106";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_MAX_RETRY_REACHED                 = "80107";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_PIN_BLOCKED                       = "80108";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CARD_NOT_PERFORMED                     = "80109";


    /**
     * From here to the withdrawal group the values leave the 80000 range, mixing four- and
     * five-digit codes such as 50004, 2002 and 9999.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_REGISTER_ONLINE_PAYMENT                = "50004";

    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_SESSION_TIMEOUT_EXCEPTION              = "2002";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_APP_VERSION_EXCEPTION          = "5020";

    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_PROCESS_PAYLOAD_NULL                   = "9301";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_HASH                           = "9999";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_MOBILE_UNEXPECTED_EXCEPTION            = "9994";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_UNRECOVERABLE_EXCEPTION                = "1002";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_SERVER_UNEXPECTED_EXCEPTION            = "9996";
    /**
     * The value is also written into the name, so changing one without the other leaves them out
     * of step.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_HOST_ERROR_20109                       = "20109";
    /**
     * Device and environment codes take 9950 to 9959 plus 9990: location 9950, 9951 and 9953,
     * Google Play services 9952, fingerprint 9955 to 9959; no constant uses 9954.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_DEVICE_ROOTED                          = "9990";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_FINGERPRINT_NOT_SUPPORTED              = "9955";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_FINGERPRINT_NOT_ENROLLED               = "9956";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_FINGERPRINT_NOT_ENABLED_KEYGUARD_SECURED  = "9957";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_FINGERPRINT_KEY_INVALIDATED            = "9958";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_FINGERPRINT_UNEXPECTED_EXCEPTION       = "9959";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_GOOGLE_PLAY_SERVICES_NEED_UPDATE       = "9952";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_LOCATION_PERMISSION_DISABLED           = "9950";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_LOCATION_SERVICE_DISABLED              = "9951";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_MOCK_LOCATION_DETECTED                 = "9953";


    // withdrawal error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_WITHDRAWAL_INSUFFICIENT_BALANCE    = "80300";
    /**
     * Withdrawal codes run 80300 to 80302; the request-ID mismatch here has a spending counterpart
     * at 80500.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_WITHDRAWAL_MAX_AMOUNT_EXCEEDED     = "80301";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_WITHDRAWAL_MISMATCH_TRANSACTION_REQUEST_ID     = "80302";

    // CHANGE CARD Status error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_STATUS_ACTION_NOT_ALLOWED     = "80800";
    /**
     * Card status changes use 80800 and 80801 for the action and status in general, and 80802 to
     * 80804 for terminate, suspend and activate by name.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_STATUS_NOT_ALLOWED     = "80801";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_STATUS_TERMINATE_ACTION_NOT_ALLOWED     = "80802";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_STATUS_SUSPEND_ACTION_NOT_ALLOWED     = "80803";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_CHANGE_CARD_STATUS_ACTIVATE_ACTION_NOT_ALLOWED     = "80804";

    // Retrieve CardReplacementDetails
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_RETRIEVE_CARD_REPLACEMENT_DETAILS_INVALID_DATA  = "80812";

    /**
     * 80813 to 80815 continue the 8081x sequence after the replacement-details code but have no
     * heading of their own.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_CARD_SCHEME_TYPE   = "80813";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_INVALID_CARD_NAME           = "80814";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_VISA_LIMIT_ZERO             = "80815";

    // Pre Auth Check Status
    public static final String                SSMOBILEWALLETSDK_ERROR_CODE_PRE_AUTH_CHECK_STATUS_TRANSACTION_PENDING = "80600";

    // Spending Passthrough Check Status
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_SPENDING_PASSTHROUGH_CHECK_STATUS_TRANSACTION_PENDING = "80400";
    /**
     * Named for spending but apart from the passthrough value 80400. Each flow has its own pending
     * code, 80201 top up, 80400 spending passthrough and 80600 pre-auth, so a pending check must
     * use the one for its flow.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_SPENDING_MISMATCH_TRANSACTION_REQUEST_ID = "80500";

    // Top Up Check Status
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_CHECK_STATUS_BALANCE_EXCEED_MAX_LIMIT = "80200";
    /**
     * Top-up codes run 80200 to 80205 without gaps; 80200 and 80202 both concern the balance
     * maximum, one for check status and one for the amount.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_CHECK_STATUS_TRANSACTION_PENDING       = "80201";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_AMOUNT_EXCEED_BALANCE_MAX_LIMIT        = "80202";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_AMOUNT_BELOW_CARD_MIN                  = "80203";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_SOURCE_INVALID_CARD_ID                = "80204";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_TOP_UP_METHOD_NOT_SUPPORTED                   = "80205";

    // Advance to Premium error
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_ACCOUNT_VERIFIED                = "80700";
    /**
     * Advance-to-premium codes run 80700 to 80707 with no constant at 80704; the ekyc-named codes
     * share this range.
     */
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_ACCOUNT_NOT_VERIFIED            = "80701";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_ACCOUNT_NOT_ALLOW_UPGRADE_PREMIUM = "80702";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_EKYC_BLOCKED                    = "80703";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_EKYC_PENDING                    = "80705";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_EKYC_PASSPORT_EXPIRED           = "80706";
    public static final String               SSMOBILEWALLETSDK_ERROR_CODE_EKYC_MALAYSIAN_PASSPORT         = "80707";


}
