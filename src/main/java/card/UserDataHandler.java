/*
 * Singleton adapter that reads and writes persisted wallet user state by delegating to the core
 * library's handler of the same simple name, and converts core DAO objects into SDK VO objects.
 * Most accessors first call isSessionReady, which makes sure the cipher manager holds an app key,
 * loading it through getAppKey when needed. When that check fails, or the core call throws
 * SSError, the accessor returns a fixed fallback such as null, false, 0, "en", "", "0" or true.
 * setAppKey persists the app key RSA-encrypted and Base64-encoded in shared preferences; getAppKey
 * reverses this and caches the result. getInstance also registers the instance as
 * WalletSessionManager's internal delegate, which reads the cached UDID and notification token
 * fields.
 */
package card;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager.InternalDelegate;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.BankDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.CurrencyFormatDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCurrencyFormatVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSNotificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSProfileSettingsVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserCertificateVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.ViewNewCardHistoryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import wallet.card.CardScanException;

import org.junit.Assert;

/**
 * Wrapper class responsible for state management
 */
public class UserDataHandler implements InternalDelegate {
    /**
     * Lazily created by getInstance and cleared by resetInstance; the constructor's assertion
     * depends on it being null before a new object is built.
     */
    private static UserDataHandler   instance;
    /**
     * UDID cached by getUdid2 and handed to the session manager through getUdid; it stays null
     * until getUdid2 has run at least once.
     */
    private String                   replacementUdid          = null;
    /**
     * Key-store alias used by both setAppKey and getAppKey; the two must agree, or the stored
     * ciphertext cannot be decrypted.
     */
    private static String            keystoreAlias            = "Soft Space SDK";
    /**
     * Shared-preference file name under which the encrypted, Base64-encoded app key is stored.
     */
    private static String            keystorePreferenceName   = "KestorePreferenceName";
    /**
     * Preference key that holds the encrypted app key inside the file named above.
     */
    private static String            keystorePreferenceKey    = "KestorePreferenceKey";

    /**
     * Plaintext app key as a hex string, cached in memory; it is empty until setAppKey succeeds or
     * getAppKey decrypts it from preferences.
     */
    private String                   appKey;

    /**
     * Cached push token; setNotificationToken and getNotificationToken2 write it, and the delegate
     * method getNotificationToken returns it.
     */
    private String                   notificationToken        = null;
    
    private String                   unusedKey                = null;


    /**
     * JUnit's Assert throws AssertionError when an instance already exists, so only getInstance,
     * or a call after resetInstance, can construct one.
     */
    public UserDataHandler() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }


    // Unlocks the cipher store with the stored app key when it has no key yet
    private boolean isSessionReady() {
        // Starts false so that every early exit and the catch block report "not ready" unless a
        // key was confirmed.
        boolean isSessionReady = false;
        try {

            // A non-empty key already held by the cipher manager means the session is usable, and
            // the key store is not touched at all.
            String udid = CipherManager.getInstance().getAppKey();
            if (!StringFormatUtil.isEmptyString(udid)) {
                isSessionReady = true;
                return isSessionReady;

            }
            // getAppKey may decrypt the key from shared preferences; an empty result means no key
            // was ever saved, so the method falls through to false.
            if (!StringFormatUtil.isEmptyString(getAppKey())) {

                // The key is pushed into the cipher manager and then read back, so readiness
                // reflects what the cipher manager actually holds, not just what was passed in.
                CipherManager.getInstance().setAppKey(getAppKey());

                udid = CipherManager.getInstance().getAppKey();
                if (!StringFormatUtil.isEmptyString(udid)) {
                    // The core handler singleton is obtained before readiness is reported; the
                    // returned instance is not kept.
                    my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance();
                    isSessionReady = true;
                    return isSessionReady;
                }

            }
            return isSessionReady;
        }
        catch (Exception ev) {
            return isSessionReady;
        }

    }


    /**
     * Only the static reference is cleared; WalletSessionManager.internalDelegate keeps pointing
     * at the old object until the next getInstance call replaces it.
     */
    public static void resetInstance() {
        if (CoreEnvironment.getLogger() != null) {
            if (CoreEnvironment.getLogger().isDebugEnabled()) {
                CoreEnvironment.getLogger().verbose("====== SSMobileWalletSdkUserDataHandler - resetInstance ======");
            }
        }
        instance = null;
    }


    /**
     * On first creation the instance is registered as WalletSessionManager's internal delegate,
     * which then reads getUdid and getNotificationToken from it.
     */
    public static UserDataHandler getInstance() {
        if (instance == null) {
            instance = new UserDataHandler();
            InternalDelegate internalDelegate = instance;
            WalletSessionManager.internalDelegate = internalDelegate;
        }
        return instance;
    }


    /**
     * Returns the UDID cached by getUdid2 rather than querying storage, so it is null if getUdid2
     * has not run yet.
     */
    @Override
    public String getUdid() {
        if (CoreEnvironment.getLogger() != null) {
            if (CoreEnvironment.getLogger().isDebugEnabled()) {
                CoreEnvironment.getLogger().verbose("====== SSMobileWalletSdkUserDataHandler - shouldReplaceUDID :: " + replacementUdid);
            }
        }
        return replacementUdid;
    }


    /**
     * Returns the cached token without touching storage; it is null until setNotificationToken or
     * getNotificationToken2 fills it.
     */
    @Override
    public String getNotificationToken() {
        if (CoreEnvironment.getLogger() != null) {
            if (CoreEnvironment.getLogger().isDebugEnabled()) {
                CoreEnvironment.getLogger().verbose("====== SSMobileWalletSdkUserDataHandler - shouldReplaceNotificationToken :: " + notificationToken);
            }
        }
        return notificationToken;
    }

    /**
     * Get current user login id
     *
     * @return login id of user
     */
    public String getAccountId() {
        // Returns the core login id, or null when the session is not ready or the core call throws
        // SSError.
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getLoginId();
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Reads the core location reminder count, the same value setAttemptCount writes; falls back to
     * 0.
     */
    public int getLoginAttempts() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getLocationReminderCount();
            } catch (SSError ex) {

            }
        }
        return 0;
    }

    /**
     * Returns the core login id type as an int, or 0 when the session is not ready or the call
     * fails.
     */
    public int getMaxPinRetries() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getLoginIdType();
            } catch (SSError ex) {

            }
        }
        return 0;

    }
    
    /**
     * Converts each core bill payment DAO to a VO in the same order; a null core list stays null
     * and an empty one yields an empty list.
     */
    public List<SSBillPaymentDetailVO> getBillPaymentDetails() {
        if (isSessionReady()) {
            try {
                List<BillPaymentDetailDAO> billPaymentDetailDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getBillPayments();
                if (billPaymentDetailDAOList == null) {
                    return null;
                }
                List<SSBillPaymentDetailVO> billPaymentDetailVOList = new ArrayList<SSBillPaymentDetailVO>();
                for (BillPaymentDetailDAO billPaymentDetailDAO : billPaymentDetailDAOList) {
                    SSBillPaymentDetailVO ssBillPaymentDetailVO = new SSBillPaymentDetailVO(billPaymentDetailDAO);
                    billPaymentDetailVOList.add(ssBillPaymentDetailVO);
                }
                return billPaymentDetailVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Same conversion pattern as the bill payments: null in gives null out, and each DAO is
     * wrapped by the VO constructor in order.
     */
    public List<SSNotificationVO> getNotifications() {
        if (isSessionReady()) {
            try {
                List<NotificationDAO> notificationDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance()
                        .getNotifications();
                if (notificationDAOList == null) {
                    return null;
                }
                List<SSNotificationVO> notificationVOList = new ArrayList<SSNotificationVO>();
                for (NotificationDAO notificationDAO : notificationDAOList) {
                    SSNotificationVO ssNotificationVO = new SSNotificationVO(notificationDAO);
                    notificationVOList.add(ssNotificationVO);
                }
                return notificationVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Refreshes the cached notificationToken field from core storage, so the delegate's
     * getNotificationToken sees the stored value afterwards; on failure the field is left
     * unchanged and null is returned.
     */
    public String getNotificationToken2() {
        if (isSessionReady()) {
            try {
                notificationToken = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getNotificationToken();
                return notificationToken;
            } catch (SSError ex) {
            }
        }
        return null;
    }
    
    /**
     * Builds each VO by hand from the core P2P contacts, copying only the wallet id, recent
     * transaction time, full name and mobile number. Each DAO must have non-null profile settings,
     * because only SSError is caught here.
     */
    public List<SSUserProfileVO> getUserProfiles() {
        if (isSessionReady()) {
            try {
                List<UserProfileDAO> userProfileDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getP2pContacts();
                if (userProfileDAOList == null) {
                    return null;
                }
                List<SSUserProfileVO> userProfileVOList = new ArrayList<>();
                for (UserProfileDAO userProfileDAO : userProfileDAOList) {
                    SSUserProfileVO vo = new SSUserProfileVO();
                    
                    SSProfileSettingsVO ssProfileSettingsVO = new SSProfileSettingsVO();
                    ssProfileSettingsVO.setWalletId(userProfileDAO.getProfileSettings().getWalletId());
                    vo.setProfileSettings(ssProfileSettingsVO);
                    
                    vo.setRecentTransactionDateTime(userProfileDAO.getRecentTransactionDateTime());

                    vo.setFullName(userProfileDAO.getFullName());
                    
                    vo.setMobileNo(userProfileDAO.getMobileNo());

                    userProfileVOList.add(vo);
                }
                return userProfileVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Splits the core blacklisted-country string on the pipe character, for example "A|B|C" gives
     * [A, B, C]. An empty string gives a one-element list holding "", and the stored string must
     * not be null.
     */
    public List<String> getStoredList() {
        if (isSessionReady()) {
            try {
                String csvStr = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getBlacklistedCountry();
                String[] elements = csvStr.split("\\|");
                if (elements.length > 0) {
                    List<String> companyList = new ArrayList<String>();
                    // Arrays.asList returns a fixed-size view, so the elements are copied into an
                    // ArrayList that the caller can grow or shrink.
                    companyList.addAll(Arrays.asList(elements));
                    return companyList;
                }
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Returns the core credit limit string; null when the session is not ready or the call fails.
     */
    public String getDefaultCardId() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getCreditLimit();
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * The core profile is fetched twice, once for the null check and once for conversion; null is
     * returned when it is absent.
     */
    public SSUserProfileVO getUserProfile() {
        if (isSessionReady()) {
            try {
                if (my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getUserProfile() != null) {
                    UserProfileDAO userProfileDAO = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                            .getInstance().getUserProfile();
                    SSUserProfileVO userProfileVO = new SSUserProfileVO(userProfileDAO);
                    return userProfileVO;
                }
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Returns the core e-money maximum amount string, or null on a missing session or SSError.
     */
    public String getLastUpdateTime() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getEmoneyMaxAmount();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the core e-money minimum amount string, or null on a missing session or SSError.
     */
    public String getDeviceId() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getEmoneyMinAmount();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the core withdrawal minimum amount string, or null on a missing session or SSError.
     */
    public String getSessionToken() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getWithdrawalMinAmount();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the core partner code, or null on a missing session or SSError.
     */
    public String getCustomerName() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getPartnerCode();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the core partner id, or null on a missing session or SSError.
     */
    public String getCustomerId() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getPartnerId();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Reads the locale written by setLanguage and setPreferredWallet; unlike most string getters,
     * it falls back to "en" instead of null.
     */
    public String getLanguage() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getLanguageLocale();
            } catch (SSError ex) {

            }
        }
        return "en";
    }

    /**
     * Reads the core push reminder count, which setSessionTimeout writes; falls back to 0.
     */
    public int getCounter() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getPushReminderCount();
            } catch (SSError ex) {

            }
        }
        return 0;
    }

    /**
     * Returns the core retry-eKYC-enabled flag; false on a missing session or SSError.
     */
    public boolean hasPin() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().isRetryEkycEnabled();
            } catch (SSError ex) {

            }
        }
        return false;

    }

    /**
     * Reads the core show-Superks-notification flag, the same value setNotificationsEnabled
     * writes.
     */
    public boolean isBiometricEnabled() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().isShowSuperksNotification();
            } catch (SSError ex) {

            }
        }
        return false;
    }

    /**
     * Passes the core flag straight through; false when the session is not ready or the call
     * fails.
     */
    public boolean isShowEnableOobScreen() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().isShowEnableOobScreen();
            } catch (SSError ex) {

            }
        }
        return false;

    }

    /**
     * Returns the core Superks response URL, or null on a missing session or SSError.
     */
    public String getTheme() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getSuperksResponseUrl();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the core Superks URL, or null on a missing session or SSError.
     */
    public String getEnvironment() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getSuperksUrl();
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Wraps each core supplementary-card DAO with the full VO constructor, unlike getUserProfiles,
     * which copies only selected fields.
     */
    public List<SSUserProfileVO> getAllUserProfiles() {
        if (isSessionReady()) {
            try {
                List<UserProfileDAO> userProfileDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getSupplementaryCards();
                if (userProfileDAOList == null) {
                    return null;
                }
                List<SSUserProfileVO> userProfileVOList = new ArrayList<>();
                for (UserProfileDAO userProfileDAO : userProfileDAOList) {
                    SSUserProfileVO vo = new SSUserProfileVO(userProfileDAO);
                    userProfileVOList.add(vo);
                }
                return userProfileVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Returns the core top-up processing fee string; the fallback is the empty string rather than
     * null.
     */
    public String getDisplayName() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getTopUpProcessingFee();
            } catch (SSError ex) {

            }
        }
        return "";
    }
    
    /**
     * Takes the UDID from core storage when the session is ready, and from the cipher manager
     * otherwise; both paths cache it in replacementUdid for getUdid. If the core call throws
     * SSError, the cached value is kept and null is returned.
     */
    public String getUdid2() {
        if (isSessionReady()) {
            try {
                replacementUdid = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getUdid();
                return replacementUdid;
            } catch (SSError ex) {
            }
        } else {
            replacementUdid = CipherManager.getInstance().getUdid();
            return replacementUdid;
        }
        return null;
    }
    
    /**
     * The core certificate is fetched twice, once for the null check and once for wrapping it in
     * the VO.
     */
    public SSUserCertificateVO getUserCertificate() {
        if (isSessionReady()) {
            try {
                if (my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getUserCert() != null) {
                    SSUserCertificateVO ssUserCertificateVO = new SSUserCertificateVO(
                            my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getUserCert());
                    return ssUserCertificateVO;
                }
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Returns the core VO directly with no conversion; saveCardHistory and setCardHistoryFlag
     * write the same object.
     */
    public ViewNewCardHistoryVO getCardHistory() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getViewNewCardHistory();
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * There is no SSError handling here; the core DAO for the issue id is passed unchecked to the
     * VO constructor, and null is returned only when the session is not ready.
     */
    public SSWalletCardVO getWalletCard(int issueId) {
        if (isSessionReady()) {
            WalletCardDAO walletCardDAO = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                    .getInstance().getCardByIssueId(issueId);
            SSWalletCardVO ssWalletCardVO = new SSWalletCardVO(walletCardDAO);
            return ssWalletCardVO;
        }
        return null;
    }
    
    /**
     * Returns the core wallet id (second variant), or null on a missing session or SSError.
     */
    public String getTokenId() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getWalletId2();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Setting the same key again is a no-op. When a different key replaces an existing one, the
     * token is first re-read from core storage while the cipher manager still holds its current
     * key.
     */
    public void setAppKey(String value) throws SSError {
        if (!StringFormatUtil.isEmptyString(appKey)) {
            if (appKey.equals(value)) {
                return;
            }
            getNotificationToken2();
        }

        try {
            // Any existing key pair under the alias is deleted and a fresh one generated. The old
            // ciphertext in preferences becomes undecryptable until it is overwritten below.
            if (StorageUtil.Keystore.isValid(keystoreAlias)) {
                StorageUtil.Keystore.remove(keystoreAlias);
            }

            StorageUtil.Keystore.create(CoreEnvironment.getContext(), keystoreAlias);

            PublicKey publicKey = StorageUtil.Keystore.getPublicKey(keystoreAlias);

            if (publicKey != null) {
                // value must be a hex string; it is decoded to raw bytes before RSA encryption, so
                // "0a1b" becomes the two bytes 0x0a and 0x1b. getAppKey re-encodes to hex after
                // decryption.
                byte[] encrypted = CryptoUtil.RSA.encrypt(publicKey,HexUtil.decode(value));
                String encryptedBase64 = Base64.encodeToString(encrypted);

                StorageUtil.SharedPreferences.setString(keystorePreferenceName, keystorePreferenceKey, encryptedBase64);
            } else {
                // A missing public key raises CardScanException, which the catch below turns into
                // the standard SSError.
                throw new CardScanException();
            }
            // The in-memory key is updated only after the ciphertext is stored, so a failed save
            // keeps the previous cached value.
            appKey = value;
        }
        catch (Exception ev) {
            // Every failure, whether key store, crypto, preferences or a missing key, is logged by
            // message only and rethrown as SSError code "9994" with the localized inner SDK error
            // text.
            if (CoreEnvironment.getLogger() != null) {
                if (CoreEnvironment.getLogger().isErrorEnabled()) {
                    CoreEnvironment.getLogger().error("Error on getting AppKey! " + ev.getMessage());
                }
            }
            throw new SSError("SSMobileWalletCoreErrorDomain", SSErrorType.SSErrorTypeApplication, "9994", null, WalletSdkRuntime.getContext().getResources()
                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
        }
    }

    /**
     * Returns the cached key when present. Otherwise it decrypts the preference value with the
     * key-store private key and caches the hex result, and it returns null or empty when nothing
     * was stored.
     */
    public String getAppKey() throws SSError {
        try {
            if (StringFormatUtil.isEmptyString(appKey)) {
                String encryptedAndBase64EncodedAppKey = StorageUtil.SharedPreferences.getString(keystorePreferenceName, keystorePreferenceKey);
                if (!StringFormatUtil.isEmptyString(encryptedAndBase64EncodedAppKey)) {
                    // If the alias is missing from the key store, a new pair is created.
                    // Successful creation throws because a fresh pair cannot decrypt ciphertext
                    // made with the lost one; if creation returns false, the method goes on to
                    // fetch a private key.
                    if (!StorageUtil.Keystore.isValid(keystoreAlias)) {
                        if (StorageUtil.Keystore.create(CoreEnvironment.getContext(), keystoreAlias)) {
                            throw new CardScanException();
                        }
                    }

                    PrivateKey privateKey = StorageUtil.Keystore.getPrivateKey(keystoreAlias);
                    // A null private key leaves appKey unset, so the method returns an empty value
                    // without raising an error.
                    if (privateKey != null) {
                        byte[] encrypted = CryptoUtil.RSA.decrypt(privateKey,Base64.decode(encryptedAndBase64EncodedAppKey));
                        appKey = HexUtil.encodeToString(encrypted);
                    }
                }
            }
            return appKey;
        }
        catch (Exception ev) {
            // Same handling as setAppKey: the message is logged and SSError code "9994" is thrown,
            // so isSessionReady reports not ready.
            if (CoreEnvironment.getLogger() != null) {
                if (CoreEnvironment.getLogger().isErrorEnabled()) {
                    CoreEnvironment.getLogger().error("Error on getting udk! " + ev.getMessage());
                }
            }
            throw new SSError("SSMobileWalletCoreErrorDomain", SSErrorType.SSErrorTypeApplication, "9994", null, WalletSdkRuntime.getContext().getResources()
                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
        }
    }

    /**
     * Writes the core latest-notification-time field without the readiness check most setters use;
     * getServerUrl reads the same field back.
     */
    public void setSessionToken(String value) {
        try {
            my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLatestNotificationTime(value);
        }
        catch (SSError ev) {

        }
    }

    /**
     * Stores into the core language locale, the same field setPreferredWallet writes, so whichever
     * call runs last wins.
     */
    public void setLanguage(String value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLanguageLocale(value);
            } catch (SSError soe) {

            }
        }
    }
    
    /**
     * Stores into the core location reminder count, which getLoginAttempts reads back.
     */
    public void setAttemptCount(int value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLocationReminderCount(value);
            } catch (SSError ex) {

            }
        }
    }
    
    /**
     * Replaces the whole stored card-history VO; this is skipped silently when the session is not
     * ready.
     */
    public void saveCardHistory(ViewNewCardHistoryVO cardHistory) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setViewNewCardHistory(cardHistory);
            } catch (SSError ex) {

            }
        }
    }
    
    /**
     * Although SSError is declared, the core failure is swallowed; getStatusCode reads the same
     * eKYC retry count back.
     */
    public void setRetryCount(int count) throws SSError {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setEkycRetryCount(count);
            } catch (SSError ex) {

            }
        }
        
    }
    
    /**
     * Read-modify-write: loads the history, sets the flag for issueId, then stores it back. A
     * duplicate issueId overwrites its earlier flag, and nothing happens when no history is
     * stored.
     */
    public void setCardHistoryFlag(String issueId, boolean val) {
        if (isSessionReady()) {
            try {
                ViewNewCardHistoryVO viewNewCardHistoryVO = getCardHistory();
                if (viewNewCardHistoryVO != null) {
                    Map<String, Boolean> cardHistoryList = viewNewCardHistoryVO.getCardHistoryList();
                    cardHistoryList.put(issueId, val);
                    viewNewCardHistoryVO.setCardHistoryList(cardHistoryList);
                    my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setViewNewCardHistory(viewNewCardHistoryVO);
                }
                
            } catch (SSError ex) {

            }
        }
    }
    
    /**
     * Delegates the per-issue check to the core isCoreStateValid; false when the session is not
     * ready or the call fails.
     */
    public boolean isCardFlagSet(String issueId) {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isCoreStateValid(issueId);
            } catch (SSError ex) {

            }
        }
        return false;
    }
    
    /**
     * Stores into the core push reminder count, which getCounter reads back.
     */
    public void setSessionTimeout(int time) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setPushReminderCount(time);
            } catch (SSError ex) {

            }
        }
    }
    
    public void setPreferredWallet(String key) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLanguageLocale(key);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores into the core CDCVM retry count, which getWalletIndex reads back.
     */
    public void setWalletIndex(int value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setCdcvmRetryCount(value);
            } catch (SSError ex) {

            }
        }

    }

    /**
     * Returns the core CDCVM retry count written by setWalletIndex; falls back to 0.
     */
    public int getWalletIndex() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getCdcvmRetryCount();
            } catch (SSError ex) {

            }
        }
        return 0;
    }

    /**
     * Stores the core fingerprint-enabled flag, which isSecureScreen reads back.
     */
    public void setPinEnabled(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setFingerPrintEnabled(value);
            } catch (SSError ex) {

            }
        }
    }
    
    /**
     * Stores the core top-up-success-tutorial-shown flag, which isOnline reads back.
     */
    public void setSecureMode(boolean secure) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setTopupSuccessTutorialShown(secure);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores the core Visa-activated-prompted flag, which isAccountActive reads back.
     */
    public void setTransactionLock(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setVisaActivatedPrompted(value);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores the core verified-P2P-contacts flag, which isCardLinked reads back.
     */
    public void setFirstLaunch(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setVerifiedP2pContacts(value);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Clears only the core fingerprint data; no other stored field and no field of this class is
     * reset.
     */
    public void clearSession() {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().clearFingerPrint();
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores the core home-tutorial-shown flag, which isVerified reads back.
     */
    public void setDemoMode(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setHomeTutorialShown(value);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores the core permission-prompted flag, which isOfflineMode reads back.
     */
    public void setPermissionPromptedFlag(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setPermissionPrompted(value);
            } catch (SSError ex) {
            }
        }

    }

    /**
     * Stores the core show-Superks-notification flag, which isBiometricEnabled reads back.
     */
    public void setNotificationsEnabled(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().setShowSuperksNotification(value);
            } catch (SSError ex) {

            }
        }
    }

    public void setShowEnableOobScreen(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setShowEnableOobScreen(value);
            } catch (SSError ex) {

            }
        }
    }
    
    /**
     * A null list is ignored, while an empty list replaces the stored notifications with an empty
     * list. Each VO is copied field by field (title, content, time, read flag, icon id) into a new
     * DAO.
     */
    public void saveNotifications(List<SSNotificationVO> notifications) {
        if (isSessionReady()) {
            if (notifications == null) {
                return;
            }
            try {
                List<NotificationDAO> notificationDAOList = new ArrayList<NotificationDAO>();
                for (SSNotificationVO ssNotificationVO : notifications) {

                    NotificationDAO notificationDAO = new NotificationDAO();
                    notificationDAO.setTitle(ssNotificationVO.getTitle());
                    notificationDAO.setMessageContent(ssNotificationVO.getMessageContent());
                    notificationDAO.setDateTime(ssNotificationVO.getDateTime());
                    notificationDAO.setRead(ssNotificationVO.isRead());
                    notificationDAO.setIconId(ssNotificationVO.getIconId());

                    notificationDAOList.add(notificationDAO);
                }

                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setNotifications(notificationDAOList);
            } catch (SSError ex) {

            }
        }

    }
    
    /**
     * Stores the given string as the core last-eKYC date; SSError is declared but the core failure
     * is swallowed.
     */
    public void setPassword(String password) throws SSError {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLastEkycDate(password);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Stores the core location-reminder-shown flag, which isBiometricSet reads; isLoggedIn reads a
     * different core field.
     */
    public void setLoggedIn(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLocationReminderShown(value);
            } catch (SSError ex) {

            }
        }
    }

    /**
     * Returns the core logged-in flag; every failure path returns the initial false.
     */
    public boolean isLoggedIn() {
        boolean isLogin = false;
        if (isSessionReady()) {
            try {
                isLogin = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().isLoggedIn();
                return isLogin;
            }
            catch (SSError soe) {
                return isLogin;
            }
        }
        return isLogin;

    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so a null or any other
     * stored string reads as false.
     */
    public boolean isAutoLoginEnabled() {
        if (isSessionReady()) {
            try {
                return Boolean.parseBoolean(my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getAllowPremiumUpgrade());
            } catch (SSError ex) {

            }
        }
        return false;

    }

    /**
     * Returns the core CDCVM-retry-exceeded flag; false on a missing session or SSError.
     */
    public boolean isDebugMode() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isCdcvmRetryExceeded();
            } catch (SSError ex) {

            }
        }
        return false;
    }

    /**
     * Always reports false regardless of stored state.
     */
    public boolean isLegacyMode() {
        return false;
    }

    public void setNotificationToken(String value) {
        // The cache is set before the readiness check, so the session manager's delegate sees the
        // new token even when the core write is skipped.
        notificationToken = value;
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setNotificationToken(value);
            } catch (SSError ex) {

            }
        }

    }

    /**
     * Returns the core payment-enabled flag; false on a missing session or SSError.
     */
    public boolean isPaymentEnabled() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isPaymentEnabled();

            } catch (SSError ex) {

            }
        }
        return false;

    }
    
    /**
     * Converts the core wallet-agent card list; null in gives null out, and order is kept.
     */
    public List<SSWalletCardVO> getWalletCards() {
        if (isSessionReady()) {
            try {
                List<WalletCardDAO> walletCardDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getWalletAgentCards();
                if (walletCardDAOList == null) {
                    return null;
                }
                List<SSWalletCardVO> walletCardVOList = new ArrayList<SSWalletCardVO>();
                for (WalletCardDAO walletCardDAO : walletCardDAOList) {
                    
                    SSWalletCardVO walletCardVO = new SSWalletCardVO(walletCardDAO);
                    walletCardVOList.add(walletCardVO);
                }
                return walletCardVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Converts each core currency-format DAO to a VO; a null core list stays null.
     */
    public List<SSCurrencyFormatVO> getCurrencyFormats() {
        if (isSessionReady()) {
            try {
                List<CurrencyFormatDAO> currencyFormatDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance()
                        .getCurrencyFormats();
                if (currencyFormatDAOList == null) {
                    return null;
                }
                List<SSCurrencyFormatVO> currencyFormatVOList = new ArrayList<>();
                for (CurrencyFormatDAO currencyFormatDAO : currencyFormatDAOList) {
                    SSCurrencyFormatVO currencyFormatVO = new SSCurrencyFormatVO(currencyFormatDAO);
                    currencyFormatVOList.add(currencyFormatVO);
                }
                return currencyFormatVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Reads the core eKYC-block-lifetime flag, which setEkycBlockLifetime writes.
     */
    public boolean isPromoActive() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isEkycBlockLifetime();
            } catch (SSError ex) {

            }
        }
        return false;

    }
    
    /**
     * Returns the core eKYC counter string, falling back to the string "0" rather than null.
     */
    public String getBalance() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getEkycCounter();
            } catch (SSError ex) {

            }
        }
        return "0";
    }
    
    /**
     * Reads the core fingerprint-enabled flag, which setPinEnabled writes.
     */
    public boolean isSecureScreen() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().isFingerPrintEnabled();
            } catch (SSError ex) {

            }
        }
        return false;

    }
    
    /**
     * Converts the core favourite bill payments, using the same null and order rules as
     * getBillPaymentDetails.
     */
    public List<SSBillPaymentDetailVO> getPendingBillPayments() {
        if (isSessionReady()) {
            try {
                List<BillPaymentDetailDAO> billPaymentDetailDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getFavouriteBillPayments();
                if (billPaymentDetailDAOList == null) {
                    return null;
                }
                List<SSBillPaymentDetailVO> billPaymentDetailVOList = new ArrayList<SSBillPaymentDetailVO>();
                for (BillPaymentDetailDAO billPaymentDetailDAO : billPaymentDetailDAOList) {
                    SSBillPaymentDetailVO ssBillPaymentDetailVO = new SSBillPaymentDetailVO(billPaymentDetailDAO);
                    billPaymentDetailVOList.add(ssBillPaymentDetailVO);
                }
                return billPaymentDetailVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Any failure leaves the initial false, so an SSError and a missing session give the same
     * answer.
     */
    public boolean isTouchIdEnabled() {
        boolean isTouchIdEnabled = false;
        if (isSessionReady()) {
            try {
                isTouchIdEnabled = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().hasFingerPrint();
            } catch (SSError ex) {
            }
        }
        return isTouchIdEnabled;
    }
    
    /**
     * Converts the core favourite cards; null in gives null out.
     */
    public List<SSWalletCardVO> getActiveWalletCards() {
        if (isSessionReady()) {
            try {
                List<WalletCardDAO> walletCardDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getFavouriteCards();
                if (walletCardDAOList == null) {
                    return null;
                }
                List<SSWalletCardVO> walletCardVOList = new ArrayList<SSWalletCardVO>();
                for (WalletCardDAO walletCardDAO : walletCardDAOList) {
                    
                    SSWalletCardVO walletCardVO = new SSWalletCardVO(walletCardDAO);
                    walletCardVOList.add(walletCardVO);
                }
                return walletCardVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }
    
    /**
     * Returns the core analytics flag; false on a missing session or SSError.
     */
    public boolean isAnalyticsEnabled() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isAnalyticsEnabled();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Writes the core lock-enabled flag; isLocked reads a different core field.
     */
    public void setLockEnabled(boolean isEnabled) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setLockEnabled(isEnabled);
            } catch (SSError ex) {
            }
        }
    }
    
    /**
     * The only boolean accessor whose fallback is true, so a missing session or a core failure
     * reads as locked.
     */
    public boolean isLocked() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isFirstSpendingPrompted();
            } catch (SSError ex) {

            }
        }
        return true;
    }
    
    /**
     * Returns the core HAID value, or null on a missing session or SSError.
     */
    public String getRegistrationId() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getHaid();
            } catch (SSError ex) {
            }
        }
        return null;
    }
    
    /**
     * Reads the core permission-prompted flag, which setPermissionPromptedFlag writes.
     */
    public boolean isOfflineMode() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isPermissionPrompted();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Reads the core home-tutorial-shown flag, which setDemoMode writes.
     */
    public boolean isVerified() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isHomeTutorialShown();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Reads the core location-reminder-shown flag, which setLoggedIn writes.
     */
    public boolean isBiometricSet() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isLocationReminderShown();
            } catch (SSError ex) {

            }
        }
        return false;
    }
    
    /**
     * Reads the core push-reminder-shown flag, which setAutoRefresh writes.
     */
    public boolean isLinked() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isPushReminderShown();
            } catch (SSError ex) {
            }
        }
        return false;

    }
    
    /**
     * Reads the core top-up-success-tutorial-shown flag, which setSecureMode writes.
     */
    public boolean isOnline() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isTopupSuccessTutorialShown();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Returns the core notification-enabled flag; false on a missing session or SSError.
     */
    public boolean isNotificationEnabled() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isNotificationEnabled();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Reads the core Visa-activated-prompted flag, which setTransactionLock writes.
     */
    public boolean isAccountActive() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isVisaActivatedPrompted();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Reads the core verified-P2P-contacts flag, which setFirstLaunch writes.
     */
    public boolean isCardLinked() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isVerifiedP2pContacts();
            } catch (SSError ex) {

            }
        }
        return false;
    }
    
    /**
     * Returns the core web-CDCVM-blocked flag; false on a missing session or SSError.
     */
    public boolean isKycCompleted() {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().isWebCdcvmBlocked();
            } catch (SSError ex) {
            }
        }
        return false;
    }
    
    /**
     * Converts the full core wallet card list, unlike getWalletCards and getActiveWalletCards,
     * which read filtered lists.
     */
    public List<SSWalletCardVO> getAllWalletCards(){
        if (isSessionReady()) {
            try {
                List<WalletCardDAO> walletCardDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getWalletCards();
                if (walletCardDAOList == null) {
                    return null;
                }
                List<SSWalletCardVO> walletCardVOList = new ArrayList<SSWalletCardVO>();
                for (WalletCardDAO walletCardDAO : walletCardDAOList) {
                    
                    SSWalletCardVO walletCardVO = new SSWalletCardVO(walletCardDAO);
                    walletCardVOList.add(walletCardVO);
                }
                return walletCardVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Skips the readiness check and reads the field that setSessionToken writes; on SSError the
     * initial empty string is returned.
     */
    public String getServerUrl() {
        String serverUrl = "";
        try {
            serverUrl = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getLatestNotificationTime();
        }
        catch (SSError ev) {

        }
        return serverUrl;
    }

    /**
     * Asks the session manager rather than the core handler for the session; null on a missing
     * session or SSError.
     */
    public String getSessionId() throws SSError {
        if (isSessionReady()) {
            try {
                return WalletSessionManager.getInstance2().getSession();
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Returns the eKYC retry count written by setRetryCount; falls back to 0.
     */
    public int getStatusCode() throws SSError {
        if (isSessionReady()) {
            try {
                return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().getEkycRetryCount();
            } catch (SSError ex) {
            }
        }
        return 0;
    }

    /**
     * Stores the core push-reminder-shown flag, which isLinked reads back.
     */
    public void setAutoRefresh(boolean value) {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setPushReminderShown(value);
            } catch (SSError ex) {
            }
        }
    }

    /**
     * Converts the core gateway bank list to VOs; a null core list stays null.
     */
    public List<SSBankVO> getBanks() {
        if (isSessionReady()) {
            try {
                List<BankDAO> bankDAOList = my.com.elnefen.SSMobileWalletCore.common.UserDataHandler
                        .getInstance().getGatewayBanks();
                if (bankDAOList == null) {
                    return null;
                }
                List<SSBankVO> bankVOList = new ArrayList<SSBankVO>();
                for (BankDAO bankDAO : bankDAOList) {
                    
                    SSBankVO bankVO = new SSBankVO(bankDAO);
                    bankVOList.add(bankVO);
                }
                return bankVOList;
            } catch (SSError ex) {

            }
        }
        return null;
    }

    /**
     * Stores the flag that isPromoActive reads; SSError is declared but the core failure is
     * swallowed.
     */
    public void setEkycBlockLifetime(boolean value) throws SSError {
        if (isSessionReady()) {
            try {
                my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().setEkycBlockLifetime(value);
            } catch (SSError ex) {
            }
        }
    }

    /**
     * There is no SSError handling; the core feature check result is returned as is, and false is
     * returned only when the session is not ready.
     */
    public boolean isTransactionFeatureEnabled(SSMobileWalletCoreEnumType.TransactionFeatureType type) {
        if (isSessionReady()) {
            return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().hasTransactionFeature(type);
        }
        return false;
    }

    /**
     * Same pattern as the transaction-feature check, applied to account feature types.
     */
    public boolean isAccountFeatureEnabled(SSMobileWalletCoreEnumType.AccountFeatureType type) {
        if (isSessionReady()) {
            return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().hasAccountFeature(type);
        }
        return false;
    }

    /**
     * Same pattern as the feature checks, applied to quick-link types.
     */
    public boolean isQuickLinkEnabled(SSMobileWalletCoreEnumType.QuickLinksType type) {
        if (isSessionReady()) {
            return my.com.elnefen.SSMobileWalletCore.common.UserDataHandler.getInstance().hasQuickLink(type);
        }
        return false;
    }
}
