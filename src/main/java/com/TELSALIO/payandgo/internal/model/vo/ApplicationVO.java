/*
 * Holds the wallet app's shared session state in one lazily created instance. That state covers
 * the user profile, wallet id, current activity, transaction request id, wallet and issue cards,
 * favourite, bill payment and supplementary lists, and parameter method lists. setWalletCardList
 * groups cards by profile id using the wallet profiles of the current user profile, so
 * setUserProfileVO must run first; getWalletCardByProfileId then reads that grouping. Some list
 * getters create an empty list on first read, while others return whatever was last set, possibly
 * null. Country and partner lists are parsed with Gson from JSON assets; occupation and industry
 * lists are built in code from enum constants whose display names come from a Context.
 * resetInstance drops the shared object, so the next getInstance call starts from empty state.
 */
package com.TELSALIO.payandgo.internal.model.vo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSIndustryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBillPaymentDetailVO;

/**
 * Setters store the caller's list object itself, except setIssueNewCardList, which copies the
 * entries. Changes the caller later makes to a stored list are therefore seen through this object,
 * and changes made to lists returned here reach the stored state.
 */
public class ApplicationVO {

    /**
     * Maps each wallet profile id of the current user profile to the cards whose profile id equals
     * it, ignoring case. setWalletCardList replaces the whole map on every call; the constructor
     * starts it empty, so lookups fall back to walletCardList until cards have been set.
     */
    private Map<String, List<SSWalletCardVO>> walletProfileCardMap;
    /**
     * The full, ungrouped card list as last passed to setWalletCardList. It is the fallback result
     * of getWalletCardByProfileId and the list that getWalletCardById scans.
     */
    private List<SSWalletCardVO> walletCardList;
    /**
     * A private copy made by setIssueNewCardList; it stays null until that setter runs, which is
     * why getIssueCard checks for null.
     */
    private List<SSWalletCardVO> issueNewCardList;
    private SSUserProfileVO userProfileVO;
    private String walletId;
    /**
     * The object returned by getInstance; null before the first call and again after
     * resetInstance.
     */
    private static ApplicationVO instance;
    private Activity activity = null;
    private String transactionRequestId = null;
    /**
     * Static, so it belongs to the class rather than to the instance; resetInstance does not clear
     * it, and it keeps whatever setLogger last stored.
     */
    private static Logger logger;
    /**
     * Cached after the first successful load in getCountryArrayList; while it is null, each call
     * tries to read the asset again.
     */
    private ArrayList<CountryVO> countryArrayList;
    /**
     * Rebuilt on every getPartnerArrayList call, so it holds only the result of the most recent
     * call.
     */
    private ArrayList<PartnerVO> partnerArrayList;
    private List<SSParameterVO> topUpMethodList;
    private List<SSParameterVO> spendingPassthroughMethodList;
    /**
     * Built on the first getOccupationList call and reused afterwards. Names are resolved with the
     * Context of that first call, and later Contexts are ignored.
     */
    private List<SSOccupationVO> occupationList;
    /**
     * Built on the first getBusinessList call and reused afterwards, with names taken from the
     * Context passed to that first call.
     */
    private List<SSIndustryVO> businessList;
    /**
     * This field and the next three are created as empty lists the first time their getter finds
     * them null.
     */
    private List<SSWalletCardVO> favouriteTopupCardList;
    private List<SSBillPaymentDetailVO> favouriteBillerList;
    private List<SSBillPaymentDetailVO> billPaymentList;
    private List<SSUserProfileVO> supplementaryProfileList;
    private SSUserProfileVO userProfileSettingVO;
    private List<SSParameterVO> preAuthMethodList;


    /**
     * Starts with no wallet id and an empty profile-to-card map, so getWalletCardByProfileId can
     * query the map before any cards are set. Every other field keeps its Java default of null.
     */
    public ApplicationVO() {
        this.walletId = null;
        this.walletProfileCardMap = new HashMap<>();
    }

    /**
     * Creates the object on the first call and returns that same object on later calls. After
     * resetInstance, the next call builds a new object whose instance fields are back to their
     * starting values.
     */
    public static final ApplicationVO getInstance() {
        if (instance == null) {
            instance = new ApplicationVO();
        }
        return instance;
    }

    /**
     * Clears only the static reference. Code still holding the old object keeps reading its data,
     * and the static logger stays as it was.
     */
    public static final void resetInstance(){
        instance = null;
    }

    /**
     * Returns null until setLogger has been called.
     */
    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        ApplicationVO.logger = logger;
    }

    /**
     * @return the activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * @param activity the activity to set
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * @return the walletId
     */
    public String getWalletId() {
        return this.walletId;
    }

    /**
     * @param walletId the walletId to set
     */
    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    /**
     * @return the walletCardList
     */
    public List<SSWalletCardVO> getWalletCardList() {
        return walletCardList;
    }

    /**
     * Returns the grouped list for a known profile id and the whole walletCardList otherwise. The
     * key match is exact, even though grouping ignored case. Example: profiles "P1" and "P2" with
     * cards for "p1", "P2" and "P3" give P1 → [card 1] and P2 → [card 2]. Asking "P2" returns
     * [card 2]; asking "P3" or "p1" finds no key and returns all three cards. The returned list is
     * the one held in the map, so edits to it persist.
     */
    public List<SSWalletCardVO> getWalletCardByProfileId(String profileId) {

        // A null id goes straight to the full list, even if a profile with a null id was put into
        // the map.
        if (profileId != null && walletProfileCardMap.containsKey(profileId))
            return walletProfileCardMap.get(profileId);
        else
            return walletCardList;
    }

    /**
     * Scans walletCardList in order and returns the first card whose id equals cardId, or null
     * when none does. The list must already be set and each card's id must be non-null, because
     * the loop reads both directly. A null cardId matches no card.
     */
    public SSWalletCardVO getWalletCardById(String cardId){

        for( SSWalletCardVO walletCardVO: this.getWalletCardList()){
            // The comparison is case-sensitive equals, unlike the case-insensitive profile id
            // grouping in setWalletCardList.
            if(walletCardVO .getCardId().equals(cardId)){
                return walletCardVO;
            }
        }

        // Reached when the list is empty or no card id matched.
        return null;
    }

    /**
     * Returns the first issue card whose name equals cardName exactly, case included. It returns
     * null when no match exists or when setIssueNewCardList has not been called.
     */
    public SSWalletCardVO  getIssueCard(String cardName){
        // Guards against setIssueNewCardList never having been called, which leaves the field
        // null.
        if(getIssueNewCardList() != null) {
            for (SSWalletCardVO walletCardVO : getIssueNewCardList()) {
                if (walletCardVO.getCardName().equals(cardName)) {
                    return walletCardVO;
                }
            }
        }
        return null;
    }

    /**
     * @param issueNewCardList the IssueNewCardList to set
     */
    public void setIssueNewCardList(List<SSWalletCardVO> issueNewCardList) {

        // A new list is made on each call and the entries are copied in, so later adds or removes
        // on the caller's list do not change this one. The card objects themselves are shared. The
        // argument must be non-null for the loop below; an empty argument gives an empty, non-null
        // list.
        this.issueNewCardList = new ArrayList<>();

        // Entries are copied in their original order, duplicates included, so getIssueCard still
        // returns the earliest card with a given name.
        for(SSWalletCardVO issueCardVO : issueNewCardList){
            this.issueNewCardList.add(issueCardVO);
        }

    }

    /**
     * @return the IssueNewCardList
     */
    public List<SSWalletCardVO> getIssueNewCardList() {
        return issueNewCardList;
    }

    /**
     * @param walletCardList the walletCardList to set
     */
    public void setWalletCardList(List<SSWalletCardVO> walletCardList) {

        // A new map replaces the old one, so profile ids no longer in the user profile drop out
        // instead of keeping stale card lists. userProfileVO must already be set and must have a
        // wallet profile list, since the loop below reads both without checks.
        walletProfileCardMap = new HashMap<>();

        // Each wallet profile gets a map entry, even one with no matching card. The work is
        // profiles × cards comparisons. Example: profiles A and B with cards (1, A), (2, a), (3,
        // C) give A → [1, 2] and B → []; card 3 stays only in the full list.
        for (SSWalletProfileVO profile : getUserProfileVO().getWalletProfileList()) {

            // A fresh list per profile, so no two map entries share a list object.
            List<SSWalletCardVO> walletCardList1 = new ArrayList<>();

            for (SSWalletCardVO card : walletCardList) {

                // Comparison ignores case, and each card's profile id must be non-null. A card is
                // put under every profile whose id matches it, so if two profiles share an id, the
                // later put replaces the earlier entry with the same contents.
                if (card.getProfileId().equalsIgnoreCase(profile.getProfileId()))
                    walletCardList1.add(card);
            }

            // The key is the profile's id exactly as the wallet profile spells it. That is the
            // spelling getWalletCardByProfileId must use to find the group.
            walletProfileCardMap.put(profile.getProfileId(), walletCardList1);
        }

        // Stored after grouping, as the caller's own list object. The full list and the grouped
        // lists therefore hold the same card objects.
        this.walletCardList = walletCardList;
    }

    /**
     * @return the userProfileVO
     */
    public SSUserProfileVO getUserProfileVO() {
        return userProfileVO;
    }

    /**
     * @param userProfileVO the userProfileVO to set
     */
    public void setUserProfileVO(SSUserProfileVO userProfileVO) {
        this.userProfileVO = userProfileVO;
    }

    /**
     * @return the transactionRequestId
     */
    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    /**
     * @param transactionRequestId the transactionRequestId to set
     */
    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    /**
     * Unlike the favourite and bill payment getters, this returns null until setTopUpMethodList
     * has been called.
     */
    public List<SSParameterVO> getTopUpMethodList() {
        return topUpMethodList;
    }

    public void setTopUpMethodList(List<SSParameterVO> list) {
        this.topUpMethodList = list;
    }

    /**
     * Returns null until the matching setter below has stored a list.
     */
    public List<SSParameterVO> getSpendingPassthroughMethodList() {
        return spendingPassthroughMethodList;
    }

    /**
     * Keeps the given reference as it is, null included; the getter above returns it unchanged.
     */
    public void setSpendingPassthroughpMethodList(List<SSParameterVO> list) {
        this.spendingPassthroughMethodList = list;
    }

    /**
     * Creates and stores an empty list when none is held, so callers can add to the returned list
     * and see those additions on the next call. After setFavouriteTopupCardList(null), the next
     * read starts a new empty list.
     */
    public List<SSWalletCardVO> getFavouriteTopupCardList() {

        if (favouriteTopupCardList == null) {
            favouriteTopupCardList = new ArrayList<>();
        }
        return favouriteTopupCardList;
    }

    public void setFavouriteTopupCardList(List<SSWalletCardVO> list) {
        favouriteTopupCardList = list;
    }

    /**
     * Same lazy pattern: never returns null, and the list handed out is the stored one, so
     * additions to it are kept.
     */
    public List<SSBillPaymentDetailVO> getFavouriteBillerList() {

        if (favouriteBillerList == null) {
            favouriteBillerList = new ArrayList<>();
        }
        return favouriteBillerList;
    }

    /**
     * Passing null is allowed; the getter above replaces it with an empty list on its next call.
     */
    public void setFavouriteBillerList(List<SSBillPaymentDetailVO> list) {
        favouriteBillerList = list;
    }

    /**
     * Never returns null; an empty list is created and stored the first time the field is found
     * null, including after setBillPaymentList(null).
     */
    public List<SSBillPaymentDetailVO> getBillpaymentList() {

        if (billPaymentList == null) {
            billPaymentList = new ArrayList<>();
        }
        return billPaymentList;
    }

    public void setBillPaymentList(List<SSBillPaymentDetailVO> list) {
        billPaymentList = list;
    }

    /**
     * Never returns null. The returned list is the stored one, so adding a supplementary profile
     * to it updates the shared state directly.
     */
    public List<SSUserProfileVO> getSupplementaryProfileList() {
        if (supplementaryProfileList == null) {
            supplementaryProfileList = new ArrayList<>();
        }
        return supplementaryProfileList;
    }

    public void setSupplementaryProfileList(List<SSUserProfileVO> list) {
        supplementaryProfileList = list;
    }

    /**
     * Held apart from userProfileVO. Card grouping in setWalletCardList reads only userProfileVO,
     * so setting this value has no effect on which cards belong to which profile.
     */
    public SSUserProfileVO getUserProfileSettingVO() {
        return userProfileSettingVO;
    }

    public void setUserProfileSettingVO(SSUserProfileVO profileVO){
        userProfileSettingVO = profileVO;
    }

    /**
     * Returns null until setPreAuthMethodList has been called; it has no lazy default.
     */
    public List<SSParameterVO> getPreAuthMethodList() {
        return preAuthMethodList;
    }

    public void setPreAuthMethodList(List<SSParameterVO> list) {
        this.preAuthMethodList = list;
    }

    /**
     * Parses the country asset on the first call and caches the result. Later calls return the
     * cache and do not touch the context. If opening or parsing fails, the exception is logged,
     * null is returned and the field stays null, so the next call tries again. Exceptions other
     * than the two caught propagate to the caller.
     */
    public List<CountryVO> getCountryArrayList(Context context) {
        if (countryArrayList == null) {
            Gson gson = new Gson();
            BufferedReader bufferedReader = null;
            try {
                // AssetManager.open throws IOException when the named asset cannot be opened; that
                // case lands in the second catch below.
                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("countryFinalList.json")));
                // The anonymous TypeToken subclass keeps the generic type List<CountryVO> at
                // runtime, so Gson builds CountryVO elements instead of generic maps.
                countryArrayList = gson.fromJson(bufferedReader, new TypeToken<List<CountryVO>>() {
                }.getType());

            } catch (JsonParseException e) {
                // Gson's syntax and I/O failures are subclasses of JsonParseException, so
                // malformed JSON ends here. Only an info-level log line is written, and the method
                // returns null.
                Log.i("TestApp-getCountryList::", "JSON PARSE EXCEPTION");
            } catch (IOException ex) {
                // Reached when the asset cannot be opened or read; the field stays null, so a
                // later call retries.
                Log.i("TestApp-getCountryList::", "IO EXCEPTION");
            }
        }
        return countryArrayList;
    }

    /**
     * Reads the partner asset again on every call, with no caching. The field is first set to an
     * empty list, so when opening or parsing throws, callers get that empty list rather than
     * partner data from an earlier call.
     */
    public List<PartnerVO> getPartnerArrayList(Context context, EnvType envType) {
        partnerArrayList = new ArrayList<>();
        Gson gson = new Gson();
        BufferedReader bufferedReader = null;
        try {
            // Only EnvTypeUAT selects the UAT asset. Any other value, null included, reads the
            // other file, because an enum is compared here by reference.
            bufferedReader = (envType == EnvType.EnvTypeUAT) ? new BufferedReader(new InputStreamReader(context.getAssets().open("uatPartnerIdList.json"))) : new BufferedReader(new InputStreamReader(context.getAssets().open("vsitPartnerIdList.json")));
            // The parsed list replaces the empty placeholder only when parsing returns without
            // throwing.
            partnerArrayList = gson.fromJson(bufferedReader, new TypeToken<List<PartnerVO>>() {
            }.getType());
        } catch (JsonParseException e) {
            // On a parse failure the empty list set at the start of the method is returned.
            Log.i("TestApp-getCountryList::", "JSON PARSE EXCEPTION");
        } catch (IOException ex) {
            // On a failure to open or read, the result is the same empty list.
            Log.i("TestApp-getCountryList::", "IO EXCEPTION");
        }
        // Returns whatever the current call produced: the parsed list or the empty placeholder.
        return partnerArrayList;
    }

    /**
     * Builds eleven occupation entries on the first call and caches the list. Each entry takes its
     * name from a string resource looked up through the Context, its type id from the enum's
     * getStringId, and the enum constant itself. Calls after the first return the same list
     * object, so edits made by callers persist.
     */
    public List<SSOccupationVO> getOccupationList(Context context) {
        if (occupationList == null) {
            occupationList = new ArrayList<>();

            // Each group of lines builds one entry from one OccupationType constant.
            // getDisplayString supplies the resource id passed to Context.getString, and
            // getStringId gives the id stored alongside.
            SSOccupationVO corporateOccupationVO = new SSOccupationVO();
            corporateOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeCorporate.getDisplayString()));
            corporateOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeCorporate.getStringId());
            corporateOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeCorporate);
            occupationList.add(corporateOccupationVO);
            SSOccupationVO consultantOccupationVO = new SSOccupationVO();
            consultantOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeConsultant.getDisplayString()));
            consultantOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeConsultant.getStringId());
            consultantOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeConsultant);
            occupationList.add(consultantOccupationVO);
            SSOccupationVO managerOccupationVO = new SSOccupationVO();
            managerOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeManager.getDisplayString()));
            managerOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeManager.getStringId());
            managerOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeManager);
            occupationList.add(managerOccupationVO);
            SSOccupationVO medicalWorkerOccupationVO = new SSOccupationVO();
            medicalWorkerOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeMedicalWorker.getDisplayString()));
            medicalWorkerOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeMedicalWorker.getStringId());
            medicalWorkerOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeMedicalWorker);
            occupationList.add(medicalWorkerOccupationVO);
            SSOccupationVO professionalOccupationVO = new SSOccupationVO();
            professionalOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeProfessional.getDisplayString()));
            professionalOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeProfessional.getStringId());
            professionalOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeProfessional);
            occupationList.add(professionalOccupationVO);
            SSOccupationVO publicOfficialOccupationVO = new SSOccupationVO();
            publicOfficialOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypePublicOfficial.getDisplayString()));
            publicOfficialOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypePublicOfficial.getStringId());
            publicOfficialOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypePublicOfficial);
            occupationList.add(publicOfficialOccupationVO);
            SSOccupationVO retireeOccupationVO = new SSOccupationVO();
            retireeOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeRetiree.getDisplayString()));
            retireeOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeRetiree.getStringId());
            retireeOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeRetiree);
            occupationList.add(retireeOccupationVO);
            SSOccupationVO salesOccupationVO = new SSOccupationVO();
            salesOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSales.getDisplayString()));
            salesOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSales.getStringId());
            salesOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSales);
            occupationList.add(salesOccupationVO);
            SSOccupationVO selfEmployedOccupationVO = new SSOccupationVO();
            selfEmployedOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSelfEmployed.getDisplayString()));
            selfEmployedOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSelfEmployed.getStringId());
            selfEmployedOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeSelfEmployed);
            occupationList.add(selfEmployedOccupationVO);
            SSOccupationVO studentOccupationVO = new SSOccupationVO();
            studentOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeStudent.getDisplayString()));
            studentOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeStudent.getStringId());
            studentOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeStudent);
            occupationList.add(studentOccupationVO);
            // Added last, so OccupationTypeOther is always the final entry of the list.
            SSOccupationVO otherOccupationVO = new SSOccupationVO();
            otherOccupationVO.setOccupationName(context.getString(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeOther.getDisplayString()));
            otherOccupationVO.setOccupationTypeId(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeOther.getStringId());
            otherOccupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.OccupationTypeOther);
            occupationList.add(otherOccupationVO);
        }
        // The same list object is returned on every call once built.
        return occupationList;
    }

    /**
     * Builds forty-one industry entries on the first call and caches the list, using the same
     * three setters per entry as getOccupationList. The enum constant named in each block decides
     * the entry, not the local variable's name. For example, financialServiceBusinessVO holds
     * IndustryTypeCharities and import_exportBusinessVO holds IndustryTypeTrade.
     */
    public List<SSIndustryVO> getBusinessList(Context context) {

        if (businessList == null) {
            businessList = new ArrayList<>();

            // Entries are added in the order written here, from IndustryTypeAgriculture through
            // IndustryTypeWholesale, followed by IndustryTypeOthers.
            SSIndustryVO agricultureBusinessVO = new SSIndustryVO();
            agricultureBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAgriculture.getDisplayString()));
            agricultureBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAgriculture.getStringId());
            agricultureBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAgriculture);
            businessList.add(agricultureBusinessVO);
            SSIndustryVO architectureBusinessVO = new SSIndustryVO();
            architectureBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArchitecture.getDisplayString()));
            architectureBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArchitecture.getStringId());
            architectureBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArchitecture);
            businessList.add(architectureBusinessVO);
            SSIndustryVO armsManufacturerBusinessVO = new SSIndustryVO();
            armsManufacturerBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArmsManufacturer.getDisplayString()));
            armsManufacturerBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArmsManufacturer.getStringId());
            armsManufacturerBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArmsManufacturer);
            businessList.add(armsManufacturerBusinessVO);
            SSIndustryVO artsDesignBusinessVO = new SSIndustryVO();
            artsDesignBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArtsDesign.getDisplayString()));
            artsDesignBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArtsDesign.getStringId());
            artsDesignBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeArtsDesign);
            businessList.add(artsDesignBusinessVO);
            SSIndustryVO automobilesBusinessVO = new SSIndustryVO();
            automobilesBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAutomobiles.getDisplayString()));
            automobilesBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAutomobiles.getStringId());
            automobilesBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeAutomobiles);
            businessList.add(automobilesBusinessVO);
            SSIndustryVO bankingBusinessVO = new SSIndustryVO();
            bankingBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBanking.getDisplayString()));
            bankingBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBanking.getStringId());
            bankingBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBanking);
            businessList.add(bankingBusinessVO);
            SSIndustryVO chemicalsBusinessVO = new SSIndustryVO();
            chemicalsBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeChemicals.getDisplayString()));
            chemicalsBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeChemicals.getStringId());
            chemicalsBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeChemicals);
            businessList.add(chemicalsBusinessVO);
            SSIndustryVO constructionBusinessVO = new SSIndustryVO();
            constructionBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeConstructions.getDisplayString()));
            constructionBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeConstructions.getStringId());
            constructionBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeConstructions);
            businessList.add(constructionBusinessVO);
            SSIndustryVO educationBusinessVO = new SSIndustryVO();
            educationBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEducation.getDisplayString()));
            educationBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEducation.getStringId());
            educationBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEducation);
            businessList.add(educationBusinessVO);
            SSIndustryVO healthcareBusinessVO = new SSIndustryVO();
            healthcareBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHealthcare.getDisplayString()));
            healthcareBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHealthcare.getStringId());
            healthcareBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHealthcare);
            businessList.add(healthcareBusinessVO);
            SSIndustryVO eCOMBusinessVO = new SSIndustryVO();
            eCOMBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeECOM.getDisplayString()));
            eCOMBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeECOM.getStringId());
            eCOMBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeECOM);
            businessList.add(eCOMBusinessVO);
            SSIndustryVO electronicRetailBusinessVO = new SSIndustryVO();
            electronicRetailBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeElectronicRetail.getDisplayString()));
            electronicRetailBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeElectronicRetail.getStringId());
            electronicRetailBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeElectronicRetail);
            businessList.add(electronicRetailBusinessVO);
            SSIndustryVO energyBusinessVO = new SSIndustryVO();
            energyBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEnergy.getDisplayString()));
            energyBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEnergy.getStringId());
            energyBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEnergy);
            businessList.add(energyBusinessVO);
            SSIndustryVO entertainmentBusinessVO = new SSIndustryVO();
            entertainmentBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEntertainment.getDisplayString()));
            entertainmentBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEntertainment.getStringId());
            entertainmentBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeEntertainment);
            businessList.add(entertainmentBusinessVO);
            // This entry is built from IndustryTypeCharities; its name, type id and enum all come
            // from that constant.
            SSIndustryVO financialServiceBusinessVO = new SSIndustryVO();
            financialServiceBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCharities.getDisplayString()));
            financialServiceBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCharities.getStringId());
            financialServiceBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCharities);
            businessList.add(financialServiceBusinessVO);
            SSIndustryVO businessServiceBusinessVO = new SSIndustryVO();
            businessServiceBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBusiness.getDisplayString()));
            businessServiceBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBusiness.getStringId());
            businessServiceBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeBusiness);
            businessList.add(businessServiceBusinessVO);
            SSIndustryVO gamingBusinessVO = new SSIndustryVO();
            gamingBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGaming.getDisplayString()));
            gamingBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGaming.getStringId());
            gamingBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGaming);
            businessList.add(gamingBusinessVO);
            SSIndustryVO governmentBusinessVO = new SSIndustryVO();
            governmentBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGovernment.getDisplayString()));
            governmentBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGovernment.getStringId());
            governmentBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGovernment);
            businessList.add(governmentBusinessVO);
            SSIndustryVO hospitalityBusinessVO = new SSIndustryVO();
            hospitalityBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHospitality.getDisplayString()));
            hospitalityBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHospitality.getStringId());
            hospitalityBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeHospitality);
            businessList.add(hospitalityBusinessVO);
            SSIndustryVO import_exportBusinessVO = new SSIndustryVO();
            import_exportBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTrade.getDisplayString()));
            import_exportBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTrade.getStringId());
            import_exportBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTrade);
            businessList.add(import_exportBusinessVO);
            SSIndustryVO legalBusinessVO = new SSIndustryVO();
            legalBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeLegal.getDisplayString()));
            legalBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeLegal.getStringId());
            legalBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeLegal);
            businessList.add(legalBusinessVO);
            SSIndustryVO machinery_manufacturerBusinessVO = new SSIndustryVO();
            machinery_manufacturerBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeManufacturing.getDisplayString()));
            machinery_manufacturerBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeManufacturing.getStringId());
            machinery_manufacturerBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeManufacturing);
            businessList.add(machinery_manufacturerBusinessVO);
            SSIndustryVO mediaBusinessVO = new SSIndustryVO();
            mediaBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMedia.getDisplayString()));
            mediaBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMedia.getStringId());
            mediaBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMedia);
            businessList.add(mediaBusinessVO);
            SSIndustryVO miningBusinessVO = new SSIndustryVO();
            miningBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMining.getDisplayString()));
            miningBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMining.getStringId());
            miningBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeMining);
            businessList.add(miningBusinessVO);
            SSIndustryVO petroleumBusinessVO = new SSIndustryVO();
            petroleumBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePetroleum.getDisplayString()));
            petroleumBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePetroleum.getStringId());
            petroleumBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePetroleum);
            businessList.add(petroleumBusinessVO);
            SSIndustryVO personalAssistantBusinessVO = new SSIndustryVO();
            personalAssistantBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePersonalAssistance.getDisplayString()));
            personalAssistantBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePersonalAssistance.getStringId());
            personalAssistantBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypePersonalAssistance);
            businessList.add(personalAssistantBusinessVO);
            SSIndustryVO productsFluidBusinessVO = new SSIndustryVO();
            productsFluidBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGoods.getDisplayString()));
            productsFluidBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGoods.getStringId());
            productsFluidBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeGoods);
            businessList.add(productsFluidBusinessVO);
            SSIndustryVO professionalBusinessVO = new SSIndustryVO();
            professionalBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeProfessional.getDisplayString()));
            professionalBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeProfessional.getStringId());
            professionalBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeProfessional);
            businessList.add(professionalBusinessVO);
            SSIndustryVO real_estateBusinessVO = new SSIndustryVO();
            real_estateBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRealEstate.getDisplayString()));
            real_estateBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRealEstate.getStringId());
            real_estateBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRealEstate);
            businessList.add(real_estateBusinessVO);
            SSIndustryVO second_hand_dealersBusinessVO = new SSIndustryVO();
            second_hand_dealersBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUsedDealers.getDisplayString()));
            second_hand_dealersBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUsedDealers.getStringId());
            second_hand_dealersBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUsedDealers);
            businessList.add(second_hand_dealersBusinessVO);
            SSIndustryVO socialCareBusinessVO = new SSIndustryVO();
            socialCareBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSocialService.getDisplayString()));
            socialCareBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSocialService.getStringId());
            socialCareBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSocialService);
            businessList.add(socialCareBusinessVO);
            SSIndustryVO sports_cultureBusinessVO = new SSIndustryVO();
            sports_cultureBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCulture.getDisplayString()));
            sports_cultureBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCulture.getStringId());
            sports_cultureBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeCulture);
            businessList.add(sports_cultureBusinessVO);
            SSIndustryVO sportsBusinessVO = new SSIndustryVO();
            sportsBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSports.getDisplayString()));
            sportsBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSports.getStringId());
            sportsBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeSports);
            businessList.add(sportsBusinessVO);
            SSIndustryVO technologyBusinessVO = new SSIndustryVO();
            // This entry uses IndustryTypeFintech for its name, type id and enum.
            technologyBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeFintech.getDisplayString()));
            technologyBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeFintech.getStringId());
            technologyBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeFintech);
            businessList.add(technologyBusinessVO);
            SSIndustryVO textilesBusinessVO = new SSIndustryVO();
            textilesBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTextiles.getDisplayString()));
            textilesBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTextiles.getStringId());
            textilesBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTextiles);
            businessList.add(textilesBusinessVO);
            SSIndustryVO tradeBusinessVO = new SSIndustryVO();
            tradeBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRetail.getDisplayString()));
            tradeBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRetail.getStringId());
            tradeBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeRetail);
            businessList.add(tradeBusinessVO);
            SSIndustryVO transportationBusinessVO = new SSIndustryVO();
            transportationBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTransportation.getDisplayString()));
            transportationBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTransportation.getStringId());
            transportationBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTransportation);
            businessList.add(transportationBusinessVO);
            SSIndustryVO travelBusinessVO = new SSIndustryVO();
            travelBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTourism.getDisplayString()));
            travelBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTourism.getStringId());
            travelBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeTourism);
            businessList.add(travelBusinessVO);
            SSIndustryVO utilitiesBusinessVO = new SSIndustryVO();
            utilitiesBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUtilities.getDisplayString()));
            utilitiesBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUtilities.getStringId());
            utilitiesBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeUtilities);
            businessList.add(utilitiesBusinessVO);
            SSIndustryVO wholesaleBusinessVO = new SSIndustryVO();
            wholesaleBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeWholesale.getDisplayString()));
            wholesaleBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeWholesale.getStringId());
            wholesaleBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeWholesale);
            businessList.add(wholesaleBusinessVO);
            // IndustryTypeOthers goes in last, so it is always the final element of the returned
            // list.
            SSIndustryVO othersBusinessVO = new SSIndustryVO();
            othersBusinessVO.setIndustryName(context.getString(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeOthers.getDisplayString()));
            othersBusinessVO.setIndustryTypeId(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeOthers.getStringId());
            othersBusinessVO.setIndustryType(SSMobileWalletCoreEnumType.IndustryType.IndustryTypeOthers);
            businessList.add(othersBusinessVO);

        }
        // Later calls return this same list, whose names still come from the Context passed on the
        // first call.
        return businessList;
    }
}
