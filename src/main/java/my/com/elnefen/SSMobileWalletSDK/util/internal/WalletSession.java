/*
 * Holds one shared session for the wallet SDK: session id, mobile number, configuration, design,
 * the app Context, one slot per flow callback, and read-through caches of data kept by
 * UserDataHandler. Each list getter converts the handler's DAOs to SDK VOs on its first call and
 * keeps the result until a setter, updateWalletCards, updateCardBalance or mergeBillPaymentDetails
 * replaces it. Each callback slot holds only the most recent listener set for it. Only one
 * instance may exist at a time: constructing one while another is installed fails the
 * constructor's assertion, so clearInstance must run first.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentInputFieldVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import org.junit.Assert;

/**
 * WalletSession
 */
public class WalletSession {
    /**
     * The single shared session; getInstance creates it on demand, setInstance installs a given
     * object, and clearInstance empties the slot.
     */
    private static WalletSession instance;

    /* Initializes */
    public WalletSession() {
        // JUnit's Assert throws AssertionError when a session is already installed, so a second
        // WalletSession can only be built after clearInstance. The constructor does not store this
        // object itself; getInstance or setInstance does.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    private String sessionId;
    private String mobileNumber;
    /**
     * Loaded lazily by getBillPaymentDetails from the handler's bill payments;
     * mergeBillPaymentDetails reads it but writes its result to billerList instead.
     */
    private List<SSBillPaymentDetailVO> billPaymentDetailList;

    /**
     * Cached profile. It stays null after a failed load, so getUserProfile tries again, and
     * clearUserProfile empties it to force a reload.
     */
    private SSUserProfileVO userProfile;
    /**
     * Built from the handler's supplementary cards by getUserProfileList.
     */
    private List<SSUserProfileVO> userProfileList;
    private List<SSWalletCardVO> walletCardList;
    /**
     * Built from the handler's favourite cards unless setWalletCardSnapshot supplied it;
     * findCardInSnapshot searches it.
     */
    private List<SSWalletCardVO> walletCardSnapshot;
    /**
     * Built from the handler's favourite bill payments, or replaced by the output of
     * mergeBillPaymentDetails.
     */
    private List<SSBillPaymentDetailVO> billerList;
    /**
     * Three parameter caches are filled from different handler calls: this one from top-up
     * methods, promoParameterList from pre-auth methods, and pendingParameterList from withdrawal
     * banks.
     */
    private List<SSParameterVO> parameterList;
    private List<SSParameterVO> promoParameterList;
    private List<SSParameterVO> pendingParameterList;
    private SSUpdateProfileModelVO updateProfileModel;

    /* Callback listener */
    private CdcvmCallback cdcvmCallback = null;
    /**
     * One slot per flow listener. Each setter overwrites the previous listener, and each getter
     * returns null until its slot is set.
     */
    private TopUpStatusCallback topUpStatusCallback = null;
    private RegisterCallback registerCallback = null;
    private BindCardCallback bindCardCallback = null;
    private TopUpCallback topUpCallback = null;
    private SpendingPassthroughCallback spendingPassthroughCallback = null;

    private CardScanCallback cardScanCallback = null;
    private PreAuthCallback preAuthCallback = null;
    private FaceValidationCallback faceValidationCallback = null;
    private EkycCallback ekycCallback = null;
    private PinEntryCallback pinEntryCallback = null;
    private OccupationCallback occupationCallback = null;
    private UpdateProfileCallback updateProfileCallback = null;
    private TopUpResultCallback topUpResultCallback = null;

    private Context appContext = null;
    private ResultListener sdkListener = null;
    private SSConfigVO config = null;
    private SSDesignVO design = null;
    /**
     * Starts false; only setSessionActive changes it.
     */
    private boolean sessionActive = false;
    /**
     * cacheEnabled and syncEnabled both start true and change only through their setters.
     */
    private boolean cacheEnabled = true;
    /**
     * Starts as the Unknown type until setApiType assigns one.
     */
    private WalletSdkApiType apiType = WalletSdkApiType.WalletSdkApiTypeUnknown;
    /**
     * Rebuilt whole by updateWalletCards and read by getWalletCardsForProfile.
     */
    private Map<String, List<SSWalletCardVO>> walletCardsByProfile = new HashMap<>(); // key is profile id
    private boolean syncEnabled = true;
    /** Screens the session runs and the top-up limits the server last sent. */
    private Activity currentActivity = null;
    /**
     * Kept as the strings given, with no parsing or range check here.
     */
    private String minTopUpAmount;
    private String maxTopUpAmount;

    /**
     * Empties the slot so the next getInstance, or a new constructor call, can create a fresh
     * session. The old object's state is not reset for anyone still holding it.
     */
    public static final void clearInstance(){
        instance = null;
    }

    /**
     * Installs the given session with no duplicate check; passing null has the same effect as
     * clearInstance.
     */
    public static void setInstance(WalletSession walletSession){
        instance = walletSession;
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once a session exists.
     */
    public static final WalletSession getInstance() {
        
           if (instance == null) {
              synchronized (WalletSession.class) {
            	   
                 // Rechecked under the lock because another thread may have created the session
                 // while this one waited, and a second construction would trip the constructor's
                 // assertion.
                 if (instance == null) {
                	 
                    instance = new WalletSession();
                 }
              }
           }
           return instance;        
    }

    public TopUpStatusCallback getTopUpStatusCallback() {
        return topUpStatusCallback;
    }

    /**
     * Converts the handler's top-up method DAOs on the first call.
     */
    public List<SSParameterVO> getParameterList() {
        if (parameterList == null) {
            try {
                // The empty list is stored before the handler call, so an SSError leaves an empty
                // or partly filled list cached and later calls do not retry. A null or empty
                // source also caches an empty list.
                parameterList = new ArrayList<>();
                List<ParameterDAO> paramDaos = UserDataHandler.getInstance().getTopupMethods();
                if (paramDaos != null && !paramDaos.isEmpty()) {
                    for (ParameterDAO parameterDAO : paramDaos) {
                        parameterList.add(new SSParameterVO(parameterDAO));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return parameterList;
    }

    /**
     * Wraps the handler's profile DAO once. If the handler throws SSError, the field stays null,
     * null is returned, and the next call tries again.
     */
    public SSUserProfileVO getUserProfile() {
        if (userProfile == null) {
            try {
                userProfile = new SSUserProfileVO(UserDataHandler.getInstance().getUserProfile());
            } catch (SSError sse) {
            }
        }
        return userProfile;
    }

    public ResultListener getSdkListener() {
        return sdkListener;
    }

    public List<SSWalletCardVO> getWalletCardList() {
        if (walletCardList == null) {
            try {
                // Unlike the parameter lists, the field is assigned only when the handler returns
                // a non-null card list. This returns null when there are no cards or on SSError,
                // and retries on the next call. The handler is called twice, once to test and once
                // to iterate.
                if (UserDataHandler.getInstance().getWalletCards()!=null) {
                    walletCardList = new ArrayList<>();
                    for (WalletCardDAO cardVO : UserDataHandler.getInstance().getWalletCards()) {
                        walletCardList.add(new SSWalletCardVO(cardVO));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return walletCardList;
    }

    /**
     * Fills from the handler's withdrawal banks, using the same store-first caching as
     * getParameterList.
     */
    public List<SSParameterVO> getPendingParameterList() {
        if (pendingParameterList == null) {
            try {
                pendingParameterList = new ArrayList<>();
                List<ParameterDAO> paramDaos = UserDataHandler.getInstance().getWithdrawalBanks();
                if (paramDaos != null && !paramDaos.isEmpty()) {
                    for (ParameterDAO parameterDAO : paramDaos) {
                        pendingParameterList.add(new SSParameterVO(parameterDAO));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return pendingParameterList;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * The next getUserProfile reloads the profile from UserDataHandler.
     */
    public void clearUserProfile(){
        this.userProfile = null;
    }

    public BindCardCallback getBindCardCallback() {
        return bindCardCallback;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public PinEntryCallback getPinEntryCallback() {
        return pinEntryCallback;
    }

    public CardScanCallback getCardScanCallback() {
        return cardScanCallback;
    }

    public CdcvmCallback getCdcvmCallback() {
        return cdcvmCallback;
    }

    public SSConfigVO getConfig() {
        return config;
    }

    public OccupationCallback getOccupationCallback() {
        return occupationCallback;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SSDesignVO getDesign() {
        return design;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setMinTopUpAmount(String minTopUpAmount) {
        this.minTopUpAmount = minTopUpAmount;
    }

    public void setMaxTopUpAmount(String maxTopUpAmount) {
        this.maxTopUpAmount = maxTopUpAmount;
    }

    public SpendingPassthroughCallback getSpendingPassthroughCallback() {
        return spendingPassthroughCallback;
    }

    public FaceValidationCallback getFaceValidationCallback() {
        return faceValidationCallback;
    }

    /**
     * Converts the handler's favourite bill payments once. If the first handler call throws
     * SSError, the field is still null and null is returned.
     */
    public List<SSBillPaymentDetailVO> getBillerList() {
        if (billerList == null) {
            try {
                // A null source returns a new empty list without storing it, so the next call asks
                // the handler again; a list is cached only when the source is non-null.
                if (UserDataHandler.getInstance().getFavouriteBillPayments() == null) {
                    return new ArrayList<>();
                }
                billerList = new ArrayList<>();
                for (BillPaymentDetailDAO dao : UserDataHandler.getInstance().getFavouriteBillPayments()) {
                    billerList.add(new SSBillPaymentDetailVO(dao));
                }
            } catch (SSError sse) {
            }
        }
        return billerList;
    }

    /**
     * Follows the same pattern as getBillerList over the handler's favourite cards. A list given
     * to setWalletCardSnapshot is returned as is and skips the load.
     */
    public List<SSWalletCardVO> getWalletCardSnapshot() {
        if (walletCardSnapshot == null) {
            try {
                if (UserDataHandler.getInstance().getFavouriteCards() == null) {
                    return new ArrayList<>();
                }
                walletCardSnapshot = new ArrayList<>();
                for (WalletCardDAO walletCardDAO : UserDataHandler.getInstance().getFavouriteCards()) {
                    walletCardSnapshot.add(new SSWalletCardVO(walletCardDAO));
                }
            } catch (SSError sse) {
            }
        }
        return walletCardSnapshot;
    }

    public UpdateProfileCallback getUpdateProfileCallback() {
        return updateProfileCallback;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    public PreAuthCallback getPreAuthCallback() {
        return preAuthCallback;
    }

    /**
     * Fills from the handler's pre-auth methods, with the store-first caching of getParameterList.
     */
    public List<SSParameterVO> getPromoParameterList() {
        if (promoParameterList == null) {
            try {
                promoParameterList = new ArrayList<>();
                List<ParameterDAO> paramDaos = UserDataHandler.getInstance().getPreauthMethods();
                if (paramDaos != null && !paramDaos.isEmpty()) {
                    for (ParameterDAO parameterDAO : paramDaos) {
                        promoParameterList.add(new SSParameterVO(parameterDAO));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return promoParameterList;
    }

    public WalletSdkApiType getApiType() {
        return apiType;
    }

    public SSUpdateProfileModelVO getUpdateProfileModel() {
        return updateProfileModel;
    }

    /**
     * Converts the handler's supplementary card profiles. The field stays null, and the load
     * retries on the next call, when the source is null or the handler throws.
     */
    public List<SSUserProfileVO> getUserProfileList() {
        if (userProfileList == null) {
            try {
                if (UserDataHandler.getInstance().getSupplementaryCards()!=null) {
                    userProfileList = new ArrayList<>();
                    for (UserProfileDAO userProfileVO : UserDataHandler.getInstance().getSupplementaryCards()) {
                        userProfileList.add(new SSUserProfileVO(userProfileVO));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return userProfileList;
    }

    public EkycCallback getEkycCallback() {
        return ekycCallback;
    }

    public TopUpResultCallback getTopUpResultCallback() {
        return topUpResultCallback;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Returns the first card in getWalletCardList whose id equals cardId, or null when none
     * matches or no list can be loaded; the call may trigger the lazy load.
     */
    public SSWalletCardVO findWalletCardInList(String cardId) {

        SSWalletCardVO sswalletCardVO = null;

        if (getWalletCardList() != null) {
            for (SSWalletCardVO walletCard : getWalletCardList()) {

                // equals is called on the stored id, so every card in the list needs a non-null
                // id, and a null cardId matches nothing. Matching is case-sensitive, unlike in
                // updateCardBalance.
                if (walletCard.getCardId().equals(cardId)) {
                    sswalletCardVO = walletCard;
                    break;
                }
            }
        }
        return sswalletCardVO;
    }

    public TopUpCallback getTopUpCallback() {
        return topUpCallback;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setConfig(SSConfigVO config) {
        this.config = config;
    }

    /**
     * Keys are the profile ids used by updateWalletCards and are matched exactly, while
     * card-to-profile matching there ignores case. A null or unknown id gets the whole card list.
     */
    public List<SSWalletCardVO> getWalletCardsForProfile(String hashedId) {
        if ((hashedId != null) && walletCardsByProfile.containsKey(hashedId)) {
            return walletCardsByProfile.get(hashedId);
        }
        // Reads the field rather than getWalletCardList, so no lazy load happens, and this returns
        // null if the cards were never loaded or set.
        return walletCardList; // return main profile cards
    }

    /**
     * Groups the given cards by each wallet profile of the current user profile, then stores the
     * list itself as walletCardList. getUserProfile must return a non-null profile with a wallet
     * profile list here.
     */
    public void updateWalletCards(List<SSWalletCardVO> walletCardList) {
        // Replaced rather than cleared, so profiles missing from the current user profile drop
        // out.
        this.walletCardsByProfile = new HashMap<>();

        for (SSWalletProfileVO walletProfileVO : getUserProfile().getWalletProfileList()) {

            List<SSWalletCardVO> profileCardList = new ArrayList<>();
            for (SSWalletCardVO card : walletCardList) {
                // Cards pending issue go into every profile's list, whatever their own profile id.
                // Example: profiles A and B with cards c1 (profile a), c2 (pending issue) and c3
                // (no profile) give A = [c1, c2] and B = [c2]; c3 lands in neither but stays in
                // walletCardList.
                if (card.getCardStatusType() != null && card.getCardStatusType().equals(SSMobileWalletCoreEnumType.CardStatusType.CardStatusTypePendingIssue)) {
                    profileCardList.add(card);
                } else {
                    // Other cards need a profile id equal to this profile's, ignoring case; other
                    // cards with a null profile id join no profile.
                    if (card.getProfileId() != null && card.getProfileId().equalsIgnoreCase(walletProfileVO.getProfileId())) {
                        profileCardList.add(card);
                    }
                }
            }
            // A profile with no matching cards still gets an empty list, so
            // getWalletCardsForProfile returns that empty list instead of falling back to all
            // cards.
            walletCardsByProfile.put(walletProfileVO.getProfileId(), profileCardList);
        }
        // The caller's list is stored by reference, not copied.
        this.walletCardList = walletCardList;
    }

    public void setSdkListener(ResultListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setApiType(WalletSdkApiType apiType) {
        this.apiType = apiType;
    }

    public void setDesign(SSDesignVO design) {
        this.design = design;
    }

    public void setWalletCardSnapshot(List<SSWalletCardVO> walletCardSnapshot) {
        this.walletCardSnapshot = walletCardSnapshot;
    }

    public void setCdcvmCallback(CdcvmCallback cdcvmCallback) {
        this.cdcvmCallback = cdcvmCallback;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public void setTopUpStatusCallback(TopUpStatusCallback topUpStatusCallback) {
        this.topUpStatusCallback = topUpStatusCallback;
    }

    public void setRegisterCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    /**
     * Returns the same list it stores.
     */
    public List<SSUserProfileVO> setUserProfileList(List<SSUserProfileVO> userProfileList) {
        return this.userProfileList = userProfileList;
    }

    public void setSpendingPassthroughCallback(SpendingPassthroughCallback spendingPassthroughCallback) {
        this.spendingPassthroughCallback = spendingPassthroughCallback;
    }

    public void setBindCardCallback(BindCardCallback bindCardCallback) {
        this.bindCardCallback = bindCardCallback;
    }

    public void setTopUpCallback(TopUpCallback topUpCallback) {
        this.topUpCallback = topUpCallback;
    }

    public void setCardScanCallback(CardScanCallback cardScanCallback) {
        this.cardScanCallback = cardScanCallback;
    }

    public void setPreAuthCallback(PreAuthCallback preAuthCallback) {
        this.preAuthCallback = preAuthCallback;
    }

    public void setFaceValidationCallback(FaceValidationCallback faceValidationCallback) {
        this.faceValidationCallback = faceValidationCallback;
    }

    public void setEkycCallback(EkycCallback ekycCallback) {
        this.ekycCallback = ekycCallback;
    }

    public void setPinEntryCallback(PinEntryCallback pinEntryCallback) {
        this.pinEntryCallback = pinEntryCallback;
    }

    public void setOccupationCallback(OccupationCallback occupationCallback) {
        this.occupationCallback = occupationCallback;
    }

    public void setUpdateProfileCallback(UpdateProfileCallback updateProfileCallback) {
        this.updateProfileCallback = updateProfileCallback;
    }

    public void setTopUpResultCallback(TopUpResultCallback topUpResultCallback) {
        this.topUpResultCallback = topUpResultCallback;
    }

    /**
     * Returns the first snapshot card whose id equals cardId, skipping cards with a null id, or
     * null when nothing matches.
     */
    public SSWalletCardVO findCardInSnapshot(String cardId) {

        SSWalletCardVO sswalletCardVO = null;

        if (getWalletCardSnapshot() != null) {
            for (SSWalletCardVO walletCard : getWalletCardSnapshot()) {

                if ((walletCard.getCardId() != null) && (walletCard.getCardId().equals(cardId))) {
                    sswalletCardVO = walletCard;
                    break;
                }
            }
        }
        return sswalletCardVO;
    }

    /**
     * Applies the balance of the given card to the handler's stored cards and rebuilds
     * walletCardList from them. A null argument does nothing.
     */
    public void updateCardBalance(SSWalletCardVO ssWalletCardVO) {

        if (ssWalletCardVO != null) {
            try {
                // Both flags come from the handler and decide which stored cards take the new
                // balance.
                Boolean isMultipleCardShared = UserDataHandler.getInstance().isMultipleCardSharedBalance();
                Boolean isMultipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();

                List<WalletCardDAO> cardList = UserDataHandler.getInstance().getWalletCards();
                // With no stored cards the method returns before touching walletCardList, so the
                // cached list stays as it was.
                if (cardList == null) {
                    return;
                }

                // Each stored card, changed or not, is re-wrapped, so the rebuilt list holds every
                // card the handler has.
                walletCardList = new ArrayList<SSWalletCardVO>();
                for (WalletCardDAO card : cardList) {
                    // With a shared balance and no partitioning, every card takes the same
                    // balance: a new balance of 50.00 given for card X is written to cards X, Y
                    // and Z. Otherwise only the card whose id matches, ignoring case, is updated.
                    if (isMultipleCardShared == true) {
                        if (isMultipleCardPartitionBalance == false) {
                            card.setCardBalance(ssWalletCardVO.getCardBalance());
                            // A null frozen balance in the argument keeps each card's current
                            // frozen balance, while the card balance itself is copied even when
                            // null.
                            if (ssWalletCardVO.getFrozenBalance() != null) {
                                card.setFrozenBalance(ssWalletCardVO.getFrozenBalance());
                            }
                        } else {
                            // A shared and partitioned balance behaves like the unshared branch
                            // below, updating only the card with the matching id.
                            if (card.getCardId().equalsIgnoreCase(ssWalletCardVO.getCardId())) {
                                card.setCardBalance(ssWalletCardVO.getCardBalance());

                                if (ssWalletCardVO.getFrozenBalance() != null) {
                                    card.setFrozenBalance(ssWalletCardVO.getFrozenBalance());
                                }
                            }
                        }
                    } else {
                        if (card.getCardId().equalsIgnoreCase(ssWalletCardVO.getCardId())) {
                            card.setCardBalance(ssWalletCardVO.getCardBalance());

                            if (ssWalletCardVO.getFrozenBalance() != null) {
                                card.setFrozenBalance(ssWalletCardVO.getFrozenBalance());
                            }
                        }
                    }
                    // add processed item to list
                    walletCardList.add(new SSWalletCardVO(card));
                }

                // Writes the same DAO list, its objects changed in place, back to the handler.
                // walletCardsByProfile and walletCardSnapshot are not rebuilt here, so they keep
                // their earlier card objects.
                UserDataHandler.getInstance().setWalletCards(cardList);
            } catch (SSError sse) {
            }
        }


    }

    /**
     * Converts the handler's bill payments with store-first caching like getParameterList; a null
     * or empty source caches an empty list.
     */
    public List<SSBillPaymentDetailVO> getBillPaymentDetails() {
        if (billPaymentDetailList == null) {
            try {
                billPaymentDetailList = new ArrayList<>();
                List<BillPaymentDetailDAO> billPaymentDetailDAOList = UserDataHandler.getInstance().getBillPayments();
                if (billPaymentDetailDAOList != null && !billPaymentDetailDAOList.isEmpty()) {
                    for (BillPaymentDetailDAO dao : billPaymentDetailDAOList) {
                        billPaymentDetailList.add(new SSBillPaymentDetailVO(dao));
                    }
                }
            } catch (SSError sse) {
            }
        }
        return billPaymentDetailList;
    }

    /**
     * Merges fresh input-field values into the stored bill payment details, matching details by
     * product code, and replaces billerList with the result. The argument must be non-null.
     */
    public void mergeBillPaymentDetails(List<SSBillPaymentDetailVO> newBillPaymentDetails) {
        List<SSBillPaymentDetailVO> billPaymentDetailList = getBillPaymentDetails();
        List<SSBillPaymentDetailVO> mergedList = new ArrayList<>();

        // An empty argument skips the loops, so billerList becomes an empty list. Details found in
        // only one of the two lists are left out of the result, and an existing detail matched by
        // two new ones appears twice.
        if (!newBillPaymentDetails.isEmpty()) {
            for (SSBillPaymentDetailVO newBillPaymentDetail : newBillPaymentDetails) {
                for (SSBillPaymentDetailVO billPaymentDetailVO : billPaymentDetailList) {

                    // equals is called on the new detail's product code, so that code must be
                    // non-null.
                    if (newBillPaymentDetail.getProductCode().equals(billPaymentDetailVO.getProductCode())) {
                        List<SSBillPaymentInputFieldVO> inputFields = new ArrayList<>();
                        List<SSBillPaymentInputFieldVO> existingInputFields = billPaymentDetailVO.getBillPaymentInputFieldList();
                        List<SSBillPaymentInputFieldVO> newInputFields = newBillPaymentDetail.getBillPaymentInputFieldList();
                        // Field name, length and input type come from the existing field, and
                        // fields keep the existing order. A new field with no existing counterpart
                        // is dropped, and both input field lists must be non-null.
                        for (SSBillPaymentInputFieldVO existingInputField : existingInputFields) {
                            SSBillPaymentInputFieldVO newInputField = new SSBillPaymentInputFieldVO();
                            newInputField.setBillPaymentFieldName(existingInputField.getBillPaymentFieldName());
                            newInputField.setBillPaymentFieldValue(existingInputField.getBillPaymentFieldValue());
                            newInputField.setBillPaymentFieldLength(existingInputField.getBillPaymentFieldLength());
                            newInputField.setBillPaymentFieldInputType(existingInputField.getBillPaymentFieldInputType());

                            // A new field with the same non-null name and a non-null value
                            // overrides the stored value; if several match, the last one wins.
                            // Example: stored [account=111, ref=R1] and new [account=123,
                            // ref=null] give [account=123, ref=R1].
                            for (SSBillPaymentInputFieldVO billPaymentFieldVO : newInputFields) {
                                if (billPaymentFieldVO.getBillPaymentFieldName() != null && billPaymentFieldVO.getBillPaymentFieldName().equals(existingInputField.getBillPaymentFieldName())) {
                                    if (billPaymentFieldVO.getBillPaymentFieldValue() != null) {
                                        newInputField.setBillPaymentFieldValue(billPaymentFieldVO.getBillPaymentFieldValue());
                                    }
                                }
                            }
                            inputFields.add(newInputField);
                        }

                        // Every other property comes from the existing detail; the new detail
                        // supplies only input values.
                        SSBillPaymentDetailVO mergedBillPaymentDetail = new SSBillPaymentDetailVO();
                        mergedBillPaymentDetail.setBillerSubCategory(billPaymentDetailVO.getBillerSubCategory());
                        mergedBillPaymentDetail.setBillerName(billPaymentDetailVO.getBillerName());
                        mergedBillPaymentDetail.setBillerPlatformType(billPaymentDetailVO.getBillerPlatformType());
                        mergedBillPaymentDetail.setProductCode(billPaymentDetailVO.getProductCode());
                        mergedBillPaymentDetail.setBillTransactionType(billPaymentDetailVO.getBillTransactionType());
                        mergedBillPaymentDetail.setBillAmountType(billPaymentDetailVO.getBillAmountType());
                        mergedBillPaymentDetail.setRequiredAmount(billPaymentDetailVO.getRequiredAmount());
                        mergedBillPaymentDetail.setBillPaymentRemark(billPaymentDetailVO.getBillPaymentRemark());
                        mergedBillPaymentDetail.setLogoURL(billPaymentDetailVO.getLogoURL());
                        mergedBillPaymentDetail.setBillPaymentInputFieldList(inputFields);
                        mergedList.add(mergedBillPaymentDetail);
                    }
                }
            }
        }
        // Replaces the list getBillerList returns, while billPaymentDetailList keeps the details
        // as loaded.
        this.billerList = mergedList;
    }

    public void setUpdateProfileModel(SSUpdateProfileModelVO updateProfileModel) {
        this.updateProfileModel = updateProfileModel;
    }

}
