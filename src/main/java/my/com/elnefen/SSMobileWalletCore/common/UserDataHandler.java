/*
 * Caches the signed-in user's wallet data and server settings in memory, backed by
 * StorageUtil.SharedPreferences. The storage groups are SSMOBILEWALLETCORE_USER, _USER_SETTING,
 * _APP_SETTING and _TRX_REQUEST_ID. Most getters load a field from storage when it is null or
 * empty and answer from memory afterwards, while setters write storage and the field together.
 * Each storage call passes the key from getStorageKey, so almost every accessor can fail with
 * SSError when CipherManager cannot supply that key. applyParameters turns the server's id/value
 * parameter list into stored settings and feature DAOs. clearUserData wipes the user groups and a
 * chosen set of cached fields.
 */
package my.com.elnefen.SSMobileWalletCore.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.AccountFeatureSupportedDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BankDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.CurrencyFormatDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.QuickLinksSupportedDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionFeatureSupportedDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserCertificateDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.ViewNewCardHistoryVO;
import wallet.card.CardDataException;
import wallet.card.CardScanException;

import org.junit.Assert;

/**
 * Meant to exist once per process: the static field records the handler that getInstance obtained
 * from WalletSessionManager, and the constructor asserts that field is still null.
 */
public class UserDataHandler
{
    /**
     * Set by getInstance and nulled by resetInstance; because the constructor asserts it is null,
     * building a handler after getInstance has stored a non-null one throws AssertionError until
     * resetInstance runs.
     */
    private static UserDataHandler instance = null;

    /**
     * Cached string fields hold the raw stored text; null or empty means not loaded, so the
     * matching getter goes to storage on its next call, while any other text stays cached until
     * its setter or clearUserData changes it.
     */
    private String transactionTimeout;
    private String passportExpiryMonths = null;
    /**
     * List fields are cached whole; setters keep a reference to the caller's list object, so
     * changes the caller later makes to that list show through the getter without another write.
     */
    private List<String> currencyTypes = null;
    private List<String> countryCodes = null;
    private String topUpMinAmount = null;
    private String topUpResponseUrl = null;
    private String topUpCancelUrl = null;
	private String topUpProcessUrl = null;
    private String myInfoResponseUrl = null;
	/**
	 * Read by isCdcvmSynced, the one flag here whose missing value reads as true rather than
	 * false.
	 */
	private String cdcvmSynced = null;

	private String refereeRewardAmount = null;
	private String referrerRewardAmount = null;

	private String superksResponseUrl = null;

	private String partnerCode = null;
	private String superksUrl = null;
	private String partnerId = null;

    private String creditLimit;
	private String emoneyMinAmount = null;
	private String emoneyMaxAmount = null;
	private String pinBlockFormat = null;

	private String topUpProcessingFee = null;

	private String withdrawalMinAmount = null;
	private String blacklistedCountry = null;

	private String retryEkycEnabled;

	private String retryEkycAndroidThreshold ;

	private String topupChargeEnabled;

	private String topupPaymentGateway;

	/**
	 * Filled lazily by getOcrMatchAccuracy, which falls back to defaultOcrMatchAccuracy and caches
	 * that fallback as well.
	 */
	private String ocrMatchAccuracy = null;

	/**
	 * Fallback for getOcrMatchAccuracy only; applyParameters stores "70" when id 430 is absent, so
	 * "85" appears only while no value is stored under that key.
	 */
	private final String defaultOcrMatchAccuracy = "85";

	private String udid = null;
	private String haid = null;
	private String dmk = null;
	private String notificationToken = null;
	private String walletId = null;
	private String loginId = null;
	private String loginIdType = null;
	/**
	 * Holds what setCdcvm stored, which is the output of CipherManager.encrypt rather than the
	 * plain argument; hasCdcvm only tests it for emptiness.
	 */
	private String cdcvm = null;
	private String loggedIn = null;
	/**
	 * Once loaded, the same object is returned on each call, so updateSuperksId can change it in
	 * place and then persist it.
	 */
	private UserProfileDAO userProfile = null;
	/**
	 * The list that saveCard, removeCard and the find methods work on; getCardById and
	 * updateWalletCard use walletAgentCards instead.
	 */
	private List<WalletCardDAO> cardList = null;
	private List<WalletCardDAO> walletAgentCards = null;
	private List<WalletCardDAO> favouriteCards = null;
	private List<WalletCardDAO> issueNewCards = null;
	private List<UserProfileDAO> p2pContacts = null;
	private List<ParameterDAO> withdrawalBanks = null;
	private List<ParameterDAO> topupMethods = null;
	private List<BankDAO> gatewayBanks = null;
	private List<ParameterDAO> preauthMethods = null;
	private List<BillPaymentDetailDAO> billPayments = null;
	private List<BillPaymentDetailDAO> favouriteBillPayments = null;
	private List<UserProfileDAO> supplementaryCards = null;
	private List<CurrencyFormatDAO> currencyFormats = null;
	private List<NotificationDAO> notifications = null;
    private String latestNotificationTime = null;
	/**
	 * Three states: null or empty means unset (hasFingerPrint false), "false" means set but off,
	 * and "true" means on.
	 */
	private String fingerPrintEnabled = null;
	private String permissionPrompted = null;
	private String firstSpendingPrompted = null;
	private String verifiedP2pContacts = null;
	private String homeTutorialShown = null;
	private String topupSuccessTutorialShown = null;
	/**
	 * Counters are kept as decimal strings and parsed by their getters, so a setter call such as
	 * setCdcvmRetryCount(2) caches "2".
	 */
	private String cdcvmRetryCount = null;
	private String pushReminderShown = null;
	private String pushReminderCount = null;
	private String locationReminderShown = null;
	private String locationReminderCount = null;
	private String topUpBeginProcess = null;
	private String spendingBeginProcess = null;
	private String bindCardBeginProcess = null;
	private String preauthBeginProcess = null;
	private String myInfoBeginProcess = null;
	private String appUniqueName = null;
	private String defaultLocale = null;
	private String webCdcvmBlocked = null;
	private String unblockCdcvm = null;
	/**
	 * Built by applyTransactionFeatures from a bar-separated id list and read through
	 * getTransactionFeatures and hasTransactionFeature.
	 */
	private TransactionFeatureSupportedDAO transactionFeatures = null;

	private String showSuperksNotification = null;

	/**
	 * Built by applyAccountFeatures; getAccountFeatures returns an empty DAO instead of null when
	 * nothing is stored.
	 */
	private AccountFeatureSupportedDAO accountFeatures = null;
	private QuickLinksSupportedDAO quickLinks = null;

	/**
	 * Certificates load lazily like the profile and stay null when storage returns nothing, unlike
	 * the feature DAOs.
	 */
	private UserCertificateDAO userCert = null;

	private UserCertificateDAO userPinCert = null;

	private String allowIssueCard = null;

	private String showEnableOobScreen = null;

	private String languageLocale = null;

	/**
	 * getViewNewCardHistory reloads this from storage on every call, so the field only mirrors the
	 * most recent read or write.
	 */
	private ViewNewCardHistoryVO viewNewCardHistory = null;
	/**
	 * Getters for fields that start with a non-empty value return it without touching storage
	 * until the matching setter runs on this instance. For example, getHceTimeout gives "60" even
	 * when storage holds another value from an earlier applyParameters.
	 */
	private String ekycCounter = null;
	private String ocrAccuracy = null;
	private String hceTimeout = "60";
	private String allowPremiumUpgrade = "false";
	private String ekycRetryCount = null; // default 0
	private String lastEkycDate = null;
	/**
	 * Holds the encrypted form produced by setCardPin, as oldCardPin does for setOldCardPin; the
	 * protected getters hand back that form unchanged.
	 */
	private String cardPin = null;
	private String oldCardPin = null;
	/**
	 * Read by isCartPinRetryExceeded, which trips at 3.
	 */
	private String cartPinRetryCount = null;

	private String visaActivatedPrompted = null;

	/**
	 * isApplyCardEnabled and the other multiple-card flags start empty, so they read storage on
	 * first use.
	 */
	private String  applyCardEnabled = null;
	private String  preissueCardEnabled = null;
	private String  multipleCardEnabled = null;
	private String  multipleCardSharedBalance = null;
	private String  multipleCardPartitionBalance = null;

	/**
	 * Stored in the USER_SETTING group, so clearUserData's clearAll removes it from storage as
	 * well as from memory.
	 */
	private String  ekycBlockLifetime = null;

    // ======================================================
    // Constructor
    // ======================================================
    public UserDataHandler()
    {
        //******************************************************
        // Enforce singleton pattern
        //******************************************************
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Tears down in a fixed order: the session manager first, then the CipherManager instance,
     * then the static reference, so the constructor's assertion accepts a new handler afterwards.
     */
    public static void resetInstance()
    {
        final String METHOD_NAME = "resetInstance";

        // Checks for a logger before asking its level, so this runs even when CoreEnvironment has
        // no core logger.
        if (CoreEnvironment.getCoreLogger()!=null&&CoreEnvironment.getCoreLogger().isDebugEnabled()) {
            CoreEnvironment.getCoreLogger().verbose("====== SSMobileWalletCoreUserDataHandler - " + METHOD_NAME + " ======");
        }

        WalletSessionManager.resetInstance();

        // Clear CipherManager
        CipherManager.clearInstance();

        instance = null;
    }

    /**
     * Creates nothing itself: every call overwrites the static field with whatever
     * WalletSessionManager.getInstance2 returns, so the answer follows the session manager rather
     * than any state kept in this class.
     */
    public static UserDataHandler getInstance()
    {
        instance = WalletSessionManager.getInstance2();

        return instance;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case; null, empty or other text reads
     * as false, and a cached non-empty value is reused without touching storage.
     */
    public boolean isVisaActivatedPrompted() throws SSError
    {
        if (StringFormatUtil.isEmptyString(visaActivatedPrompted )) {

            visaActivatedPrompted  = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
                    "KEY_USER_SETTINGS_VISA_ACTIVATED_PROMPTED",
                    getStorageKey());
        }

        return Boolean.parseBoolean(visaActivatedPrompted);
    }

    /**
     * Loads the stored objects and copies them into a new ArrayList, casting each to ParameterDAO;
     * a stored element of another type would throw ClassCastException at the cast.
     */
    public List<ParameterDAO> getPreauthMethods() throws SSError {

        if (preauthMethods == null){
            List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
                    "KEY_USER_PREAUTH_METHOD_LIST",
                    ParameterDAO.class.getName(),
                    getStorageKey());

            // When storage returns null the field stays null, so each later call tries storage
            // again; an empty stored list is cached as an empty list and not reloaded.
            if (list != null) {
                ArrayList<ParameterDAO> list2 = new ArrayList<>();
                for (Object element : list){
                    list2.add((ParameterDAO)element);
                }
                preauthMethods = list2;
            } else {
                preauthMethods = null;
            }
        }
        return preauthMethods;
    }

    /**
     * Kept in the USER_SETTING group and set through setVerifiedP2pContacts; clearUserData resets
     * both the field and the stored value.
     */
    public boolean isVerifiedP2pContacts() throws SSError
    {
        if (StringFormatUtil.isEmptyString(verifiedP2pContacts)) {

            verifiedP2pContacts = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
                    "KEY_USER_SETTINGS_IS_VERIFIED_P2P_CONTACT_LIST",
                    getStorageKey());
        }

        return Boolean.parseBoolean(verifiedP2pContacts);
    }

    /**
     * Not cached: each call reads the TRX_REQUEST_ID group and turns an empty string into null, so
     * callers need one null check. clearUserData does not clear that group, so the id survives a
     * user data wipe.
     */
    public String getPreauthRequestId() throws SSError {
        String value;

        value = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
                "SSMOBILEWALLETCORE_TRX_REQUEST_ID_PREAUTH",
                getStorageKey());

        if (value == null || StringFormatUtil.isEmptyString(value) == true) {
            value = null;
        }

        return value;

    }

	/**
	 * Written through setWebCdcvmBlocked or its alias setCdcvmUpdateRequired; any value other than
	 * "true" reads as false.
	 */
	public boolean isWebCdcvmBlocked() throws SSError
	{
		if (StringFormatUtil.isEmptyString(webCdcvmBlocked)) {

			webCdcvmBlocked = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_IS_WEB_CDCVM_BLOCKED",
					getStorageKey());
		}

		return Boolean.parseBoolean(webCdcvmBlocked);
	}

	/**
	 * Returns 0 when storage yields null or empty. Example: stored "2" gives 2 and stays cached
	 * until setPushReminderCount or clearUserData; a stored non-numeric string makes
	 * Integer.valueOf throw NumberFormatException, which is not an SSError.
	 */
	public int getPushReminderCount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(pushReminderCount)) {

			pushReminderCount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_COUNT",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(pushReminderCount) ? 0 : Integer.valueOf(pushReminderCount);
	}

	/**
	 * Storage is written before the field, so when getStorageKey throws SSError the cached amount
	 * keeps its earlier value; applyParameters calls this with "0" when id 302 is absent.
	 */
	public void setEmoneyMaxAmount(String aAmount) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_EMONEY_MAX_AMOUNT",
				aAmount,
				getStorageKey());

		this.emoneyMaxAmount = aAmount;
	}

	/**
	 * When storage has no object, a new empty QuickLinksSupportedDAO is returned without being
	 * cached, so callers never get null and the next call tries storage again.
	 */
	public QuickLinksSupportedDAO getQuickLinks() throws SSError
	{
		if (quickLinks == null)
		{
			quickLinks =  (QuickLinksSupportedDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_QUICK_LINKS_TYPE_LIST",
					QuickLinksSupportedDAO.class.getName(),
					getStorageKey());
		}

		return quickLinks == null ? new QuickLinksSupportedDAO() : quickLinks;
	}

	/**
	 * Written by applyParameters from id 304 with a default of "0"; clearUserData does not reset
	 * this cached field.
	 */
	public void setEmoneyMinAmount(String aAmount) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_EMONEY_MIN_AMOUNT",
				aAmount,
				getStorageKey());

		this.emoneyMinAmount = aAmount;
	}

	/**
	 * Lives in the USER group under a key without the KEY_USER_ prefix; set through
	 * setShowSuperksNotification and reset by clearUserData.
	 */
	public boolean isShowSuperksNotification() throws SSError
	{
		if (StringFormatUtil.isEmptyString(showSuperksNotification)) {

			showSuperksNotification = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_SHOULD_SHOW_SUPERKS_NOTIFICATION",
					getStorageKey());
		}

		return Boolean.parseBoolean(showSuperksNotification);
	}

	/**
	 * Takes the raw server string; isMultipleCardEnabled later treats anything other than "true"
	 * in any case as false. applyParameters and setConfigParam426 both write through here.
	 */
	public void setMultipleCardEnabled(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_MULTIPLE_CARD_ENABLED",
				value,
				getStorageKey());

		this.multipleCardEnabled = value;
    }

	/**
	 * Written through setUnblockCdcvm or its alias setCdcvmResetRequired.
	 */
	public boolean isUnblockCdcvm() throws SSError
	{
		if (StringFormatUtil.isEmptyString(unblockCdcvm)) {

			unblockCdcvm = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_SHOULD_UNBLOCK_CDCVM",
					getStorageKey());
		}

		return Boolean.parseBoolean(unblockCdcvm);
    }

	/**
	 * Stores the raw string from id 428 or setConfigParam428; isMultipleCardPartitionBalance
	 * parses it.
	 */
	public void setMultipleCardPartitionBalance(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_MULTIPLE_CARD_PARTITION_BALANCE",
				value,
				getStorageKey());

		this.multipleCardPartitionBalance = value;
	}

	/**
	 * A value of "null", which setShowEnableOobScreen stores for a null Boolean, reads as false
	 * here.
	 */
	public boolean isShowEnableOobScreen() throws SSError
	{
		if (StringFormatUtil.isEmptyString(showEnableOobScreen)) {

			showEnableOobScreen = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_SHOW_ENABLE_OOB_SCREEN",
					getStorageKey());
		}

		return Boolean.parseBoolean(showEnableOobScreen);
	}

	/**
	 * Stores the raw string from id 427 or setConfigParam427; the shared and partition flags are
	 * independent keys.
	 */
	public void setMultipleCardSharedBalance(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_MULTIPLE_CARD_SHARED_BALANCE",
				value,
				getStorageKey());

		this.multipleCardSharedBalance = value;
	}

	/**
	 * Kept in USER_SETTING, but clearUserData does not reset this cached field, so a cached value
	 * outlives the storage wipe.
	 */
	public boolean isSpendingBeginProcess() throws SSError
	{
		if (StringFormatUtil.isEmptyString(spendingBeginProcess)) {

			spendingBeginProcess = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_IS_SPENDING_BEGIN_PROCESS",
					getStorageKey());
		}

		return Boolean.parseBoolean(spendingBeginProcess);
	}

	/**
	 * The key string must stay identical to the one getMyInfoResponseUrl reads, spelling included,
	 * or the getter reads a different entry.
	 */
	public void setMyInfoResponseUrl(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
            	"KEY_USER_PARAM_MY_INFO_RESPONSE_UR",
            	value,
                getStorageKey());

            this.myInfoResponseUrl = value;
    }

	/**
	 * Same pattern as the other request ids: no cache, and empty storage becomes null.
	 */
	public String getSpendingRequestId() throws SSError {
		String value;

		value = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_SPENDING",
				getStorageKey());

		if (value == null || StringFormatUtil.isEmptyString(value) == true) {
			value = null;
		}

		return value;
	}

	/**
	 * applyParameters calls this only when id 412 arrived, so a list without it keeps the stored
	 * code.
	 */
	public void setPartnerCode(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_PARTNER_CODE",
				value,
				getStorageKey());

		this.partnerCode = value;
    }

	/**
	 * The list getProfileByWalletId searches; storing is done by setSupplementaryCards and its two
	 * aliases.
	 */
	public List<UserProfileDAO> getSupplementaryCards() throws SSError {

		if (supplementaryCards == null)
		{
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_SUPPLEMENTARY_WALLET_CARD_LIST",
					UserProfileDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<UserProfileDAO> list2 = new ArrayList<UserProfileDAO>();
				for (Object element : list){
					list2.add((UserProfileDAO)element);
				}
				supplementaryCards = list2;
			} else {
				supplementaryCards = null;
			}
		}
		return supplementaryCards;
	}

	/**
	 * applyParameters calls this only when id 411 arrived; clearUserData does not reset the cached
	 * field.
	 */
	public void setPartnerId(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_PARTNER_ID",
				value,
				getStorageKey());

		this.partnerId = value;
	}

    /**
     * Set through setTopUpBeginProcess; a stored "true" keeps reading true until that setter or
     * clearUserData changes it.
     */
    public boolean isTopUpBeginProcess() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpBeginProcess)) {

            topUpBeginProcess = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
                                                                        "KEY_USER_SETTINGS_IS_TOP_UP_BEGIN_PROCESS",
                                                                        getStorageKey());
        }

        return Boolean.parseBoolean(topUpBeginProcess);
    }

    /**
     * The list getCardById searches and updateWalletCard rewrites; it is separate from the list
     * behind getCardList.
     */
    public List<WalletCardDAO> getWalletAgentCards() throws SSError
    {

        if (walletAgentCards == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_WALLET_AGENT_CARD_LIST",
					WalletCardDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<WalletCardDAO> list2 = new ArrayList<WalletCardDAO>();
				for (Object element : list){
					list2.add((WalletCardDAO)element);
				}
				walletAgentCards = list2;
			} else {
				walletAgentCards = null;
			}
        }
        return walletAgentCards;
    }

	/**
	 * hasTopUpMethod reads the cached field directly, so this getter, or setTopupMethods, has to
	 * run before that check can see stored methods.
	 */
	public List<ParameterDAO> getTopupMethods() throws SSError
	{
		if (topupMethods == null)
		{
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_TOPUP_METHOD_LIST",
                                                                             ParameterDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<ParameterDAO> list2 = new ArrayList<ParameterDAO>();
				for (Object element : list){
					list2.add((ParameterDAO)element);
				}
				topupMethods = list2;
			} else {
				topupMethods = null;
			}
		}
		return topupMethods;
	}

	/**
	 * Returns 0 when nothing is stored; setLocationReminderCount writes the same key in
	 * USER_SETTING.
	 */
	public int getLocationReminderCount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(locationReminderCount)) {

			locationReminderCount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_LOCATION_SERVICE_REMINDER_COUNT",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(locationReminderCount) ? 0 : Integer.valueOf(locationReminderCount);
	}

	/**
	 * Uncached read of the top-up request id; empty storage becomes null.
	 */
	public String getTopupRequestId() throws SSError {
		String value;

		value = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_TOP_UP",
				getStorageKey());

		if (value == null || StringFormatUtil.isEmptyString(value) == true) {
			value = null;
		}

		return value;
	}

	/**
	 * Returns whatever storage holds, which may be null; isCurrentLoginId compares against this
	 * ignoring case.
	 */
	public String getLoginId() throws SSError
	{
		if (StringFormatUtil.isEmptyString(loginId)) {

			loginId = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_LOGINID",
					getStorageKey());
		}

		return loginId;
	}

	/**
	 * Stored in the USER group and cleared in memory by clearUserData.
	 */
	public String getUdid() throws SSError
	{
		if (StringFormatUtil.isEmptyString(udid)) {

			udid = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_UDID",
					getStorageKey());
		}

		return udid;
	}

	/**
	 * Stored as a decimal string by setLoginIdType; empty gives 0 and non-numeric text throws
	 * NumberFormatException.
	 */
	public int getLoginIdType() throws SSError
	{
		if (StringFormatUtil.isEmptyString(loginIdType)) {

			loginIdType = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_LOGINID_TYPE",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(loginIdType) ? 0 : Integer.valueOf(loginIdType);
	}

	/**
	 * Each storage call in this class obtains its key here, so a CipherManager failure surfaces as
	 * SSError from the accessor that was called. CardDataException maps to code "9001" and
	 * CardScanException to "9994".
	 */
	protected String getStorageKey() throws SSError
	{
		String storageKey;

		try
		{
			// Enforce a check on user data
			storageKey = CipherManager.getInstance().getStorageKey();

		} catch (CardDataException e) {
            // Logs only the exception's simple class name, and only when a logger with debug
            // enabled exists.
            if (CoreEnvironment.getCoreLogger()!=null&&CoreEnvironment.getCoreLogger().isDebugEnabled()) {
                CoreEnvironment.getCoreLogger().debug("Check user data existence error : " + e.getClass().getSimpleName());
            }
			// Domain, type and code are fixed and the remaining arguments are null, so this error
			// carries no message text.
			throw new SSError("SSMobileWalletCoreErrorDomain",
                    SSErrorType.SSErrorTypeApplication,
                    "9001",
					null,
					null,
					null,
					null);
		} catch (CardScanException e2) {
            if (CoreEnvironment.getCoreLogger()!=null&&CoreEnvironment.getCoreLogger().isDebugEnabled()) {
                CoreEnvironment.getCoreLogger().debug("Check user data existence error : " + e2.getClass().getSimpleName());
            }
			// Unlike the 9001 case, this error carries a message string looked up through
			// WalletSdkRuntime's context resources.
			throw new SSError("SSMobileWalletCoreErrorDomain",
                    SSErrorType.SSErrorTypeApplication,
                    "9994",
					null,
					WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
					null,
					null);
		}

		return storageKey;
	}

	/**
	 * Uncleared by clearUserData in memory, like the other MyInfo, pre-auth and bind card progress
	 * flags.
	 */
	public boolean isMyInfoBeginProcess() throws SSError
	{
		if (StringFormatUtil.isEmptyString(myInfoBeginProcess)) {

			myInfoBeginProcess = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_IS_MYINFO_BEGIN_PROCESS",
					getStorageKey());
		}

		return Boolean.parseBoolean(myInfoBeginProcess);
	}

	/**
	 * Falls back to "en" without caching it, so a value stored later is still found. Example:
	 * nothing stored gives "en"; after setDefaultLocale("ms") it gives "ms".
	 */
	public String getDefaultLocale() throws SSError
	{
		if (StringFormatUtil.isEmptyString(defaultLocale)) {

			defaultLocale = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_DEFAULT_LOCALE",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(defaultLocale) ? "en" : defaultLocale;
	}

	/**
	 * Uncached read of the MyInfo request id; empty storage becomes null.
	 */
	public String getMyInfoRequestId() throws SSError {
		String value;

		value = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_MYINFO",
				getStorageKey());

		if (value == null || StringFormatUtil.isEmptyString(value) == true) {
			value = null;
		}

		return value;
	}


	/**
	 * Can return null when nothing is stored, since no empty certificate is substituted.
	 */
	public UserCertificateDAO getUserPinCert() throws SSError
	{

		if (userPinCert == null)
		{
			userPinCert = (UserCertificateDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_USER_PIN_CERT",
					UserCertificateDAO.class.getName(),
					getStorageKey());
		}

		return userPinCert;
	}

    /**
     * clearUserData does not reset this cached field, so a loaded token keeps answering from
     * memory after the wipe.
     */
    public String getNotificationToken() throws SSError
    {
        if (StringFormatUtil.isEmptyString(notificationToken)) {

            notificationToken = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                        "KEY_USER_NOTIFICATION_TOKEN",
                                                                        getStorageKey());
        }

        return notificationToken;
    }

    /**
     * Returns the same cached object on each call once loaded, or null when storage has no
     * profile.
     */
    public UserProfileDAO getUserProfile() throws SSError
    {
        if (userProfile == null)
        {
            userProfile =  (UserProfileDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
                                                                                "KEY_USER_USER_PROFILE",
                                                                                UserProfileDAO.class.getName(),
                                                                                getStorageKey());
        }

        return userProfile;
    }

	/**
	 * No fallback here; applyParameters stores "80" when id 420 is absent, so null appears only
	 * before parameters are applied.
	 */
	public String getOcrAccuracy() throws SSError
	{
		if (StringFormatUtil.isEmptyString(ocrAccuracy)) {

			ocrAccuracy = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_OCR_ACCURACY",
					getStorageKey());
		}

		return ocrAccuracy;
	}

	/**
	 * Always reads storage and overwrites the cached field, so this getter never answers from
	 * memory.
	 */
	public ViewNewCardHistoryVO getViewNewCardHistory() throws SSError
	{
		viewNewCardHistory = (ViewNewCardHistoryVO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_VIEW_NEW_CARD_HISTORY",
				ViewNewCardHistoryVO.class.getName(),
				getStorageKey());

		return viewNewCardHistory;
	}

    /**
     * applyParameters calls this with null when id 402 is absent, which stores null and leaves the
     * field null, so the getter reloads from storage next time.
     */
    public void setTopUpCancelUrl(String value) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_TOP_UP_CANCEL_URL",
                                                value,
                                                getStorageKey());

        this.topUpCancelUrl = value;
    }

    /**
     * getWalletId is an alias for this; isWalletIdMatch and isWalletSessionValid compare against
     * its result.
     */
    public String getWalletId2() throws SSError
    {
        if (StringFormatUtil.isEmptyString(walletId)) {

            walletId = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                               "KEY_USER_WALLETID",
                                                               getStorageKey());
        }

        return walletId;
    }

	/**
	 * Returns the stored encrypted form produced by setOldCardPin, not a plain PIN.
	 */
	protected String getOldCardPin() throws SSError
	{
		if (StringFormatUtil.isEmptyString(oldCardPin)) {

			oldCardPin = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_OLD_CARD_PIN",
					getStorageKey());
		}

		return oldCardPin;
	}

    /**
     * Same copy-and-cast load as the other list getters; null from storage stays null and is
     * retried next call.
     */
    public List<ParameterDAO> getWithdrawalBanks() throws SSError
    {
        if (withdrawalBanks == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_WITHDRAWAL_BANK_LIST",
					ParameterDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<ParameterDAO> list2 = new ArrayList<ParameterDAO>();
				for (Object element : list){
					list2.add((ParameterDAO)element);
				}
				withdrawalBanks = list2;
			} else {
				withdrawalBanks = null;
			}
        }
        return withdrawalBanks;
    }

    /**
     * Loads UserProfileDAO entries; setP2pContacts replaces the whole stored list.
     */
    public List<UserProfileDAO> getP2pContacts() throws SSError
    {
        if (p2pContacts == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_P2P_CONTACT_LIST",
					UserProfileDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<UserProfileDAO> list2 = new ArrayList<UserProfileDAO>();
				for (Object element : list){
					list2.add((UserProfileDAO)element);
				}
				p2pContacts = list2;
			} else {
				p2pContacts = null;
			}
        }
        return p2pContacts;
    }

	/**
	 * Trips at three or more. Example: a stored count of 2 gives false, 3 gives true; nothing
	 * stored counts as 0.
	 */
	public boolean isCdcvmRetryExceeded() throws SSError
	{
		return getCdcvmRetryCount() >= 3;
	}

	/**
	 * Returns a new empty DAO without caching it when storage holds none, so hasAccountFeature
	 * never sees null.
	 */
	public AccountFeatureSupportedDAO getAccountFeatures() throws SSError
	{
		if (accountFeatures == null)
		{
			accountFeatures = (AccountFeatureSupportedDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_ACCOUNT_FEATURE_TYPE_LIST",
									 AccountFeatureSupportedDAO.class.getName(),
					getStorageKey());
		}

		return accountFeatures == null ? new AccountFeatureSupportedDAO() : accountFeatures;
	}

	/**
	 * Only tests that some non-empty value is stored; it does not decrypt or compare it.
	 */
	public boolean hasCdcvm() throws SSError
	{
		if (StringFormatUtil.isEmptyString(cdcvm)) {

			cdcvm = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_CDCVM",
					getStorageKey());
		}

		return !StringFormatUtil.isEmptyString(cdcvm);
	}

	/**
	 * Written by applyParameters from id 403 even when absent, in which case null is stored.
	 */
	public void setTopUpProcessUrl(String value) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_TOP_UP_PROCESS_URL",
                                                value,
                                                getStorageKey());

        this.topUpProcessUrl = value;
    }

	/**
	 * Same threshold of 3 as the cdcvm retry check, applied to the separate cart PIN counter.
	 */
	public boolean isCartPinRetryExceeded() throws SSError
	{
		return getCartPinRetryCount() >= 3;
	}

    /**
     * Returns the list setCountryCodes stored, which applyParameters builds by splitting id 103 on
     * bars; null when storage returns none.
     */
    public List<String> getCountryCodes() throws SSError
    {
        if (countryCodes == null)
        {
            countryCodes = StorageUtil.SharedPreferences.getArrayString("SSMOBILEWALLETCORE_USER",
                                                                        "KEY_USER_PARAM_COUNTRY_CODE_LIST",
                                                                        getStorageKey());
        }

        return countryCodes;
    }

	/**
	 * A block needs the stored limit from id 419, a retry count at or above it, and a last attempt
	 * date less than a whole day ago; when the day has passed, calling this also resets the count
	 * and date.
	 */
	public boolean isEkycLocked() throws SSError
	{
		// No limit configured means never locked; applyParameters stores null here when id 419 is
		// absent.
		if(StringFormatUtil.isEmptyString(getEkycCounter()))
			return false;

		// Below the limit is unlocked. Example: limit "3" with count 2 gives false, while count 3
		// goes on to the date check; a non-numeric limit makes parseInt throw
		// NumberFormatException outside the try.
		if (getEkycRetryCount() < Integer.parseInt(getEkycCounter()))
			return false;

		// check if date reach 24 hours
		try
		{
			String date = getLastEkycDate();

			// Limit reached but no date recorded counts as unlocked.
			if ( StringFormatUtil.isEmptyString(date))
			{
				return false;
			}

			// A stored date in any other layout makes parse throw ParseException, which the catch
			// below turns into unlocked.
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ssZ");

			// Formatting now and parsing it back drops the milliseconds, so both dates have
			// whole-second precision before they are subtracted.
			Date currentDate = sdf.parse( sdf.format( System.currentTimeMillis()));

			Date lastEkycDate =  sdf.parse(date);

			long diff = currentDate.getTime() - lastEkycDate.getTime();
			// Integer division by 86,400,000 ms: 23 h 59 min elapsed gives 0 days, 24 h gives 1. A
			// last date in the future gives a negative difference, which also counts as under one
			// day.
			long days = diff / (24 * 60 * 60 * 1000);

			if ( days < 1 )
			{
				return true;
			}
			else
			{
				// A whole day has passed, so the lock lifts and both counter and date are reset in
				// storage; the next check starts from count 0.
				setEkycRetryCount(0);
				setLastEkycDate("");
				return false;
			}
		}
		catch (SSError | ParseException e)
		{
			// Any SSError inside the try, including one from the reset writes, and any
			// ParseException report unlocked instead of propagating.
			return false;
		}
	}

    /**
     * Written by applyParameters from id 305 with default "0"; clearUserData does not reset this
     * cached field.
     */
    public String getCreditLimit() throws SSError
    {
        if (StringFormatUtil.isEmptyString(creditLimit)) {

            creditLimit = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                  "KEY_USER_PARAM_CREDIT_LIMIT",
                                                                  getStorageKey());
        }

        return creditLimit;
    }

	/**
	 * Stored in USER_SETTING under a key without the SETTINGS part; true only for "true" in any
	 * case.
	 */
	public boolean isEkycBlockLifetime() throws SSError {

		if (StringFormatUtil.isEmptyString(ekycBlockLifetime)) {

			ekycBlockLifetime = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_EKYC_BLOCK_LIFETIME",
					getStorageKey());
		}

		return Boolean.parseBoolean(ekycBlockLifetime);
	}

    /**
     * Storage is written first and the field second, so an SSError leaves the previous profile
     * cached.
     */
    public void setUserProfile(UserProfileDAO profile) throws SSError
    {
        StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_USER_PROFILE",
                                                profile,
                                                getStorageKey());

        userProfile = profile;
    }

    /**
     * applyParameters stores "70000" when id 101 is absent.
     */
    public void setTransactionTimeout(String aTimeout) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_TRANSACTION_TIMEOUT",
                                                aTimeout,
                                                getStorageKey());

        this.transactionTimeout = aTimeout;
    }

    /**
     * Reads the same key as hasFingerPrint but answers whether the value is "true", not whether
     * one exists.
     */
    public boolean isFingerPrintEnabled() throws SSError
    {
        if (StringFormatUtil.isEmptyString(fingerPrintEnabled)) {

            fingerPrintEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
                                                                         "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT",
                                                                         getStorageKey());
        }

        return Boolean.parseBoolean(fingerPrintEnabled);
    }

    /**
     * Caches before writing, so if getStorageKey throws SSError the field already holds the new
     * count while storage keeps the old one.
     */
    public void setCdcvmRetryCount(int value) throws SSError
    {
        cdcvmRetryCount = String.valueOf(value);

        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_CDCVM_RETRY_COUNT",
                                                cdcvmRetryCount,
                                                getStorageKey());
    }

    /**
     * applyParameters stores "0" when id 301 is absent.
     */
    public void setWithdrawalMinAmount(String aAmount) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_WITHDRAWAL_MIN_AMOUNT",
                                                aAmount,
                                                getStorageKey());

        this.withdrawalMinAmount = aAmount;
    }

    /**
     * True whenever any value is stored. Example: after setFingerPrintEnabled(false) this is true
     * while isFingerPrintEnabled is false; after clearFingerPrint both are false.
     */
    public boolean hasFingerPrint() throws SSError
    {
        if (StringFormatUtil.isEmptyString(fingerPrintEnabled)) {

            fingerPrintEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
                                                                         "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT",
                                                                         getStorageKey());
        }

        return !StringFormatUtil.isEmptyString(fingerPrintEnabled);
    }

    /**
     * Replaces the whole stored list and keeps a reference to the caller's list.
     */
    public void setFavouriteBillPayments(List<BillPaymentDetailDAO> list) throws SSError
    {
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_FAVOURITE_BILL_PAYMENT_LIST",
                                                     list,
                                                    getStorageKey());

        favouriteBillPayments = list;
    }

	/**
	 * Writes the TRX_REQUEST_ID group without caching; getPreauthRequestId reads it back from
	 * storage.
	 */
	public void setPreauthRequestId(String value) throws SSError {

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_PREAUTH",
				value,
				getStorageKey());
	}

    /**
     * Any value other than "true" means logged out, including nothing stored.
     */
    public boolean isLoggedIn() throws SSError
    {
        if (StringFormatUtil.isEmptyString(loggedIn)) {

            loggedIn = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                               "KEY_USER_IS_LOGGED_IN",
                                                               getStorageKey());
        }

        return Boolean.parseBoolean(loggedIn);
    }

    /**
     * Replaces the stored favourite card list; the getter returns this same list object until it
     * is cleared.
     */
    public void setFavouriteCards(List<WalletCardDAO> list) throws SSError
    {
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_FAVOURITE_CARD_LIST",
                                                     list,
                                                    getStorageKey());

        favouriteCards = list;
    }

	/**
	 * Not cached; getSpendingRequestId always reads storage.
	 */
	public void setSpendingRequestId(String value) throws SSError {

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_SPENDING",
				value,
				getStorageKey());
	}

	/**
	 * Default "false" is stored by applyParameters when id 424 is absent, so this reads false
	 * unless the server sends "true".
	 */
	public boolean isApplyCardEnabled() throws SSError {

		if (StringFormatUtil.isEmptyString(applyCardEnabled )) {

			applyCardEnabled  = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_APPLY_CARD_ENABLED",
					getStorageKey());
		}

		return Boolean.parseBoolean(applyCardEnabled);
	}

    /**
     * Caches "true" or "false" before writing; once a value is written, hasFingerPrint answers
     * true whatever the value.
     */
    public void setFingerPrintEnabled(boolean value) throws SSError
    {
        fingerPrintEnabled = String.valueOf(value);

        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
                                                "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT",
                                                fingerPrintEnabled,
                                                getStorageKey());

    }

    /**
     * Each getUserProfile call returns the same cached object once loaded, so the setter mutates
     * that profile and setUserProfile then writes it back; without a profile nothing happens.
     */
    public void updateSuperksId(String value) throws SSError
    {
        if(getUserProfile() != null) {
            getUserProfile().setSuperksId(value);

            setUserProfile(getUserProfile());
        }
    }

	/**
	 * The raw string comes from id 426; anything but "true" in any case reads false.
	 */
	public boolean isMultipleCardEnabled() throws SSError
	{
		if (StringFormatUtil.isEmptyString(multipleCardEnabled)) {

			multipleCardEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_MULTIPLE_CARD_ENABLED",
					getStorageKey());
		}

		return Boolean.parseBoolean(multipleCardEnabled);
	}

	/**
	 * Caches the decimal form before writing, e.g. 2 becomes "2".
	 */
	public void setLoginIdType(int value) throws SSError
	{
		loginIdType = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_LOGINID_TYPE",
				loginIdType,
				getStorageKey());
	}

	/**
	 * Not cached; getTopupRequestId reads storage on each call.
	 */
	public void setTopUpRequestId(String value) throws SSError {

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_TOP_UP",
				value,
				getStorageKey());
	}

	/**
	 * Parsed from the raw string stored by setMultipleCardPartitionBalance.
	 */
	public boolean isMultipleCardPartitionBalance() throws SSError
	{
		if (StringFormatUtil.isEmptyString(multipleCardPartitionBalance)) {

			multipleCardPartitionBalance = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_MULTIPLE_CARD_PARTITION_BALANCE",
					getStorageKey());
		}

		return Boolean.parseBoolean(multipleCardPartitionBalance);
	}

	/**
	 * Loads BillPaymentDetailDAO entries with the same copy-and-cast pattern as the other list
	 * getters.
	 */
	public List<BillPaymentDetailDAO> getBillPayments() throws SSError
    {
        if (billPayments == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_BILL_PAYMENT_LIST",
					BillPaymentDetailDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<BillPaymentDetailDAO> list2 = new ArrayList<BillPaymentDetailDAO>();
				for (Object element : list){
					list2.add((BillPaymentDetailDAO)element);
				}
				billPayments = list2;
			} else {
				billPayments = null;
			}
        }
        return billPayments;
    }

    /**
     * Written to storage first, then cached; clearUserData nulls the field.
     */
    public void setUdid(String value) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_UDID",
                                                value,
                getStorageKey());

        udid = value;
    }

	/**
	 * Parsed from the raw string stored by setMultipleCardSharedBalance.
	 */
	public boolean isMultipleCardSharedBalance() throws SSError
	{
		if (StringFormatUtil.isEmptyString(multipleCardSharedBalance)) {

			multipleCardSharedBalance = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_MULTIPLE_CARD_SHARED_BALANCE",
					getStorageKey());
		}

		return Boolean.parseBoolean(multipleCardSharedBalance);
	}

	/**
	 * Caches before writing; the USER_SETTING group it lands in is wiped by clearUserData.
	 */
	public void setPushReminderShown(boolean value) throws SSError
	{
		pushReminderShown = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_SHOWN",
				pushReminderShown,
				getStorageKey());
	}

	/**
	 * Storage first, then cache; the getter adds its "en" fallback only on read.
	 */
	public void setDefaultLocale(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_DEFAULT_LOCALE",
				value,
				getStorageKey());

		defaultLocale = value;
	}

	/**
	 * Default "false" stored by applyParameters when id 425 is absent.
	 */
	public boolean isPreissueCardEnabled() throws SSError
	{
		if (StringFormatUtil.isEmptyString(preissueCardEnabled)) {

			preissueCardEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_PREISSUE_CARD_ENABLED",
					getStorageKey());
		}

		return Boolean.parseBoolean(preissueCardEnabled);
	}

    /**
     * Replaces the whole agent card list; updateWalletCard calls this with the list it has just
     * modified.
     */
    public void setWalletAgentCards(List<WalletCardDAO> list) throws SSError
    {
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_WALLET_AGENT_CARD_LIST",
                                                     list,
                                                    getStorageKey());

        walletAgentCards = list;
    }

    /**
     * Storage first, then cache; the getters that match wallet ids see the new value immediately.
     */
    public void setWalletId(String value) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_WALLETID",
                                                value,
                                                getStorageKey());

        walletId = value;
    }

	/**
	 * Stored in USER_SETTING; false until setPermissionPrompted(true).
	 */
	public boolean isPermissionPrompted() throws SSError
	{
		if (StringFormatUtil.isEmptyString(permissionPrompted)) {

			permissionPrompted = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_PERMISSION_ACCESS_PROMPTED",
					getStorageKey());
		}

		return Boolean.parseBoolean(permissionPrompted);
	}

    /**
     * Returns the stored encrypted form from setCdcvm, or null or empty when none; protected, so
     * only subclasses and the package see it.
     */
    protected String getCdcvm() throws SSError
    {
        if (StringFormatUtil.isEmptyString(cdcvm)) {

            cdcvm = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                            "KEY_USER_CDCVM",
                                                            getStorageKey());
        }

        return cdcvm;
    }

	/**
	 * Filled only when id 407 arrived in some applyParameters call; null until then.
	 */
	public String getReferreeRewardAmount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(refereeRewardAmount)) {

			refereeRewardAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_REFEREE_REWARD_AMOUNT",
					getStorageKey());
		}

		return refereeRewardAmount;
	}

	/**
	 * Sets each tutorial flag to false only when it currently reads true, skipping the write
	 * otherwise; any SSError stops the remaining step silently.
	 */
	public void resetTutorialFlags()
	{
		try
		{
			if(isHomeTutorialShown())
			{
				setHomeTutorialShown(false);
			}
			if(isTopupSuccessTutorialShown())
			{
				setTopupSuccessTutorialShown(false);
			}

		}
		catch (SSError e)
		{
		}
	}

	/**
	 * Returns 0 when nothing is stored; isCdcvmRetryExceeded compares the result with 3.
	 */
	public int getCdcvmRetryCount() throws SSError
    {
        if (StringFormatUtil.isEmptyString(cdcvmRetryCount)) {

            cdcvmRetryCount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                      "KEY_USER_CDCVM_RETRY_COUNT",
                                                                      getStorageKey());
        }

        return StringFormatUtil.isEmptyString(cdcvmRetryCount) ? 0 : Integer.valueOf(cdcvmRetryCount);
    }

	/**
	 * Filled only when id 408 arrived in some applyParameters call.
	 */
	public String getReferrerRewardAmount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(referrerRewardAmount)) {

			referrerRewardAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_REFERRER_REWARD_AMOUNT",
					getStorageKey());
		}

		return referrerRewardAmount;
	}


	/**
	 * The argument goes through CipherManager.encrypt before it is cached or stored, so getCdcvm
	 * later returns that encrypted string, not the value passed here.
	 */
	public void setCdcvm(String value) throws SSError
	{
		cdcvm = CipherManager.getInstance().encrypt(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_CDCVM",
				cdcvm,
				getStorageKey());
	}

	/**
	 * Default "false" stored by applyParameters when id 435 is absent.
	 */
	public boolean isRetryEkycEnabled() throws SSError
	{
		if (StringFormatUtil.isEmptyString(retryEkycEnabled))
		{
			retryEkycEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_RETRY_EKYC_ENABLED",
					getStorageKey());
		}

		return Boolean.parseBoolean(retryEkycEnabled);
	}

	/**
	 * Writes back whichever tutorial flags are still cached, skipping nulls, so it has an effect
	 * after loadTutorialFlags has filled them; storage errors are swallowed.
	 */
	public void restoreTutorialFlags()
	{
		try
		{
			if(homeTutorialShown != null)
			{
				setHomeTutorialShown(Boolean.parseBoolean(homeTutorialShown));
			}
			if(topupSuccessTutorialShown != null)
			{
				setTopupSuccessTutorialShown(Boolean.parseBoolean(topupSuccessTutorialShown));
			}
		}
		catch (SSError e)
		{
		}
	}

	/**
	 * Caches before writing, as the other boolean setters do.
	 */
	public void setWebCdcvmBlocked(boolean value) throws SSError
	{
		webCdcvmBlocked = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_IS_WEB_CDCVM_BLOCKED",
				webCdcvmBlocked,
				getStorageKey());

	}

	/**
	 * The key spelling must match setSuperksResponseUrl's, which it does, or reads would miss the
	 * written value.
	 */
	public String getSuperksResponseUrl() throws SSError
	{
		if (StringFormatUtil.isEmptyString(superksResponseUrl)) {

			superksResponseUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_SUPERKS_REPONSE_URL",
					getStorageKey());
		}

		return superksResponseUrl;
	}

	/**
	 * Clears the cdcvm and then, through clearFingerPrint, the fingerprint setting; an SSError
	 * from the first write skips the second.
	 */
	public void clearCdcvm() throws SSError
	{
		cdcvm = null;

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_CDCVM",
				null,
				getStorageKey());

		clearFingerPrint();
	}


	/**
	 * Storage first, then cache; clearUserData nulls the field.
	 */
	public void setDmk(String dmk) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_DMK",
                                                dmk,
                                                getStorageKey());

        this.dmk = dmk;
    }

	/**
	 * Filled only when id 410 arrived in some applyParameters call.
	 */
	public String getSuperksUrl() throws SSError
	{
		if (StringFormatUtil.isEmptyString(superksUrl)) {

			superksUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_SUPERKS_URL",
					getStorageKey());
		}

		return superksUrl;
	}

	/**
	 * Returns whatever storage holds, null included.
	 */
	public String getDmk() throws SSError
    {
        if (StringFormatUtil.isEmptyString(dmk)) {

            dmk = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                          "KEY_USER_DMK",
                                                          getStorageKey());
        }

        return dmk;
    }

	/**
	 * The stored string is passed to PinBlockFormatType.fromId unparsed, null included when
	 * nothing is stored.
	 */
	public SSMobileWalletCoreEnumType.PinBlockFormatType getPinBlockFormat() throws SSError
	{
		if (StringFormatUtil.isEmptyString(pinBlockFormat))
		{
			pinBlockFormat = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_SUPPORTED_PIN_BLOCK_FORMAT",
					getStorageKey());
		}

		return SSMobileWalletCoreEnumType.PinBlockFormatType.fromId(pinBlockFormat);
	}

    /**
     * Persists a value that getHaid would otherwise generate afresh for each handler.
     */
    public void setHaid(String haid) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_HAID",
                                                haid,
                                                getStorageKey());

        this.haid = haid;
    }

    /**
     * Null after an applyParameters call without id 402.
     */
    public String getTopUpCancelUrl() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpCancelUrl)) {

            topUpCancelUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                     "KEY_USER_PARAM_TOP_UP_CANCEL_URL",
                                                                     getStorageKey());
        }

        return topUpCancelUrl;
    }

    /**
     * Loads BillPaymentDetailDAO entries from the favourites key, separate from getBillPayments.
     */
    public List<BillPaymentDetailDAO> getFavouriteBillPayments() throws SSError
    {
        if (favouriteBillPayments == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_FAVOURITE_BILL_PAYMENT_LIST",
					BillPaymentDetailDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<BillPaymentDetailDAO> list2 = new ArrayList<BillPaymentDetailDAO>();
				for (Object element : list){
					list2.add((BillPaymentDetailDAO)element);
				}
				favouriteBillPayments = list2;
			} else {
				favouriteBillPayments = null;
			}
        }
        return favouriteBillPayments;
    }

	/**
	 * Default "false" stored by applyParameters when id 438 is absent.
	 */
	public boolean isTopupChargeEnabled() throws SSError
	{
		if (StringFormatUtil.isEmptyString(topupChargeEnabled))
		{
			topupChargeEnabled = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_TOPUP_CHARGE_ENABLED",
					getStorageKey());
		}

		return Boolean.parseBoolean(topupChargeEnabled);
	}


	/**
	 * Loads WalletCardDAO entries from the favourites key, separate from the card list.
	 */
	public List<WalletCardDAO> getFavouriteCards() throws SSError
    {
        if (favouriteCards == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_FAVOURITE_CARD_LIST",
					WalletCardDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<WalletCardDAO> list2 = new ArrayList<WalletCardDAO>();
				for (Object element : list){
					list2.add((WalletCardDAO)element);
				}
				favouriteCards = list2;
			} else {
				favouriteCards = null;
			}
        }
        return favouriteCards;
    }

    /**
     * applyParameters stores "0" when id 303 is absent.
     */
    public String getTopUpMinAmount() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpMinAmount)) {

            topUpMinAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                     "KEY_USER_PARAM_TOP_UP_MIN_AMOUNT",
                                                                     getStorageKey());
        }

        return topUpMinAmount;
    }

	/**
	 * Falls back to CipherManager.generateHaid when storage has none; the generated value is
	 * cached on this instance only and not written here, so another handler generates again unless
	 * setHaid stored one.
	 */
	public String getHaid() throws SSError
    {
        if (StringFormatUtil.isEmptyString(haid)) {

            haid = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                           "KEY_USER_HAID",
                                                           getStorageKey());
        }

        if (StringFormatUtil.isEmptyString(haid)) {
            haid = CipherManager.getInstance().generateHaid();
        }

        return haid;
    }

	/**
	 * Returns null when no gateway is stored or the stored text is not an int, because
	 * Integer.parseInt(null) throws NumberFormatException just like non-numeric text; an SSError
	 * from the storage read still propagates.
	 */
	public SSMobileWalletCoreEnumType.GatewayType getPaymentGateway() throws SSError
	{
		int value;
		try
		{
			if (StringFormatUtil.isEmptyString(topupPaymentGateway))
			{
				topupPaymentGateway = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
						"KEY_USER_PARAM_TOPUP_PAYMENT_GATEWAY",
						getStorageKey());
			}

			value = Integer.parseInt(topupPaymentGateway);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return SSMobileWalletCoreEnumType.GatewayType.fromId(value);
	}

    /**
     * Storage first, then cache; isCurrentLoginId compares against this value.
     */
    public void setLoginId(String aLoginId) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_LOGINID",
                                                aLoginId,
                                                getStorageKey());

        loginId = aLoginId;
    }

    /**
     * Null after an applyParameters call without id 403.
     */
    public String getTopUpProcessUrl() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpProcessUrl)) {

            topUpProcessUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                      "KEY_USER_PARAM_TOP_UP_PROCESS_URL",
                                                                      getStorageKey());
        }

        return topUpProcessUrl;
    }

	/**
	 * Not cached; getMyInfoRequestId reads storage.
	 */
	public void setMyInfoRequestId(String value) throws SSError {

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_MYINFO",
				value,
				getStorageKey());
	}

	/**
	 * The key contains PARAM twice and must stay identical in the setter and getter.
	 */
	public String getTopUpProcessingFee() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpProcessingFee)) {

            topUpProcessingFee = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                         "KEY_USER_PARAM_PARAM_TOP_UP_PROCESSING_FEE",
                                                                         getStorageKey());
        }

        return topUpProcessingFee;
    }

    /**
     * Storage first, then cache; not reset by clearUserData.
     */
    public void setNotificationToken(String aNotificationToken) throws SSError
    {
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_NOTIFICATION_TOKEN",
                                                aNotificationToken,
                                                getStorageKey());

        notificationToken = aNotificationToken;
    }

    /**
     * The key ends in "_UR" and must stay identical in setTopUpResponseUrl.
     */
    public String getTopUpResponseUrl() throws SSError
    {
        if (StringFormatUtil.isEmptyString(topUpResponseUrl)) {

            topUpResponseUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                       "KEY_USER_PARAM_TOP_UP_RESPONSE_UR",
                                                                       getStorageKey());
        }

        return topUpResponseUrl;
    }

	/**
	 * applyParameters calls this with "80" when id 420 is absent; setConfigParam420 writes the
	 * same key.
	 */
	public void setOcrAccuracy(String aOcrAccuracy) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_OCR_ACCURACY",
				aOcrAccuracy,
				getStorageKey());

		this.ocrAccuracy = aOcrAccuracy;
	}

	/**
	 * Returns a new empty DAO without caching it when storage has none, so hasTransactionFeature
	 * never sees null.
	 */
	public TransactionFeatureSupportedDAO getTransactionFeatures() throws SSError
	{
		if (transactionFeatures == null)
		{
			transactionFeatures = (TransactionFeatureSupportedDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_TRANSACTION_FEATURE_TYPE_LIST",
					TransactionFeatureSupportedDAO.class.getName(),
					getStorageKey());
		}

		return transactionFeatures == null ? new TransactionFeatureSupportedDAO() : transactionFeatures;
	}

	/**
	 * Reaches storage only once the field is emptied, which happens when setHceTimeout is given
	 * null or an empty value.
	 */
	public String getHceTimeout() throws SSError
	{
		if (StringFormatUtil.isEmptyString(hceTimeout )) {

			hceTimeout = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_HCE_TIMEOUT_DURATION",
					getStorageKey());
		}

		return hceTimeout;
	}

	/**
	 * Null after clearUserData until storage is read again; the stored default is "70000".
	 */
	public String getTransactionTimeout() throws SSError
    {
        if (StringFormatUtil.isEmptyString(transactionTimeout)) {

            transactionTimeout = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                         "KEY_USER_PARAM_TRANSACTION_TIMEOUT",
                                                                         getStorageKey());
        }

        return transactionTimeout;
    }

    /**
     * Stored as the raw parameter string; callers parse it.
     */
    public String getWithdrawalMinAmount() throws SSError
    {
        if (StringFormatUtil.isEmptyString(withdrawalMinAmount)) {

            withdrawalMinAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                          "KEY_USER_PARAM_WITHDRAWAL_MIN_AMOUNT",
                                                                          getStorageKey());
        }

        return withdrawalMinAmount;
    }

	/**
	 * Encrypts before caching and storing, as setCdcvm does.
	 */
	public void setOldCardPin(String value) throws SSError
	{
		oldCardPin = CipherManager.getInstance().encrypt(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_OLD_CARD_PIN",
				oldCardPin,
				getStorageKey());
	}

	/**
	 * Stored in USER_SETTING; reset by clearUserData.
	 */
	public boolean isFirstSpendingPrompted() throws SSError
	{
		if (StringFormatUtil.isEmptyString(firstSpendingPrompted)) {

			firstSpendingPrompted = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_IS_FIRST_SPENDING_PROMPTED",
					getStorageKey());
		}

		return Boolean.parseBoolean(firstSpendingPrompted);
	}

	/**
	 * Stored in USER_SETTING, but clearUserData does not reset this cached field.
	 */
	public boolean isPreauthBeginProcess() throws SSError
	{
		if (StringFormatUtil.isEmptyString(preauthBeginProcess)) {

			preauthBeginProcess = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_IS_PREAUTH_BEGIN_PROCESS",
					getStorageKey());
		}

		return Boolean.parseBoolean(preauthBeginProcess);
	}

	/**
	 * applyParameters stores "0" when id 302 is absent.
	 */
	public String getEmoneyMaxAmount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(emoneyMaxAmount)) {

			emoneyMaxAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_EMONEY_MAX_AMOUNT",
					getStorageKey());
		}

		return emoneyMaxAmount;
	}

	/**
	 * applyParameters stores "0" when id 304 is absent; not reset in memory by clearUserData.
	 */
	public String getEmoneyMinAmount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(emoneyMinAmount)) {

			emoneyMinAmount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_EMONEY_MIN_AMOUNT",
					getStorageKey());
		}

		return emoneyMinAmount;
	}

	/**
	 * Null after an applyParameters call without id 423.
	 */
	public String getMyInfoResponseUrl() throws SSError
	{
		if (StringFormatUtil.isEmptyString(myInfoResponseUrl )) {

			myInfoResponseUrl = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_MY_INFO_RESPONSE_UR",
					getStorageKey());
		}

		return myInfoResponseUrl;
	}

	/**
	 * Stored in USER_SETTING; false until setLocationReminderShown(true).
	 */
	public boolean isLocationReminderShown() throws SSError
	{
		if (StringFormatUtil.isEmptyString(locationReminderShown)) {

			locationReminderShown = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_LOCATION_SERVICE_REMINDER_SHOWN",
														  getStorageKey());
		}

		return Boolean.parseBoolean(locationReminderShown);
	}

	/**
	 * The list getCardByIssueId searches; setIssueNewCards replaces it.
	 */
	public List<WalletCardDAO> getIssueNewCards() throws SSError
	{
		if (issueNewCards == null)
		{
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_ISSUE_NEW_CARD_LIST",
					WalletCardDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<WalletCardDAO> list2 = new ArrayList<>();
				for (Object element : list){
					list2.add((WalletCardDAO)element);
				}
				issueNewCards = list2;
			} else {
				issueNewCards = null;
			}
		}
		return issueNewCards;
	}

	/**
	 * Read by isEkycLocked, which expects the layout yyyy-MM-dd HH:mm:ssZ; an empty value means no
	 * date.
	 */
	public String  getLastEkycDate() throws SSError
	{
		if (StringFormatUtil.isEmptyString(lastEkycDate))
		{
			lastEkycDate = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_LAST_EKYC_DATE",
					getStorageKey());
		}

		return lastEkycDate;
	}

    /**
     * Stored as a string and returned without parsing.
     */
    public String getLatestNotificationTime() throws SSError
    {
        if (StringFormatUtil.isEmptyString(latestNotificationTime)) {

            latestNotificationTime = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                                             "KEY_USER_LATEST_NOTIFICATION_TIME_IN_MILLIS",
                                                                             getStorageKey());
        }

        return latestNotificationTime;
    }

	/**
	 * Can return null when nothing is stored.
	 */
	public UserCertificateDAO getUserCert() throws SSError
	{

		if (userCert == null)
		{
			userCert =  (UserCertificateDAO) StorageUtil.SharedPreferences.getObject("SSMOBILEWALLETCORE_USER",
                                                                                "KEY_USER_USER_CERT",
                                                                                UserCertificateDAO.class.getName(),
                                                                                getStorageKey());
		}

        return userCert;
	}

	/**
	 * clearUserData does not reset this cached list.
	 */
	public List<CurrencyFormatDAO> getCurrencyFormats() throws SSError
	{
		if (currencyFormats == null)
		{
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
                                                                             "KEY_USER_CURRENCY_FORMAT_LIST",
                                                                             CurrencyFormatDAO.class.getName(),
                                                                             getStorageKey());

			if (list != null) {
				ArrayList<CurrencyFormatDAO> list2 = new ArrayList<CurrencyFormatDAO>();
				for (Object element : list){
					list2.add((CurrencyFormatDAO)element);
				}
				currencyFormats = list2;
			} else {
				currencyFormats = null;
			}
		}
		return currencyFormats;
	}

	/**
	 * Uses parseInt, so a non-numeric stored count throws NumberFormatException; empty gives 0.
	 */
	public int getEkycRetryCount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(ekycRetryCount))
		{
			ekycRetryCount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_EKYC_RETRY_COUNT",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(ekycRetryCount) ? 0 : Integer.parseInt(ekycRetryCount);
	}

	/**
	 * Unlike most getters, the "85" fallback is cached, so once used storage is not consulted
	 * again until setOcrMatchAccuracy runs.
	 */
	public String getOcrMatchAccuracy() throws SSError
	{
		if (StringFormatUtil.isEmptyString(ocrMatchAccuracy)) {

			String storedOcrMatchAccuracy = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_OCR_MATCH_ACCURACY",
					getStorageKey());

			if(!StringFormatUtil.isEmptyString(storedOcrMatchAccuracy))
			{
				ocrMatchAccuracy = storedOcrMatchAccuracy;
			}
			else
			{
				ocrMatchAccuracy = defaultOcrMatchAccuracy;
			}
		}

		return ocrMatchAccuracy;
	}

	/**
	 * Stored even when null by applyParameters, so a list without id 432 leaves this null.
	 */
	public String getBlacklistedCountry() throws SSError
	{
		if (StringFormatUtil.isEmptyString(blacklistedCountry)) {

			blacklistedCountry = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_BLACKLISTED_COUNTRY",
					getStorageKey());
		}

		return blacklistedCountry;
	}

	/**
	 * Replaces the stored bill payment list; setBillPaymentList is an alias.
	 */
	public void setBillPayments(List<BillPaymentDetailDAO> aBillPayments) throws SSError
	{
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_BILL_PAYMENT_LIST",
				aBillPayments,
				getStorageKey());

		this.billPayments = aBillPayments;
	}

	/**
	 * applyParameters stores "60" when id 437 is absent.
	 */
	public String getRetryEkycAndroidThreshold() throws SSError
	{
		if (StringFormatUtil.isEmptyString(retryEkycAndroidThreshold))
		{
			retryEkycAndroidThreshold = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_RETRY_EKYC_ANDROID_THRESHOLD",
					getStorageKey());
		}

		return retryEkycAndroidThreshold;
	}

	/**
	 * Any value other than "true" reads false; not reset by clearUserData.
	 */
	public boolean isAllowIssueCard() throws SSError
	{
		if (StringFormatUtil.isEmptyString(allowIssueCard)) {

			allowIssueCard = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_ALLOW_ISSUE_CARD",
					getStorageKey());
		}

		return Boolean.parseBoolean(allowIssueCard);
	}

	/**
	 * Returns the field's starting value "false" until setAllowPremiumUpgrade runs on this
	 * instance.
	 */
	public String  getAllowPremiumUpgrade() throws SSError
	{
		if (StringFormatUtil.isEmptyString(allowPremiumUpgrade)) {

			allowPremiumUpgrade = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_ALLOW_PREMIUM_UPGRADE",
															 getStorageKey());
		}

		return allowPremiumUpgrade;
	}

	/**
	 * Caches the decimal form before writing it to USER_SETTING.
	 */
	public void setLocationReminderCount(int value) throws SSError
	{
		locationReminderCount = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_LOCATION_SERVICE_REMINDER_COUNT",
				locationReminderCount,
				getStorageKey());

	}

	/**
	 * Returns a Boolean and treats a missing value as true: nothing stored gives true, "false"
	 * gives false, and any other non-empty text also gives false.
	 */
	public Boolean isCdcvmSynced() throws SSError
	{
		if (StringFormatUtil.isEmptyString(cdcvmSynced)) {

			cdcvmSynced = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_IS_CDCVM_SYNCED",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(cdcvmSynced) ? true : Boolean.parseBoolean(cdcvmSynced);
	}

	/**
	 * Stored in USER_SETTING; not reset in memory by clearUserData.
	 */
	public boolean isBindCardBeginProcess() throws SSError
	{
		if (StringFormatUtil.isEmptyString(bindCardBeginProcess)) {

			bindCardBeginProcess = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_IS_BINDCARD_BEGIN_PROCESS",
					getStorageKey());
		}

		return Boolean.parseBoolean(bindCardBeginProcess);
	}

	/**
	 * Uncached read of the bind card request id; empty storage becomes null.
	 */
	public String getBindCardRequestId() throws SSError {
		String value;

		value = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_BINDCARD",
				getStorageKey());

		if (value == null || StringFormatUtil.isEmptyString(value) == true) {
			value = null;
		}

		return value;
	}

	/**
	 * Replaces the stored list; setPreAuthMethodList is an alias.
	 */
	public void setPreauthMethods(List<ParameterDAO> aParameters) throws SSError
	{
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PREAUTH_METHOD_LIST",
				aParameters,
				getStorageKey());

		this.preauthMethods = aParameters;
	}

	/**
	 * Loads BankDAO entries; null from storage is retried on the next call.
	 */
	public List<BankDAO> getGatewayBanks() throws SSError
    {
        if (gatewayBanks == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_GATEWAY_BANK_LIST",
					BankDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<BankDAO> list2 = new ArrayList<BankDAO>();
				for (Object element : list){
					list2.add((BankDAO)element);
				}
				gatewayBanks = list2;
			} else {
				gatewayBanks = null;
			}
        }
        return gatewayBanks;
    }

    /**
     * Loads NotificationDAO entries; clearUserData resets the cache.
     */
    public List<NotificationDAO> getNotifications() throws SSError
	{
		if (notifications == null)
		{
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_NOTIFICATION_LIST",
					NotificationDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<NotificationDAO> list2 = new ArrayList<NotificationDAO>();
				for (Object element : list){
					list2.add((NotificationDAO)element);
				}
				notifications = list2;
			} else {
				notifications = null;
			}
		}
		return notifications;
	}

	/**
	 * Written by applyParameters only when id 409 arrived.
	 */
	public void setSuperksResponseUrl(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_SUPERKS_REPONSE_URL",
				value,
				getStorageKey());

		this.superksResponseUrl = value;
	}

	/**
	 * Returns the list setCurrencyTypes stored, which applyParameters builds from id 102 with
	 * default "RM".
	 */
	public List<String> getCurrencyTypes() throws SSError
    {
        if (currencyTypes == null)
        {
            currencyTypes = StorageUtil.SharedPreferences.getArrayString("SSMOBILEWALLETCORE_USER",
                                                                         "KEY_USER_PARAM_CURRENCY_TYPE_LIST",
                                                                         getStorageKey());
        }

        return currencyTypes;
    }

    /**
     * Replaces the whole card list; saveCard and removeCard call this after changing the list.
     */
    public void setCardList(List<WalletCardDAO> list) throws SSError
    {
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_CARD_LIST",
                                                     list,
                                                    getStorageKey());

        cardList = list;
    }

    /**
     * Reloads whenever the field is null or empty.
     */
    public String getAppUniqueName() throws SSError
    {
		if (appUniqueName == null || StringFormatUtil.isEmptyString(appUniqueName))
		{
			appUniqueName = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_APP_UNIQUE_NAME",
					getStorageKey());
		}

		return appUniqueName;
    }

	/**
	 * Filled only when id 412 arrived.
	 */
	public String getPartnerCode() throws SSError
	{
		if (StringFormatUtil.isEmptyString(partnerCode)) {

			partnerCode = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_PARTNER_CODE",
					getStorageKey());
		}

		return partnerCode;
	}

	/**
	 * Filled only when id 411 arrived; not reset in memory by clearUserData.
	 */
	public String getPartnerId() throws SSError
	{
		if (StringFormatUtil.isEmptyString(partnerId)) {

			partnerId = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_PARTNER_ID",
					getStorageKey());
		}

		return partnerId;
	}

	/**
	 * Returns "6" without caching it when storage has nothing; a stored value, including the "0"
	 * applyParameters stores by default, is returned as is.
	 */
	public String getPassportExpiryMonths() throws SSError
	{
		if (StringFormatUtil.isEmptyString(passportExpiryMonths)) {

			passportExpiryMonths = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_PASSPORT_EXPIRY_MONTHS",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(passportExpiryMonths) ? "6" : passportExpiryMonths;
	}

	/**
	 * Source list for saveCard, removeCard and both find methods; null from storage is retried
	 * next call.
	 */
	public List<WalletCardDAO> getCardList() throws SSError
    {

        if (cardList == null)
        {
			List<Object> list = StorageUtil.SharedPreferences.getArrayObject("SSMOBILEWALLETCORE_USER",
					"KEY_USER_CARD_LIST",
					WalletCardDAO.class.getName(),
					getStorageKey());

			if (list != null) {
				ArrayList<WalletCardDAO> list2 = new ArrayList<WalletCardDAO>();
				for (Object element : list){
					list2.add((WalletCardDAO)element);
				}
				cardList = list2;
			} else {
				cardList = null;
			}
        }
        return cardList;
    }

    /**
     * Caches "true" or "false" before writing.
     */
    public void setLoggedIn(boolean value) throws SSError
    {
        loggedIn = String.valueOf(value);

        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_IS_LOGGED_IN",
                                                loggedIn,
                                                getStorageKey());

    }

    /**
     * Replaces the stored list; setWithdrawalBankList is an alias.
     */
    public void setWithdrawalBanks(List<ParameterDAO> aParameters) throws SSError
    {
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_WITHDRAWAL_BANK_LIST",
                                                     aParameters,
                getStorageKey());

        this.withdrawalBanks = aParameters;
    }

	/**
	 * Caches before writing; setCdcvmResetRequired is an alias.
	 */
	public void setUnblockCdcvm(boolean value) throws SSError
	{
		unblockCdcvm = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_SHOULD_UNBLOCK_CDCVM",
				unblockCdcvm,
				getStorageKey());
	}

	/**
	 * Stored in USER_SETTING; false until setPushReminderShown(true).
	 */
	public boolean isPushReminderShown() throws SSError
	{
		if (StringFormatUtil.isEmptyString(pushReminderShown)) {

			pushReminderShown = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
					"KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_SHOWN",
					getStorageKey());
		}

		return Boolean.parseBoolean(pushReminderShown);
	}

	/**
	 * Kept in APP_SETTING, which clearUserData does not clear, so this flag survives a user data
	 * wipe in storage.
	 */
	public boolean isTopupSuccessTutorialShown() throws SSError
	{
		if (StringFormatUtil.isEmptyString(topupSuccessTutorialShown)) {

			topupSuccessTutorialShown = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_APP_SETTING",
					"KEY_APP_SETTINGS_TOPUP_SUCCESS_TUTORIAL_SHOWN",
					getStorageKey());
		}

		return Boolean.parseBoolean(topupSuccessTutorialShown);
	}

	/**
	 * Rebuilds the account feature DAO from a bar-separated id list and stores it, so features
	 * absent from the string are off afterwards; null or empty input stores a DAO on which no
	 * setter was called.
	 */
	private void applyAccountFeatures(String accountFeatures) throws SSError
	{
		AccountFeatureSupportedDAO dao = new AccountFeatureSupportedDAO();

		if (!StringFormatUtil.isEmptyString(accountFeatures)) {
			// Each token goes through Integer.parseInt, so a blank token such as the middle of
			// "1||3" throws NumberFormatException out of this method.
			String[] tokens = accountFeatures.split("\\|");

			for (String token : tokens) {
				SSMobileWalletCoreEnumType.AccountFeatureType type = SSMobileWalletCoreEnumType.AccountFeatureType.fromId(Integer.parseInt(token));
				switch (type) {
					case AccountFeatureTypeReferralProgram:
						dao.setReferralProgramSupported(true);
						break;
					case AccountFeatureTypeTypePremiumAccount:
						dao.setPremiumAccountSupported(true);
						break;
					case AccountFeatureTypeSuperks:
						dao.setSuperksSupported(true);
						break;
				}
			}
		}

		// Stored through getInstance rather than this, so it reaches the handler the session
		// manager currently holds.
		getInstance().setAccountFeatures(dao);
	}

	/**
	 * Caches before writing, unlike most string setters here, so the field already holds the new
	 * value if getStorageKey throws SSError.
	 */
	public void setBlacklistedCountry(String aCountry) throws SSError
	{
		this.blacklistedCountry = aCountry;

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_BLACKLISTED_COUNTRY",
				this.blacklistedCountry,
				getStorageKey());
	}

	/**
	 * Storage first, then cache; applyParameters passes "0" when id 305 is absent.
	 */
	public void setCreditLimit(String aCreditLimit) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_CREDIT_LIMIT",
				aCreditLimit,
				getStorageKey());

		this.creditLimit = aCreditLimit;
	}

	/**
	 * Stores the raw string; applyParameters default is "60".
	 */
	public void setRetryEkycAndroidThreshold(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_RETRY_EKYC_ANDROID_THRESHOLD",
				value,
				getStorageKey());

		this.retryEkycAndroidThreshold = value;
	}

	/**
	 * Called by applyParameters only when id 407 is present.
	 */
	public void setRefereeRewardAmount(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_REFEREE_REWARD_AMOUNT",
				value,
				getStorageKey());

		this.refereeRewardAmount = value;
	}

	/**
	 * Called by applyParameters only when id 408 is present.
	 */
	public void setReferrerRewardAmount(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_REFERRER_REWARD_AMOUNT",
				value,
				getStorageKey());

		this.referrerRewardAmount = value;
	}

	/**
	 * Stores the raw string; isRetryEkycEnabled reads "true" in any case as true.
	 */
	public void setRetryEkycEnabled(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_RETRY_EKYC_ENABLED",
				value,
				getStorageKey());

		this.retryEkycEnabled = value;
	}

	/**
	 * Stores the raw string; applyParameters default is "false".
	 */
	public void setTopupChargeEnabled(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_TOPUP_CHARGE_ENABLED",
				value,
				getStorageKey());

		this.topupChargeEnabled = value;
	}

	/**
	 * Stores the gateway id as text; getPaymentGateway parses it and returns null if parsing
	 * fails.
	 */
	public void setPaymentGateway(String value) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_TOPUP_PAYMENT_GATEWAY",
				value,
				getStorageKey());

		this.topupPaymentGateway = value;
	}

	/**
	 * Uses the same doubled-PARAM key as getTopUpProcessingFee.
	 */
	public void setTopUpProcessingFee(String aTopUpProcessingFee) throws SSError
	{
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_PARAM_TOP_UP_PROCESSING_FEE",
				aTopUpProcessingFee,
				getStorageKey());

		this.topUpProcessingFee = aTopUpProcessingFee;
	}

	/**
	 * Caches before writing, though the getter ignores the cache and reloads each time.
	 */
	public void setViewNewCardHistory(ViewNewCardHistoryVO value) throws SSError
	{
		viewNewCardHistory = value;

		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_VIEW_NEW_CARD_HISTORY",
								viewNewCardHistory,
				getStorageKey());
	}

	/**
	 * Replaces the stored contact list; verification state is kept separately by
	 * setVerifiedP2pContacts.
	 */
	public void setP2pContacts(List<UserProfileDAO> list) throws SSError
	{
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_P2P_CONTACT_LIST",
                                                     list,
                                                    getStorageKey());

        p2pContacts = list;
	}


	/**
	 * Returns the stored encrypted form from setCardPin; protected like getCdcvm.
	 */
	protected String getCardPin() throws SSError
	{
		if (StringFormatUtil.isEmptyString(cardPin)) {

			cardPin = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                                                              "KEY_USER_CARD_PIN",
                                                              getStorageKey());
		}

		return cardPin;
	}

	public boolean isCoreStateValid(String requestId) throws SSError
	{
		// Passes straight to the session manager; no storage key is needed.
		return WalletSessionManager.getInstance2().isCoreStateValid(requestId);
	}

	/**
	 * Delegates to the session manager's card PIN check (isCoreStateValid checks the wallet PIN).
	 */
	public boolean isCoreStateValidated(String requestId) throws SSError
	{
		return WalletSessionManager.getInstance2().isCoreStateValidated(requestId);
	}

	public void setApplyCardEnabled(String value) throws SSError
	{
		// Stores the raw string from id 424 or setConfigParam424.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_APPLY_CARD_ENABLED",
                                                value,
                                                getStorageKey());

		this.applyCardEnabled = value;
	}

	/**
	 * Rebuilds the transaction feature DAO from scratch and stores it, so a feature missing from
	 * the string is off afterwards; null or empty input stores a DAO on which no setter was
	 * called.
	 */
	private void applyTransactionFeatures(String transactionFeatures) throws SSError
	{
		TransactionFeatureSupportedDAO dao = new TransactionFeatureSupportedDAO();

		if (!StringFormatUtil.isEmptyString(transactionFeatures)) {
			// Example: "1|5" gives tokens "1" and "5", each parsed with Integer.parseInt; a blank
			// token such as the middle of "1||5" throws NumberFormatException out of this method.
			String[] tokens = transactionFeatures.split("\\|");

			for (String token : tokens) {
				SSMobileWalletCoreEnumType.TransactionFeatureType type = SSMobileWalletCoreEnumType.TransactionFeatureType.fromId(Integer.parseInt(token));
				// Ids whose type has no case here leave the DAO unchanged.
				switch (type) {
					case TransactionFeatureTypeP2P:
						dao.setP2PSupported(true);
						break;
					case TransactionFeatureTypeRewardPoints:
						dao.setRewardPointsSupported(true);
						break;
					case TransactionFeatureTypeSpendingInAppPurchase:
						dao.setSpendingInAppPurchaseSupported(true);
						break;
					case TransactionFeatureTypeSpendingPassthrough:
						dao.setSpendingPassthroughSupported(true);
						break;
					case TransactionFeatureTypeSpendingQRCustomerPresented:
						dao.setSpendingQRCustomerPresentedSupported(true);
						break;
					case TransactionFeatureTypeSpendingQRMerchantPresented:
						dao.setSpendingQRMerchantPresentedSupported(true);
						break;
					case TransactionFeatureTypeTopUp:
						dao.setTopUpSupported(true);
						break;
					case TransactionFeatureTypeTopUpIPay88:
						// The IPay88 and Ecom top-up ids also switch on the general top-up flag,
						// so hasTransactionFeature for plain top-up is true when any of the three
						// ids arrives.
						dao.setTopUpSupported(true);
						dao.setTopUpIPay88Supported(true);
						break;
					case TransactionFeatureTypeTopUpEcom:
						dao.setTopUpSupported(true);
						dao.setTopUpEcomSupported(true);
						break;
					case TransactionFeatureTypeWithdrawal:
						dao.setWithdrawalSupported(true);
						break;
					case TransactionFeatureTypeEcommerce:
						dao.setEcommerceSupported(true);
						break;
					case TransactionFeatureTypeBindCard:
						dao.setBindCardSupported(true);
						break;
					case TransactionFeatureTypeBillPayment:
						dao.setBillPaymentSupported(true);
						break;
					case TransactionFeatureTypeTopUpPhysicalCard:
						dao.setTopUpPhysicalCardSupported(true);
						break;
					case TransactionFeatureTypePreAuthCapture:
						dao.setPreAuthSupported(true);
						break;
					case TransactionFeatureTypeHigherLimit:
						dao.setHigherLimitSupported(true);
						break;
					case TransactionFeatureTypeSplitBill:
						dao.setSplitBillSupported(true);
						break;
					case TransactionFeatureTypePremiumCard:
						dao.setPremiumCardSupported(true);
						break;
					case TransactionFeatureTypeVisa:
						dao.setVisaSupported(true);
						break;
					case TransactionFeatureTypeDuitNow:
						dao.setDuitNowSupported(true);
						break;
				}
			}
		}

		// Stored through getInstance, not this, so it reaches the handler the session manager
		// currently holds.
		getInstance().setTransactionFeatures(dao);
	}

	/**
	 * Chooses the gateway id to store: the server value when given, otherwise the EGHL id when
	 * Ecom top-up is supported and the IPay88 id if not, written as a decimal string.
	 */
	private void applyTopUpGateway(String aTopUpGateway) throws SSError {

		String topUpGateway = aTopUpGateway;
		if (topUpGateway == null || StringFormatUtil.isEmptyString(topUpGateway)){
			// Reads the transaction features just stored by applyParameters, so this must run
			// after applyTransactionFeatures.
			if (getTransactionFeatures().isTopUpEcomSupported()) {
				topUpGateway = Integer.toString(SSMobileWalletCoreEnumType.GatewayType.GatewayTypeEGHL.getId());
			} else {
				topUpGateway = Integer.toString(SSMobileWalletCoreEnumType.GatewayType.GatewayTypeIPay88.getId());
			}
		}
		getInstance().setPaymentGateway(topUpGateway);
	}

	public void setPreissueCardEnabled(String value) throws SSError
	{
		// Stores the raw string from id 425 or setConfigParam425.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_PREISSUE_CARD_ENABLED",
				value,
				getStorageKey());

		this.preissueCardEnabled = value;
	}

	public void setSuperksUrl(String value) throws SSError
	{
		// Written by applyParameters only when id 410 is present.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_SUPERKS_URL",
				value,
				getStorageKey());

		this.superksUrl = value;
	}

	public void setPinBlockFormat(String value) throws SSError
	{
		// Stores the raw id text; getPinBlockFormat hands it to PinBlockFormatType.fromId.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                "KEY_USER_PARAM_SUPPORTED_PIN_BLOCK_FORMAT",
				value,
				getStorageKey());

		this.pinBlockFormat = value;
	}

	public void setTopUpResponseUrl(String aTopUpResponseUrl) throws SSError
    {
        // Written by applyParameters even when id 401 is absent, in which case null is stored.
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_PARAM_TOP_UP_RESPONSE_UR",
                                                aTopUpResponseUrl,
                                                getStorageKey());

        this.topUpResponseUrl = aTopUpResponseUrl;
    }

	/**
	 * Searches supplementary profiles for one whose settings carry a non-empty wallet id equal to
	 * the argument ignoring case; profiles without settings or wallet id are skipped, and no match
	 * or no list gives null.
	 */
	public UserProfileDAO getProfileByWalletId(String walletId) throws SSError
	{
		List<UserProfileDAO> list = getSupplementaryCards();

		if (list != null)
		{
			for (UserProfileDAO userProfile : list)
			{
				if (userProfile.getProfileSettings() != null && StringFormatUtil.isEmptyString(userProfile.getProfileSettings().getWalletId()) == false)
				{
					if (walletId.equalsIgnoreCase(userProfile.getProfileSettings().getWalletId()))
					{
						return userProfile;
					}
				}
			}
		}

		return null;
	}

	public void setIssueNewCards(List<WalletCardDAO> list) throws SSError
	{
		// Replaces the stored issued-card list that getCardByIssueId searches.
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_ISSUE_NEW_CARD_LIST",
				list,
				getStorageKey());

		issueNewCards = list;
	}

	public void setTopupSuccessTutorialShown(boolean value) throws SSError
	{
		// Stored in APP_SETTING, which clearUserData leaves in place.
		topupSuccessTutorialShown = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_APP_SETTING",
				"KEY_APP_SETTINGS_TOPUP_SUCCESS_TUTORIAL_SHOWN",
				topupSuccessTutorialShown,
				getStorageKey());
	}

	public void setBindCardRequestId(String value) throws SSError {

		// Not cached; getBindCardRequestId reads storage.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_TRX_REQUEST_ID",
				"SSMOBILEWALLETCORE_TRX_REQUEST_ID_BINDCARD",
				value,
				getStorageKey());
	}

	/**
	 * Rebuilds the quick link DAO from a bar-separated id list, so links missing from the value
	 * turn off; setConfigParam431 and applyParameters both call this.
	 */
	public void applyQuickLinks(String quickLinks) throws SSError
	{
		QuickLinksSupportedDAO dao = new QuickLinksSupportedDAO();

		if (!StringFormatUtil.isEmptyString(quickLinks))
		{
			// Each token is parsed with Integer.parseInt, so a blank token throws
			// NumberFormatException.
			String[] tokens = quickLinks.split("\\|");

			for (String token : tokens)
			{
				SSMobileWalletCoreEnumType.QuickLinksType type = SSMobileWalletCoreEnumType.QuickLinksType.fromId(Integer.parseInt(token));
				switch (type)
				{
					case QuickLinksTypeVirtualFlex:
						dao.setVirtualFlexQuickLinkEnabled(true);
						break;
					case QuickLinksTypeFasspay:
						dao.setFasspayPaymentEnabled(true);
						break;
					case QuickLinksTypeVCC:
						dao.setVCCEnabled(true);
						break;
					case QuickLinksTypeVeganlife:
						dao.setVeganlifeEnabled(true);
						break;
				}
			}
		}

		// Stored through getInstance, so it reaches the session manager's current handler.
		getInstance().setQuickLinks(dao);
	}

	public void updateCoreState(String state) throws SSError
	{
		// Passes the state to the session manager; this handler keeps no copy.
		WalletSessionManager.getInstance2().updateCoreState(state);
	}

	public void setSupplementaryCards(List<UserProfileDAO> aSupplementaryCards) throws SSError {

		// Replaces the stored supplementary list that getProfileByWalletId searches.
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_SUPPLEMENTARY_WALLET_CARD_LIST",
				aSupplementaryCards,
				getStorageKey());

		this.supplementaryCards = aSupplementaryCards;

	}

	public void setTopupMethods(List<ParameterDAO> aTopupMethods) throws SSError
	{
		// Replaces the stored list; after this, hasTopUpMethod sees the new methods because the
		// field is set too.
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_TOPUP_METHOD_LIST",
				aTopupMethods,
				getStorageKey());

		this.topupMethods = aTopupMethods;
	}

	public void setCdcvmSynced(boolean value) throws SSError
	{
		// Caches before writing; applyParameters parses id 404 before calling this.
		cdcvmSynced = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_IS_CDCVM_SYNCED",
				cdcvmSynced,
				getStorageKey());
	}

	public boolean isHomeTutorialShown() throws SSError
	{
		// Kept in APP_SETTING, so it survives clearUserData in storage.
		if (StringFormatUtil.isEmptyString(homeTutorialShown)) {

			homeTutorialShown = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_APP_SETTING",
					"KEY_APP_SETTINGS_HOME_TUTORIAL_SHOWN",
					getStorageKey());
		}

		return Boolean.parseBoolean(homeTutorialShown);
	}

	public void setOcrMatchAccuracy(String aOcrMatchAccuracy) throws SSError
	{
		// applyParameters stores "70" when id 430 is absent.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_OCR_MATCH_ACCURACY",
				aOcrMatchAccuracy,
				getStorageKey());

		this.ocrMatchAccuracy = aOcrMatchAccuracy;
	}

	public void setSpendingBeginProcess(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		spendingBeginProcess = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_SPENDING_BEGIN_PROCESS",
				spendingBeginProcess,
				getStorageKey());
	}

	public void setCountryCodes(List<String> aCountryCodes) throws SSError
    {
        // Replaces the stored code list with the given list reference.
        StorageUtil.SharedPreferences.setArrayString("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_PARAM_COUNTRY_CODE_LIST",
                                                     aCountryCodes,
                                                    getStorageKey());

        this.countryCodes = aCountryCodes;
    }

	/**
	 * Scans every issued card without stopping, so when several share the id the last one wins; no
	 * match, no list, or an SSError while loading all give a new empty WalletCardDAO rather than
	 * null.
	 */
	public WalletCardDAO getCardByIssueId(int id)
	{
		WalletCardDAO card = new WalletCardDAO();

		try {
			List<WalletCardDAO> issued = getIssueNewCards();
			for (WalletCardDAO dao : issued != null ? issued : new ArrayList<WalletCardDAO>()) {
				if (dao.getIssueCardId() == id) {
					card = dao;
				}
			}
		}
		catch (SSError ignored)
		{

		}
		return card;

	}

	public void setBindCardBeginProcess(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		bindCardBeginProcess = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_BINDCARD_BEGIN_PROCESS",
				bindCardBeginProcess,
				getStorageKey());
	}

	public void setAllowPremiumUpgrade(String value) throws SSError
	{
		// Storage first, then cache; this is the only way to move the getter off its starting
		// value "false" in memory.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_ALLOW_PREMIUM_UPGRADE",
				value,
				getStorageKey());

		this.allowPremiumUpgrade = value;
	}

	public void setAppUniqueName(String value) throws SSError {

		// Storage first, then cache; not reset by clearUserData.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_APP_UNIQUE_NAME",
                value,
				getStorageKey());

		appUniqueName = value;
	}

	public void setEkycRetryCount(int value) throws SSError
	{
		// isEkycLocked calls this with 0 when a day has passed since the last attempt.
		ekycRetryCount = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_EKYC_RETRY_COUNT",
				ekycRetryCount,
				getStorageKey());

	}

	/**
	 * Stored in the USER group despite its APP_SETTINGS key name, so clearUserData wipes it in
	 * storage while the cached field stays.
	 */
	public String getLanguageLocale() throws SSError {

		if (StringFormatUtil.isEmptyString(languageLocale)) {

			languageLocale = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
                    "KEY_APP_SETTINGS_LANGUAGE_LOCALE",
                    getStorageKey());
		}

		return languageLocale;
	}

	public void setLanguageLocale(String value) throws SSError {

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
        		"KEY_APP_SETTINGS_LANGUAGE_LOCALE",
				value,
				getStorageKey());

		languageLocale = value;
	}

	/**
	 * Returns 0 when nothing is stored; isCartPinRetryExceeded compares the result with 3.
	 */
	public int getCartPinRetryCount() throws SSError
	{
		if (StringFormatUtil.isEmptyString(cartPinRetryCount))
		{
			cartPinRetryCount = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_CART_PIN_RETRY_COUNT",
					getStorageKey());
		}

		return StringFormatUtil.isEmptyString(cartPinRetryCount) ? 0 : Integer.valueOf(cartPinRetryCount);
	}

	public void setMyInfoBeginProcess(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		myInfoBeginProcess = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_MYINFO_BEGIN_PROCESS",
				myInfoBeginProcess,
				getStorageKey());
	}

	/**
	 * The limit isEkycLocked compares retries against; null or empty disables locking.
	 */
	public String getEkycCounter() throws SSError
	{
		if (StringFormatUtil.isEmptyString(ekycCounter)) {

			ekycCounter = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER",
					"KEY_USER_PARAM_EKYC_COUNTER",
					getStorageKey());
		}

		return ekycCounter;
	}

	public void setTopUpBeginProcess(boolean value) throws SSError
    {
        // Caches before writing to USER_SETTING.
        topUpBeginProcess = String.valueOf(value);

        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
                                                "KEY_USER_SETTINGS_IS_TOP_UP_BEGIN_PROCESS",
                                                topUpBeginProcess,
                                                getStorageKey());
    }

	public void setHomeTutorialShown(boolean value) throws SSError
	{
		// Stored in APP_SETTING, where clearUserData does not reach.
		homeTutorialShown = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_APP_SETTING",
												"KEY_APP_SETTINGS_HOME_TUTORIAL_SHOWN",
												homeTutorialShown,
												getStorageKey());
	}

	public void setShowSuperksNotification(boolean value) throws SSError
	{
		// Caches before writing to the USER group.
		showSuperksNotification = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
												"KEY_SHOULD_SHOW_SUPERKS_NOTIFICATION",
												showSuperksNotification,
												getStorageKey());
	}

	public void setVisaActivatedPrompted(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING; not reset in memory by clearUserData.
		visaActivatedPrompted = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_VISA_ACTIVATED_PROMPTED",
				visaActivatedPrompted,
				getStorageKey());
	}

	public void setCartPinRetryCount(int value) throws SSError
	{
		// Caches before writing; isCartPinRetryExceeded trips once this reaches 3.
		cartPinRetryCount = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
						"KEY_USER_CART_PIN_RETRY_COUNT",
				cartPinRetryCount,
				getStorageKey());
	}

	public void setCardPin(String value) throws SSError
	{
		// Encrypts before caching and storing, so getCardPin returns the encrypted string.
		cardPin = CipherManager.getInstance().encrypt(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_CARD_PIN",
				cardPin,
				getStorageKey());
	}

	public void setAllowIssueCard(boolean value) throws SSError
	{
		// Caches before writing; any value other than true reads false through isAllowIssueCard.
		allowIssueCard = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_ALLOW_ISSUE_CARD",
				allowIssueCard,
				getStorageKey());
	}

	public void setNotifications(List<NotificationDAO> aNotifications) throws SSError
	{
		// Replaces the stored notification list with the caller's list reference.
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_NOTIFICATION_LIST",
                                                     aNotifications,
                                                    getStorageKey());

        this.notifications = aNotifications;
	}

	public void setFirstSpendingPrompted(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		firstSpendingPrompted = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_FIRST_SPENDING_PROMPTED",
				firstSpendingPrompted,
				getStorageKey());
	}

	public void setEkycCounter(String aEkycCounter) throws SSError
	{
		// applyParameters passes null when id 419 is absent, which turns eKYC locking off.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_EKYC_COUNTER",
				aEkycCounter,
				getStorageKey());

		this.ekycCounter = aEkycCounter;
	}

	public void setEkycBlockLifetime(boolean value) throws SSError {

		// Caches before writing to USER_SETTING.
		ekycBlockLifetime = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_EKYC_BLOCK_LIFETIME",
				ekycBlockLifetime,
				getStorageKey());
	}

	public void setCurrencyFormats(List<CurrencyFormatDAO> currencyFormatList) throws SSError
	{
		// Replaces the stored format list; clearUserData does not reset this cached field.
		StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_CURRENCY_FORMAT_LIST",
                                                     currencyFormatList,
                                                    getStorageKey());

        this.currencyFormats = currencyFormatList;
	}

    public void setLatestNotificationTime(String aLastNotificationTime) throws SSError
    {
        // Stores the time string without parsing it.
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_LATEST_NOTIFICATION_TIME_IN_MILLIS",
                                                aLastNotificationTime,
                                                getStorageKey());

        this.latestNotificationTime = aLastNotificationTime;
    }

    public void setShowEnableOobScreen(Boolean value) throws SSError
	{
		// Takes a Boolean object; String.valueOf picks its Object overload, so null is stored as
		// "null", which isShowEnableOobScreen reads as false.
		showEnableOobScreen = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_SHOW_ENABLE_OOB_SCREEN",
				showEnableOobScreen,
				getStorageKey());
	}

	public void setPassportExpiryMonths(String aPassportExpiryMonths) throws SSError
	{
		// applyParameters passes "0" when id 434 is absent, which the getter then returns instead
		// of "6".
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_PASSPORT_EXPIRY_MONTHS",
				aPassportExpiryMonths,
				getStorageKey());

		this.passportExpiryMonths = aPassportExpiryMonths;
	}

	public void setTopUpMinAmount(String aTopUpMinAmount) throws SSError
	{
		// applyParameters passes "0" when id 303 is absent.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_TOP_UP_MIN_AMOUNT",
				aTopUpMinAmount,
				getStorageKey());

		this.topUpMinAmount = aTopUpMinAmount;
	}

	public void setUserPinCert(UserCertificateDAO aUserPinCert) throws SSError
	{

		// Storage first, then cache; a null certificate is stored as given.
		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_USER_PIN_CERT",
				aUserPinCert,
                                                getStorageKey());

		this.userPinCert = aUserPinCert;
	}

    /**
     * Returns the first agent card whose id matches ignoring case; an empty id, no list or no
     * match gives a new empty WalletCardDAO rather than null.
     */
    public WalletCardDAO getCardById(String cardId) throws SSError
    {
        WalletCardDAO dao = new WalletCardDAO();

        List<WalletCardDAO> list = getWalletAgentCards();

        if (list != null && StringFormatUtil.isEmptyString(cardId) == false){

			for (WalletCardDAO c : list) {
				if (c.getCardId().equalsIgnoreCase(cardId)) {
					dao = c;
					break;
				}
			}
        }
        return dao;
    }

	public boolean isWalletIdMatch(String walletId) {

		// An empty argument or any SSError while loading the stored id reads as no match.
		try {
			if (StringFormatUtil.isEmptyString(walletId) == false &&
					walletId.equalsIgnoreCase(getWalletId2()) == true) {
				return true;
			}
		}
		catch (SSError ex) {
		}

		return false;
	}

	public void setPushReminderCount(int value) throws SSError
	{
		pushReminderCount = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_COUNT",
				pushReminderCount,
				getStorageKey());
	}

	public void setPermissionPrompted(boolean value) throws SSError
	{
		permissionPrompted = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_PERMISSION_ACCESS_PROMPTED",
				permissionPrompted,
				getStorageKey());
	}

	public void setPreauthBeginProcess(boolean value) throws SSError
	{
		preauthBeginProcess = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_PREAUTH_BEGIN_PROCESS",
				preauthBeginProcess,
				getStorageKey());
	}

	public boolean isCurrentLoginId(String value) {

		// An empty argument or any SSError while loading the stored login id reads as not current.
		try {
			if (StringFormatUtil.isEmptyString(value) == false &&
					value.equalsIgnoreCase(getLoginId()) == true) {
				return true;
			}
		}
		catch (SSError ex) {
		}

		return false;
	}

	public boolean isWalletSessionValid(String walletId) {

		try {
			// True only when a wallet id is stored, it equals the argument ignoring case, and the
			// session manager holds a non-empty token; an empty stored id returns false before the
			// argument is used.
			if (StringFormatUtil.isEmptyString(getWalletId2()) == false &&
					walletId.equalsIgnoreCase(getWalletId2()) == true &&
					StringFormatUtil.isEmptyString(WalletSessionManager.getInstance2().getToken()) == false	)
					{ return true;
			}
		}
		catch (SSError ex) {
		}

		return false;
	}

	public void setTransactionFeatures(TransactionFeatureSupportedDAO aTransactionFeatures) throws SSError
	{
		// Storage first, then cache; applyTransactionFeatures and setTransactionFeatureSupported
		// both write through here.
		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_TRANSACTION_FEATURE_TYPE_LIST",
				aTransactionFeatures,
				getStorageKey());

		this.transactionFeatures = aTransactionFeatures;
	}

	/**
	 * Upserts into the agent card list by card id, compared ignoring case: the first match is
	 * replaced in place, otherwise the card is appended, and the whole list is written back; a
	 * null card changes nothing.
	 */
	public void updateWalletCard(WalletCardDAO dao) throws SSError
	{
		boolean updated = false;
		// This is the cached list itself, so it is changed in memory before setWalletAgentCards
		// writes it.
		List<WalletCardDAO> existingList = getWalletAgentCards();

		if (dao != null)
		{
			if (existingList != null)
			{
				for (int i = 0; i < existingList.size(); i++)
				{
					WalletCardDAO card = existingList.get(i);
					if (card.getCardId() != null && card.getCardId().equalsIgnoreCase(dao.getCardId()))
					{
						// Replace
						existingList.set(i, dao);
						updated = true;
						break;
					}
				}
			}
			else
			{
				existingList = new ArrayList<WalletCardDAO>();
			}

			if (updated == false)
			{
				existingList.add(dao);
			}

			setWalletAgentCards(existingList);
		}
	}

	public void setHceTimeout(String value) throws SSError
	{
		// Storage first, then cache; the field's starting value "60" answers until this runs.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_HCE_TIMEOUT_DURATION",
				value,
				getStorageKey());

		this.hceTimeout = value;
	}

	public void setLastEkycDate(String lastEkycDate) throws SSError
	{
		// isEkycLocked calls this with "" to clear the date; the empty value makes the getter try
		// storage again, which then holds "" too.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER",
				"KEY_USER_LAST_EKYC_DATE",
				lastEkycDate,
				getStorageKey());

		this.lastEkycDate = lastEkycDate;
	}

	public void setLocationReminderShown(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		locationReminderShown = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_LOCATION_SERVICE_REMINDER_SHOWN",
				locationReminderShown,
				getStorageKey());
	}

	public void setVerifiedP2pContacts(boolean value) throws SSError
	{
		// Caches before writing to USER_SETTING.
		verifiedP2pContacts = String.valueOf(value);

		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_VERIFIED_P2P_CONTACT_LIST",
				verifiedP2pContacts,
				getStorageKey());
	}

	public void setAccountFeatures(AccountFeatureSupportedDAO dao) throws SSError
	{
		// Storage first, then cache; applyAccountFeatures writes through here.
		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_ACCOUNT_FEATURE_TYPE_LIST",
				dao,
				getStorageKey());

		accountFeatures = dao;
	}

	public void setGatewayBanks(List<BankDAO> aGatewayBanks) throws SSError
    {
        // Replaces the stored gateway bank list with the given reference.
        StorageUtil.SharedPreferences.setArrayObject("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_GATEWAY_BANK_LIST",
                                                     aGatewayBanks,
                                                    getStorageKey());

        this.gatewayBanks = aGatewayBanks;
    }

	public void setCurrencyTypes(List<String> aCurrencyTypes) throws SSError
    {
        // Replaces the stored currency list with the given reference.
        StorageUtil.SharedPreferences.setArrayString("SSMOBILEWALLETCORE_USER",
                                                     "KEY_USER_PARAM_CURRENCY_TYPE_LIST",
                                                     aCurrencyTypes,
                                                    getStorageKey());

        this.currencyTypes = aCurrencyTypes;
    }

	public void setUserCert(UserCertificateDAO aUserCert) throws SSError
	{

		// Storage first, then cache; setUserCertificate is an alias.
		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
                                                "KEY_USER_USER_CERT",
                aUserCert,
                                                getStorageKey());

        userCert = aUserCert;
	}

	/**
	 * Removes cards whose id equals the target ignoring case and writes the list back; a null
	 * target changes nothing, while a target with no match still rewrites the unchanged list.
	 */
	public void removeCard(String targetCardId) throws SSError {

		List<WalletCardDAO> cardList = getCardList();

		if (targetCardId != null)
		{
            if (cardList != null && cardList.size() > 0) {

                for (int i = 0; i < cardList.size(); i++) {
                    WalletCardDAO d = cardList.get(i);
                    if (targetCardId.equalsIgnoreCase(d.getCardId())) {
                        cardList.remove(i);
                    }

                }
            }
			setCardList(cardList);
		}
	}

	public void setQuickLinks(QuickLinksSupportedDAO dao) throws SSError
	{
		StorageUtil.SharedPreferences.setObject("SSMOBILEWALLETCORE_USER",
				"KEY_USER_PARAM_QUICK_LINKS_TYPE_LIST",
				dao,
				getStorageKey());

		quickLinks = dao;
	}

    /**
     * Wipes the USER and USER_SETTING storage groups; APP_SETTING with the tutorial flags and
     * TRX_REQUEST_ID with the request ids stay in storage, and no storage key is needed.
     */
    public void clearUserData(boolean partial)
    {

		// With partial set, the tutorial flags are read into memory first so restoreTutorialFlags
		// can write them back; those two cached fields are not among the ones reset below.
		if (partial == true) {
			loadTutorialFlags();
		}

		// Only these two groups are wiped; fields whose keys live in them but are not nulled below
		// keep their cached values.
		StorageUtil.SharedPreferences.clearAll("SSMOBILEWALLETCORE_USER");
		StorageUtil.SharedPreferences.clearAll("SSMOBILEWALLETCORE_USER_SETTING");

		// Only the fields listed here are dropped. Other cached fields keep answering from memory
		// until the handler is replaced.
		udid = null;
		haid = null;
		dmk = null;
		walletId = null;
		loginId =null;
		loginIdType = null;
		cdcvm = null;
		loggedIn =null;
		userProfile = null;
		cardList = null;
		walletAgentCards = null;
		withdrawalBanks = null;
		topupMethods = null;
		gatewayBanks = null;
		preauthMethods = null;
		fingerPrintEnabled = null;
		permissionPrompted = null;
		firstSpendingPrompted = null;
		cdcvmRetryCount = null;
		pushReminderShown = null;
		pushReminderCount = null;
		locationReminderShown = null;
		locationReminderCount = null;
		topUpBeginProcess = null;
		defaultLocale = null;
		webCdcvmBlocked = null;
		unblockCdcvm = null;
		showSuperksNotification = null;

        transactionTimeout = null;
        currencyTypes = null;
        countryCodes = null;
        withdrawalMinAmount = null;
        emoneyMaxAmount = null;
        topUpMinAmount = null;
        topUpResponseUrl = null;
        topUpCancelUrl = null;
		topUpProcessUrl = null;
		cdcvmSynced = null;

		transactionFeatures = null;
		accountFeatures = null;
		quickLinks = null;

		refereeRewardAmount = null;
		referrerRewardAmount = null;

		superksResponseUrl = null;
		partnerCode = null;
		superksUrl = null;
		blacklistedCountry = null;

		p2pContacts = null;
		verifiedP2pContacts = null;
		notifications = null;
		latestNotificationTime = null;
		userCert = null;
		userPinCert = null;
		cardPin = null;
		oldCardPin = null;
		cartPinRetryCount = null;
		ekycCounter = null;
		ekycRetryCount = null;
		lastEkycDate = null;
		ekycBlockLifetime = null;
		favouriteCards = null;
		favouriteBillPayments = null;
		billPayments = null;
		issueNewCards = null;
		supplementaryCards = null;
    }

    public void clearFingerPrint() throws SSError {
        // Writes null rather than "false", so afterwards hasFingerPrint and isFingerPrintEnabled
        // both answer false.
        fingerPrintEnabled = null;
        StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
                "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT",
                null,
                getStorageKey());

    }

    /**
     * Each known id overrides a local default, then every value is written through the handler
     * from getInstance. Ids not handled in the switch are skipped, a null list applies every
     * default, and when an id appears twice the later entry wins.
     */
    public void applyParameters(List<ParameterDAO> list) throws SSError
	{
		String value;

		// Defaults used when the list lacks an id; those written unconditionally below replace
		// what was stored before, so, for example, a list without id 101 stores "70000".
		String transactionTimeout = "70000";
		String withdrawalMinAmount = "0";
		String creditLimit = "0";
		String emoneyMaxAmount = "0";
		String emoneyMinAmount = "0";
		String topUpMinAmount = "0";
		String currencyTypes = "RM";
		String countryCodes = "MY";
		// Null defaults: some are written only when non-null and keep the earlier stored value,
		// while the top-up and MyInfo URLs, the eKYC limit and the blacklisted country are always
		// written, so a missing id stores null.
		String topUpResponseUrl = null;
		String topUpCancelUrl = null;
		String topUpProcessUrl = null;
		String myInfoResponseUrl = null;
		String superksUrl = null;
		String topUpGateway = null;
		String transactionFeatures = null;
		String accountFeatures = null;
		String quickLinks = null;
		String refereeRewardAmount = null;
		String referrerRewardAmount = null;
		String cdcvmSynced = null;
		String superksResponseUrl = null;
		String partnerCode = null;
		String partnerId = null;
		String blacklistedCountry = null;
		String ekycCounter = null;
		String ocrAccuracy = "80";
		String ocrMatchAccuracy = "70";
		String applyCardEnabled = "false";
		String preissueCardEnabled = "false";
		String multipleCardEnabled = "false";
		String multipleCardSharedBalance = "false";
		String multipleCardPartitionBalance = "false";
		String allowPremiumUpgrade = "false";
		String retryEkycEnabled = "false";
		String hceTimeout = "60";
		String retryEkycAndroidThreshold="60";
		String topupChargeEnabled="false";
		String pinBlockFormat = "4";
		// Stored as "0" when id 434 is missing, which getPassportExpiryMonths returns as is.
		String passportExpiryMonths = "0";
		if (list != null) {
			for (ParameterDAO parameterDAO : list) {
				int id = parameterDAO.getParamId();
				// Cases only copy the raw string; parsing and checking happen later, when the
				// value is used or split.
				switch (id) {

					// getTransactionTimeout
					case 101:
						transactionTimeout = parameterDAO.getParamValue();
						break;

					// getCurrencyTypes
					case 102:
						currencyTypes = parameterDAO.getParamValue();
						break;

					// getCountryCodes
					case 103:
						countryCodes = parameterDAO.getParamValue();
						break;

					// getWithdrawalMinAmount
					case 301:
						withdrawalMinAmount = parameterDAO.getParamValue();
						break;

					// setEmoneyMaxAmount
					case 302:
						emoneyMaxAmount = parameterDAO.getParamValue();
						break;

					// setTopUpMinAmount
					case 303:
						topUpMinAmount = parameterDAO.getParamValue();
						break;

					// setEmoneyMinAmount
					case 304:
						emoneyMinAmount = parameterDAO.getParamValue();
						break;

					// setCreditLimit
					case 305:
						creditLimit = parameterDAO.getParamValue();
						break;

					// setTopUpResponseUrl
					case 401:
						topUpResponseUrl = parameterDAO.getParamValue();
						break;

					// setTopUpCancelUrl
					case 402:
						topUpCancelUrl = parameterDAO.getParamValue();
						break;

					// setTopUpProcessUrl
					case 403:
						topUpProcessUrl = parameterDAO.getParamValue();
						break;

					// setCdcvmSynced
					case 404:
						cdcvmSynced = parameterDAO.getParamValue();
						break;

					// TransactionFeatures
					case 405:
						transactionFeatures = parameterDAO.getParamValue();
						break;

					// AccountFeatures
					case 406:
						accountFeatures = parameterDAO.getParamValue();
						break;

					// Bonus Program
					case 407:
						refereeRewardAmount = parameterDAO.getParamValue();
						break;

					case 408:
						referrerRewardAmount = parameterDAO.getParamValue();
						break;

					// setSuperksResponseUrl
					case 409:
						superksResponseUrl = parameterDAO.getParamValue();
						break;

					case 410:
						superksUrl = parameterDAO.getParamValue();
						break;

					// Partner Id
					case 411:
						partnerId = parameterDAO.getParamValue();
						break;

					// Partner Code
					case 412:
						partnerCode = parameterDAO.getParamValue();
						break;

					case 419:
						ekycCounter = parameterDAO.getParamValue();
						break;

					case 420:
						ocrAccuracy = parameterDAO.getParamValue();
						break;

					case 421:
						allowPremiumUpgrade = parameterDAO.getParamValue();
						break;

					case 422:
						value = parameterDAO.getParamValue();
						break;

					// setMyInfoResponseUrl
					case 423:
						myInfoResponseUrl = parameterDAO.getParamValue();
						break;

					case 424:
						applyCardEnabled = parameterDAO.getParamValue();
						break;

					case 425:
						preissueCardEnabled = parameterDAO.getParamValue();
						break;

					case 426:
						multipleCardEnabled = parameterDAO.getParamValue();
						break;

					case 427:
						multipleCardSharedBalance = parameterDAO.getParamValue();
						break;

					case 428:
						multipleCardPartitionBalance = parameterDAO.getParamValue();
						break;

					case 430:
						ocrMatchAccuracy = parameterDAO.getParamValue();
						break;

					// QuickLinks
					case 431:
						quickLinks = parameterDAO.getParamValue();
						break;

					case 432:
						blacklistedCountry = parameterDAO.getParamValue();
						break;

					case 433:
						hceTimeout = parameterDAO.getParamValue();
						break;

					case 434:
						passportExpiryMonths = parameterDAO.getParamValue();
						break;

					case 435:
						retryEkycEnabled = parameterDAO.getParamValue();
						break;

					case 437:
						retryEkycAndroidThreshold = parameterDAO.getParamValue();
						break;

					case 438:
						topupChargeEnabled = parameterDAO.getParamValue();
						break;
					case 439:
						topUpGateway = parameterDAO.getParamValue();
						break;
					case 440:
						pinBlockFormat = parameterDAO.getParamValue();
						break;
				}
			}
		}

    	// Written in this order, each with its own storage key lookup, so an SSError part way
    	// leaves earlier settings written and later ones as they were.
    	getInstance().setTransactionTimeout(transactionTimeout);
        getInstance().setWithdrawalMinAmount(withdrawalMinAmount);
        getInstance().setEmoneyMaxAmount(emoneyMaxAmount);
        getInstance().setEmoneyMinAmount(emoneyMinAmount);
        getInstance().setCreditLimit(creditLimit);
        getInstance().setTopUpMinAmount(topUpMinAmount);
        getInstance().setTopUpResponseUrl(topUpResponseUrl);
        getInstance().setTopUpCancelUrl(topUpCancelUrl);
		getInstance().setTopUpProcessUrl(topUpProcessUrl);
		getInstance().setMyInfoResponseUrl(myInfoResponseUrl);
		getInstance().setPreissueCardEnabled(preissueCardEnabled);
		getInstance().setMultipleCardEnabled(multipleCardEnabled);
		getInstance().setApplyCardEnabled(applyCardEnabled);
		getInstance().setMultipleCardSharedBalance(multipleCardSharedBalance);
		getInstance().setMultipleCardPartitionBalance(multipleCardPartitionBalance);

		// Written only when present, so an absent id keeps the reward amount stored by an earlier
		// call.
		if (refereeRewardAmount != null)
		{
			getInstance().setRefereeRewardAmount(refereeRewardAmount);
		}

		if (referrerRewardAmount != null)
		{
			getInstance().setReferrerRewardAmount(referrerRewardAmount);
		}

		if (cdcvmSynced != null)
		{
			// Parsed before storing: "true" in any case gives true, any other text false.
			getInstance().setCdcvmSynced(Boolean.parseBoolean(cdcvmSynced));
		}

		if (superksResponseUrl != null)
		{
			getInstance().setSuperksResponseUrl(superksResponseUrl);
		}

		if (partnerCode != null)
		{
			getInstance().setPartnerCode(partnerCode);
		}

		if (superksUrl != null)
		{
			getInstance().setSuperksUrl(superksUrl);
		}

		if (partnerId != null)
		{
			getInstance().setPartnerId(partnerId);
		}

        // Example: "RM|SGD" becomes [RM, SGD]. A value of only bars such as "||" splits into zero
        // tokens and leaves the stored list untouched; the ArrayList copy gives a resizable list
        // instead of the fixed-size Arrays.asList view.
        if (!StringFormatUtil.isEmptyString(currencyTypes)) {

            String[] tokens = currencyTypes.split("\\|");

            if (tokens.length > 0) {
                List<String> values = new ArrayList<String>(Arrays.asList(tokens));
                getInstance().setCurrencyTypes(values);
            }
        }

        if (!StringFormatUtil.isEmptyString(countryCodes)) {

            String[] tokens = countryCodes.split("\\|");

            if (tokens.length > 0) {
                List<String> values = new ArrayList<String>(Arrays.asList(tokens));
                getInstance().setCountryCodes(values);
            }
        }

		// Transaction Features
		applyTransactionFeatures(transactionFeatures);

		// Account Features
		applyAccountFeatures(accountFeatures);

		// QuickLinks Features
		applyQuickLinks(quickLinks);

		// Stored even when null, so a list without id 419 stores a null limit and isEkycLocked
		// then answers false.
		getInstance().setEkycCounter(ekycCounter);
		getInstance().setOcrAccuracy(ocrAccuracy);
		getInstance().setAllowPremiumUpgrade(allowPremiumUpgrade);
		getInstance().setOcrMatchAccuracy(ocrMatchAccuracy);
		getInstance().setBlacklistedCountry(blacklistedCountry);
		getInstance().setPassportExpiryMonths(passportExpiryMonths);
		getInstance().setRetryEkycEnabled(retryEkycEnabled);
		getInstance().setHceTimeout(hceTimeout);
		getInstance().setRetryEkycAndroidThreshold(retryEkycAndroidThreshold);
		getInstance().setTopupChargeEnabled(topupChargeEnabled);

		// Runs after the transaction features are stored because its fallback reads
		// isTopUpEcomSupported from them.
		applyTopUpGateway(topUpGateway);

		// Default "4" is stored when id 440 is absent.
		getInstance().setPinBlockFormat(pinBlockFormat);
    }

	public boolean hasTransactionFeature(SSMobileWalletCoreEnumType.TransactionFeatureType transactionFeatureType)
	{
		// Falls back to the empty DAO built here when getTransactionFeatures throws SSError, so a
		// storage failure reads as feature absent.
		boolean exist = false;
		TransactionFeatureSupportedDAO dao = new TransactionFeatureSupportedDAO();

		try
		{
			dao = getTransactionFeatures();
		}
		catch (SSError ignored)
		{
		}

		// A type without a case here leaves exist false.
		switch (transactionFeatureType)
		{
			case TransactionFeatureTypeP2P:
				exist = dao.isP2PSupported();
				break;

			case TransactionFeatureTypeRewardPoints:
				exist = dao.isRewardPointsSupported();
				break;

			case TransactionFeatureTypeSpendingInAppPurchase:
				exist = dao.isSpendingInAppPurchaseSupported();
				break;

			case TransactionFeatureTypeSpendingPassthrough:
				exist = dao.isSpendingPassthroughSupported();
				break;

			case TransactionFeatureTypeSpendingQRCustomerPresented:
				exist = dao.isSpendingQRCustomerPresentedSupported();
				break;

			case TransactionFeatureTypeSpendingQRMerchantPresented:
				exist = dao.isSpendingQRMerchantPresentedSupported();
				break;

			case TransactionFeatureTypeTopUp:
				exist = dao.isTopUpSupported();
				break;

			case TransactionFeatureTypeTopUpIPay88:
				exist = dao.isTopUpIPay88Supported();
				break;

			case TransactionFeatureTypeTopUpEcom:
				exist = dao.isTopUpEcomSupported();
				break;

			case TransactionFeatureTypeWithdrawal:
				exist = dao.isWithdrawalSupported();
				break;

			case TransactionFeatureTypeEcommerce:
				exist = dao.isEcommerceSupported();
				break;

			case TransactionFeatureTypeBindCard:
				exist = dao.isBindCardSupported();
				break;

			case TransactionFeatureTypeBillPayment:
				exist = dao.isBillPaymentSupported();
				break;

			case TransactionFeatureTypeTopUpPhysicalCard:
				exist = dao.isTopUpPhysicalCardSupported();
				break;

			case TransactionFeatureTypePreAuthCapture:
				exist = dao.isPreAuthSupported();
				break;
			case TransactionFeatureTypeHigherLimit:
				exist = dao.isHigherLimitSupported();
				break;
			case TransactionFeatureTypeSplitBill:
				exist = dao.isSplitBillSupported();
				break;

			case TransactionFeatureTypePremiumCard:
				exist = dao.isPremiumCardSupported();
				break;

			case TransactionFeatureTypeVisa:
				exist = dao.isVisaSupported();
				break;

			case TransactionFeatureTypeDuitNow:
				exist = dao.isDuitNowSupported();
				break;
		}

		return exist;
	}

	public boolean hasTopUpMethod(SSMobileWalletCoreEnumType.TopUpMethodType topUpMethodType)
	{
		// Reads the cached field directly rather than through getTopupMethods, so it answers false
		// until that getter or setTopupMethods has filled it, and it throws nothing; the Unknown
		// type never matches.
		if (this.topupMethods == null || topUpMethodType == SSMobileWalletCoreEnumType.TopUpMethodType.TopUpMethodTypeUnknown)
		{
			return false;
		}

		for (ParameterDAO topupMethod : this.topupMethods)
		{
			// A method matches when the ParameterDAO's param id equals the type's id.
			if (topupMethod.getParamId() == topUpMethodType.getId())
			{
				return true;
			}
		}

		return false;
	}

	public boolean hasAccountFeature(SSMobileWalletCoreEnumType.AccountFeatureType accountFeatureType)
	{
		// Falls back to the empty DAO built here when getAccountFeatures throws SSError.
		boolean exist = false;
		AccountFeatureSupportedDAO dao = new AccountFeatureSupportedDAO();

		try
		{
			dao = getAccountFeatures();
		}
		catch (SSError ignored)
		{
		}

		switch (accountFeatureType)
		{
			case AccountFeatureTypeReferralProgram:
				exist = dao.isReferralProgramSupported();
				break;

			case AccountFeatureTypeTypePremiumAccount:
				exist = dao.isPremiumAccountSupported();
				break;

			case AccountFeatureTypeSuperks:
				exist = dao.isSuperksSupported();
				break;
		}

		return exist;
	}

	public boolean hasQuickLink(SSMobileWalletCoreEnumType.QuickLinksType quickLinksType)
	{
		// Falls back to the empty DAO built here when getQuickLinks throws SSError.
		boolean exist = false;
		QuickLinksSupportedDAO dao = new QuickLinksSupportedDAO();

		try
		{
			dao = getQuickLinks();
		}
		catch (SSError ignored)
		{
		}

		switch (quickLinksType)
		{
			case QuickLinksTypeVirtualFlex:
				exist = dao.isVirtualFlexQuickLinkEnabled();
				break;

			case QuickLinksTypeFasspay:
				exist = dao.isFasspayPaymentEnabled();
				break;

			case QuickLinksTypeVCC:
				exist = dao.isVCCEnabled();
				break;

			case QuickLinksTypeVeganlife:
				exist = dao.isVeganlifeEnabled();
				break;

			// The Any type asks the DAO whether any link at all is enabled.
			case QuickLinksTypeAny:
				exist = dao.isAnyQuickLinksEnabled();
				break;
		}

		return exist;
	}

	/**
	 * Upserts into the card list by card id ignoring case. Example: list [A1, B2] and card b2
	 * gives [A1, b2], while card C3 gives [A1, B2, C3]; a null card changes nothing.
	 */
	public void saveCard(WalletCardDAO card) throws SSError
	{
		boolean updated = false;
		// This is the cached list itself, so it changes in memory before setCardList writes it.
		List<WalletCardDAO> existingList = getCardList();

		if (card != null)
		{
			if (existingList != null)
			{
				for (int i = 0; i < existingList.size(); i++)
				{
					WalletCardDAO c = existingList.get(i);
					if (c.getCardId() != null && c.getCardId().equalsIgnoreCase(card.getCardId()))
					{
						// Replace
						existingList.set(i, card);
						updated = true;
						break;
					}
				}
			}
			else
			{
				existingList = new ArrayList<WalletCardDAO>();
			}

			if (updated == false)
			{
				existingList.add(card);
			}

			setCardList(existingList);
		}
	}

	public WalletCardDAO findCardByCardId(String cardId) throws SSError {

		// Returns the first card whose id matches ignoring case, or null when the list is missing,
		// the id is empty or nothing matches; getCardById differs by searching the agent list and
		// returning an empty DAO.
		WalletCardDAO card = null;
		List<WalletCardDAO> list = getCardList();


        if (list != null && StringFormatUtil.isEmptyString(cardId) == false){
			for (WalletCardDAO c : list) {
				if (c.getCardId().equalsIgnoreCase(cardId)) {
					card = c;
					break;
				}
			}
        }
		return card;
	}

	public WalletCardDAO findCardByCardAndAccount(String cardId, String walletAccountNo) throws SSError {

		// With both ids, both must match; with only the account number, that alone is matched;
		// with only a card id the result is null. Example: ("C1", "") finds nothing even when C1
		// exists.
		WalletCardDAO card = null;
		List<WalletCardDAO> list = getCardList();

		if (list != null) {
			if (StringFormatUtil.isEmptyString(cardId) == false &&
					StringFormatUtil.isEmptyString(walletAccountNo) == false) {

				for (WalletCardDAO c : list) {
					if (c.getCardId().equalsIgnoreCase(cardId) &&
							c.getWalletAccountNo().equalsIgnoreCase(walletAccountNo) == true)
					{
						card = c;
						break;
					}
				}
			}
			else if (StringFormatUtil.isEmptyString(walletAccountNo) == false)
			{
				for (WalletCardDAO c : list) {
					if (c.getWalletAccountNo().equalsIgnoreCase(walletAccountNo) == true) {
						card = c;
						break;
					}
				}
			}
		}
		return card;
	}

	private void loadTutorialFlags()
	{
		// Called for its side effect: the two getters cache the APP_SETTING tutorial flags, and
		// their boolean results are discarded; errors are swallowed.
		try
		{
			isHomeTutorialShown();
			isTopupSuccessTutorialShown();
		}
		catch (SSError e)
		{
		}
	}

	// ======================================================
	// Names the SDK uses for the members above
	// ======================================================

	/**
	 * = getWalletId2.
	 */
	public String getWalletId() throws SSError
	{
		return getWalletId2();
	}

	/**
	 * = getCardList / setCardList.
	 */
	public List<WalletCardDAO> getWalletCards() throws SSError
	{
		return getCardList();
	}

	public void setWalletCards(List<WalletCardDAO> list) throws SSError
	{
		setCardList(list);
	}

	/**
	 * = getUserProfile; its wallet profile list holds the profile type and eKYC status.
	 */
	public UserProfileDAO getWalletProfileInfo() throws SSError
	{
		return getUserProfile();
	}

	public void setBiometricEnabled(boolean value) throws SSError
	{
		// Stores "true" or "false" in the fingerprint key, so hasFingerPrint becomes true for
		// either value.
		setFingerPrintEnabled(value);
	}

	/**
	 * The CDCVM flags as updateCdcvm stores them: updated = synced, update required = web CDCVM
	 * blocked, reset required = unblock CDCVM.
	 */
	public void setCdcvmUpdated(boolean value) throws SSError
	{
		setCdcvmSynced(value);
	}

	public void setCdcvmUpdateRequired(boolean value) throws SSError
	{
		setWebCdcvmBlocked(value);
	}

	public void setCdcvmResetRequired(boolean value) throws SSError
	{
		setUnblockCdcvm(value);
	}

	public void setLoginTypeId(int value) throws SSError
	{
		// Stores the int as a decimal string that getLoginIdType parses back.
		setLoginIdType(value);
	}

	public void setParameterList(List<ParameterDAO> list) throws SSError
	{
		// Runs the full parameter application, so even a short list overwrites every unconditional
		// setting with its default.
		applyParameters(list);
	}

	public void setWithdrawalBankList(List<ParameterDAO> list) throws SSError
	{
		// Passing null leaves the cached field null, so the getter goes back to storage on its
		// next call.
		setWithdrawalBanks(list);
	}

	public void setTopUpMethodList(List<ParameterDAO> list) throws SSError
	{
		// Sets the field that hasTopUpMethod reads directly.
		setTopupMethods(list);
	}

	public void setPreAuthMethodList(List<ParameterDAO> list) throws SSError
	{
		setPreauthMethods(list);
	}

	public void setBillPaymentList(List<BillPaymentDetailDAO> list) throws SSError
	{
		setBillPayments(list);
	}

	public void setSupplementaryProfileList(List<UserProfileDAO> list) throws SSError
	{
		setSupplementaryCards(list);
	}

	public void setSupplementCards(List<UserProfileDAO> list) throws SSError
	{
		// Same target as setSupplementaryProfileList.
		setSupplementaryCards(list);
	}

	public void setGatewayBankList(List<BankDAO> list) throws SSError
	{
		setGatewayBanks(list);
	}

	public void setCurrencyFormatList(List<CurrencyFormatDAO> list) throws SSError
	{
		setCurrencyFormats(list);
	}

	public void setIssueNewCardList(List<WalletCardDAO> list) throws SSError
	{
		setIssueNewCards(list);
	}

	public void setUserCertificate(UserCertificateDAO value) throws SSError
	{
		setUserCert(value);
	}

	public void setUserPinCertificate(UserCertificateDAO value) throws SSError
	{
		setUserPinCert(value);
	}

	public void setTransactionFeatureSupported(TransactionFeatureSupportedDAO value) throws SSError
	{
		setTransactionFeatures(value);
	}

	/**
	 * A device switch drops the stored fingerprint and CDCVM of the previous device.
	 */
	public void switchDeviceClearUserAuthenticationData() throws SSError
	{
		// The fingerprint is cleared first, then the cdcvm, and clearCdcvm clears the fingerprint
		// once more; an SSError from the first step leaves the cdcvm stored.
		clearFingerPrint();
		clearCdcvm();
	}

	/**
	 * A newly registered user sees the tutorials again.
	 */
	public void onRegistrationCompleted()
	{
		// Storage errors are swallowed, so this never fails.
		resetTutorialFlags();
	}

	// Init configuration parameters, stored as applyParameters stores the same ids.
	public void setConfigParam419(String value) throws SSError
	{
		// Same storage key as id 419 in applyParameters, but only this one setting is written,
		// leaving the others untouched.
		setEkycCounter(value);
	}

	public void setConfigParam420(String value) throws SSError
	{
		// Writes the same key applyParameters uses for id 420.
		setOcrAccuracy(value);
	}

	public void setConfigParam421(String value) throws SSError
	{
		setAllowPremiumUpgrade(value);
	}

	/**
	 * Parameter 422 has no setting in the core; applyParameters ignores it too.
	 */
	public void setConfigParam422(String value)
	{
	}

	public void setConfigParam423(String value) throws SSError
	{
		// Writes the same key applyParameters uses for id 423.
		setMyInfoResponseUrl(value);
	}

	public void setConfigParam424(String value) throws SSError
	{
		setApplyCardEnabled(value);
	}

	public void setConfigParam425(String value) throws SSError
	{
		setPreissueCardEnabled(value);
	}

	public void setConfigParam426(String value) throws SSError
	{
		setMultipleCardEnabled(value);
	}

	public void setConfigParam427(String value) throws SSError
	{
		setMultipleCardSharedBalance(value);
	}

	public void setConfigParam428(String value) throws SSError
	{
		setMultipleCardPartitionBalance(value);
	}

	public void setConfigParam430(String value) throws SSError
	{
		setOcrMatchAccuracy(value);
	}

	public void setConfigParam431(String value) throws SSError
	{
		// Rebuilds the quick link DAO from the bar-separated ids, so links missing from the value
		// turn off.
		applyQuickLinks(value);
	}

	public void setConfigParam432(String value) throws SSError
	{
		setBlacklistedCountry(value);
	}

	public void setConfigParam433(String value) throws SSError
	{
		// Replaces the field's starting value "60" in memory as well as in storage.
		setHceTimeout(value);
	}

	public void setConfigParam434(String value) throws SSError
	{
		// A value of "0" here is returned as is by getPassportExpiryMonths.
		setPassportExpiryMonths(value);
	}

	public void setConfigParam435(String value) throws SSError
	{
		setRetryEkycEnabled(value);
	}

	public void setConfigParam437(String value) throws SSError
	{
		setRetryEkycAndroidThreshold(value);
	}

	/**
	 * Epoch milliseconds of the last setDailyCounter, or null.
	 */
	public String getCounterDate() throws SSError
	{
		// Not cached; clearUserData's wipe of USER_SETTING removes it from storage.
		return StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_DAILY_COUNTER_DATE",
				getStorageKey());
	}

	/**
	 * Stores the daily counter and stamps it with the current time.
	 */
	public void setDailyCounter(int value) throws SSError
	{
		// Writes the count first and the time second; if the second write throws SSError, the
		// count is stored without a fresh time.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_DAILY_COUNTER",
				String.valueOf(value),
				getStorageKey());
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_DAILY_COUNTER_DATE",
				String.valueOf(System.currentTimeMillis()),
				getStorageKey());
	}

	// User settings stored as "true"/"false"; a missing value reads as false.
	public boolean isProfileSubmissionPending() throws SSError
	{
		// Each of these flags is read from storage on every call with no cached field.
		return readSettingFlag("KEY_USER_SETTINGS_IS_PROFILE_SUBMISSION_PENDING");
	}

	public boolean isPaymentEnabled() throws SSError
	{
		return readSettingFlag("KEY_USER_SETTINGS_IS_PAYMENT_ENABLED");
	}

	public boolean isAnalyticsEnabled() throws SSError
	{
		return readSettingFlag("KEY_USER_SETTINGS_IS_ANALYTICS_ENABLED");
	}

	public boolean isNotificationEnabled() throws SSError
	{
		return readSettingFlag("KEY_USER_SETTINGS_IS_NOTIFICATION_ENABLED");
	}

	public void setLockEnabled(boolean value) throws SSError
	{
		// Writes straight to storage with no cached field.
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_USER_SETTING",
				"KEY_USER_SETTINGS_IS_LOCK_ENABLED",
				String.valueOf(value),
				getStorageKey());
	}

	private boolean readSettingFlag(String key) throws SSError
	{
		// Reads storage on every call, so a value written elsewhere under these keys shows at
		// once.
		return Boolean.parseBoolean(StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER_SETTING", key, getStorageKey()));
	}
}
