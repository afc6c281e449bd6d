/*
 * Wraps the wallet's profile endpoints (barcode, resubmit, update, validate, validation images and
 * the occupation list) and keeps the locally cached user profile in step with their answers. The
 * six public request methods all write the inherited context field and, on failure, the inherited
 * lastError field of the one shared instance, so each call replaces what the previous call left
 * there. On success, resubmitProfile and validateProfile patch matching wallet profiles of the
 * UserDataHandler profile in place and may push a new e-money maximum. updateProfile either
 * replaces or merges that profile and saves it through saveUserProfile, which also clears the
 * WalletSession copy. The other three methods only convert the response; in every method the
 * callback gets the result after any cache change.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.AnalyticDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BiometricIdentificationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.EkycOcrDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.IndustryDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.OccupationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OccupationModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UpdateProfileModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBiometricIdentificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSEkycOcrVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSIndustryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSProfileSettingsVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOccupationModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Singleton service for profile calls. Each method stores the context, builds a request DAO from
 * the caller's VO, sends it through ServiceRequests, converts the response DAO back into a VO and hands
 * it to the callback.
 */
public class ProfileService extends BaseServiceModel {

    /**
     * Holds the one shared instance; it is set only inside getInstance, after the constructor has
     * returned.
     */
    private static ProfileService instance;

    public ProfileService() {
        // Fails with an AssertionError once an instance is stored, so only the first construction
        // through getInstance passes; any later direct new call throws.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static ProfileService getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that also saw null from building another instance, which would trip the
        // constructor's assertion.
        if (instance == null) {
            synchronized (ProfileService.class) {
                if (instance == null) {
                    instance = new ProfileService();
                }
            }
        }
        return instance;
    }

    // region Get Profile Barcode
    public void getProfileBarcode( final Context context,
                                   final SSUpdateProfileModelVO updateProfileModelVO,
                                   final ServiceCallback callback) {
        // Stored in the inherited field for use after this call returns; a later call on the
        // singleton overwrites it.
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeGetProfileBarcode;

        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        // Only the wallet id and, if present, the selected card's id are sent; no other card field
        // is copied.
        updateProfileModelDAO.setWalletId(updateProfileModelVO.getWalletId());
        if (updateProfileModelVO.getSelectedWalletCard() != null) {
            WalletCardDAO selectedWalletCard = new WalletCardDAO();
            selectedWalletCard.setCardId(updateProfileModelVO.getSelectedWalletCard().getCardId());
            updateProfileModelDAO.setSelectedWalletCard(selectedWalletCard);
        }

        // The mapper passes the service type, both response strings and the caller's callback to
        // the inherited forwardRequest and returns its String. The second callback receives either
        // the response object or an SSError.
        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map( ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess( ServiceType serviceType, Object data) {
                        // The raw response goes to onResult before any conversion, so this happens
                        // even if the cast or mapping below throws.
                        ProfileService.this.onResult(serviceType, data);
                        // Assumes the response for this service type is an UpdateProfileModelDAO;
                        // any other type throws ClassCastException here.
                        UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                        SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();
                        SSUserProfileVO userProfileVO = new SSUserProfileVO();
                        SSProfileSettingsVO profileSettingsVO = new SSProfileSettingsVO();

                        // Requires the response to carry a user profile with profile settings; if
                        // either is null, a NullPointerException is thrown and neither callback
                        // path runs. The account type id is turned into the enum by
                        // WalletAccountType.fromId.
                        profileSettingsVO.setWalletId(resultModelDAO.getUserProfile().getProfileSettings().getWalletId());
                        profileSettingsVO.setWalletAccountType(SSMobileWalletCoreEnumType.WalletAccountType.fromId(resultModelDAO.getUserProfile().getProfileSettings().getWalletAccountTypeId()));
                        profileSettingsVO.setProfileBarcodeData(resultModelDAO.getUserProfile().getProfileSettings().getProfileBarcodeData());
                        userProfileVO.setProfileSettings(profileSettingsVO);
                        modelVO.setUserProfile(userProfileVO);
                        deliverResult(serviceType, modelVO, callback);
                    }

                    @Override
                    public void onError( ServiceType serviceType, SSError data) {
                        // The value returned by handleError is kept in the shared lastError field
                        // and is what the caller receives, not the raw SSError passed in.
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    // endregion

    // region reSubmit Profile
    public void resubmitProfile( final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeResubmitProfile;

        UserProfileDAO userProfileDAO = new UserProfileDAO();
        // Dereferenced without checks, so the request VO must carry a user profile with a non-null
        // identification type.
        userProfileDAO.setIdentificationTypeId(updateProfileModelVO.getUserProfile().getIdentificationType().getId());
        userProfileDAO.setIdentificationImage(updateProfileModelVO.getUserProfile().getIdentificationImage());

        userProfileDAO.setFullName(updateProfileModelVO.getUserProfile().getFullName());
        userProfileDAO.setIdentificationNo(updateProfileModelVO.getUserProfile().getIdentificationNo());

        if (updateProfileModelVO.getUserProfile().getBiometricIdentification() != null) {
            BiometricIdentificationDAO biometricIdentificationDAO = new BiometricIdentificationDAO();
            // When biometric data is supplied, its biometric type must be non-null, or this line
            // throws.
            biometricIdentificationDAO.setBiometricTypeId(updateProfileModelVO.getUserProfile().getBiometricIdentification().getBiometricType().getId());
            biometricIdentificationDAO.setBiometricValue(updateProfileModelVO.getUserProfile().getBiometricIdentification().getBiometricValue());
            userProfileDAO.setBiometricIdentification(biometricIdentificationDAO);
        }

        SSOccupationVO occupationVO = updateProfileModelVO.getUserProfile().getOccupation();
        if (occupationVO != null) {
            OccupationDAO occupationDAO = new OccupationDAO();
            // An explicit id string wins over the enum. If StringFormatUtil.isEmptyString reports
            // the string empty and the enum is set, the enum's getStringId is sent. If both are
            // missing, the occupation type id stays unset. Industry type below follows the same
            // rule.
            if (!StringFormatUtil.isEmptyString(occupationVO.getOccupationTypeId())) {
                occupationDAO.setOccupationTypeId(occupationVO.getOccupationTypeId());
            } else if (occupationVO.getOccupationType() != null) {
                occupationDAO.setOccupationTypeId(occupationVO.getOccupationType().getStringId());
            }

            if (!StringFormatUtil.isEmptyString(occupationVO.getIndustryTypeId())) {
                occupationDAO.setIndustryTypeId(occupationVO.getIndustryTypeId());
            } else if (occupationVO.getIndustryType() != null) {
                occupationDAO.setIndustryTypeId(occupationVO.getIndustryType().getStringId());
            }
            // Copied as is, even when null, unlike the two type ids above.
            occupationDAO.setIndustryValue(occupationVO.getIndustryValue());
            userProfileDAO.setOccupation(occupationDAO);
        }

        // Date of birth is left off the request when the string counts as empty, rather than sent
        // blank.
        if (!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getDateOfBirth())) {
            userProfileDAO.setDateOfBirth(updateProfileModelVO.getUserProfile().getDateOfBirth());
        }

        // Sent as is, including null.
        userProfileDAO.setResidentialAddress(updateProfileModelVO.getUserProfile().getResidentialAddress());

        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        // The request carries only the user profile; no wallet id or refresh flag is set for this
        // service.
        updateProfileModelDAO.setUserProfile(userProfileDAO);

        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map( ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess( ServiceType serviceType, Object data) {
                        ProfileService.this.onResult(serviceType, data);
                        UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                        SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();
                        // The response must carry a user profile with a non-null wallet profile
                        // list. If the list is empty, the result has no wallet profile list.
                        if (!resultModelDAO.getUserProfile().getWalletProfileList().isEmpty()) {
                            List<SSWalletProfileVO> walletProfileVOList = new ArrayList<>();
                            for (WalletProfileDAO walletProfileDAO : resultModelDAO.getUserProfile().getWalletProfileList()) {
                                SSWalletProfileVO walletProfileVO = new SSWalletProfileVO();
                                walletProfileVO.setProfileId(walletProfileDAO.getProfileId());
                                walletProfileVO.setProfileName(walletProfileDAO.getProfileName());
                                walletProfileVO.setProfileType(SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO.getProfileTypeId()));
                                walletProfileVO.seteKYCStatus(SSMobileWalletCoreEnumType.EKYCStatus.fromId(walletProfileDAO.geteKYCStatusId()));

                                walletProfileVOList.add(walletProfileVO);

                                // Only SSError is caught. Because the VO was added just above, a
                                // failure to read the cached profile drops the cache update for
                                // this entry but still returns it to the caller.
                                try {
                                    // Patches the cached profile in memory: every cached entry
                                    // whose id equals the response's gets its profile type and
                                    // eKYC status. No saveUserProfile call follows, so
                                    // WalletSession is not cleared. Cached profile ids must be
                                    // non-null for equals.
                                    for (WalletProfileDAO walletProfileDAO1 : UserDataHandler.getInstance().getUserProfile().getWalletProfileList()) {
                                        if (walletProfileDAO1.getProfileId().equals(walletProfileDAO.getProfileId())) {
                                            walletProfileDAO1.setProfileTypeId(walletProfileDAO.getProfileTypeId());
                                            walletProfileDAO1.seteKYCStatusId(walletProfileDAO.geteKYCStatusId());
                                        }
                                    }
                                } catch (SSError sse) {

                                }

                            }
                            SSUserProfileVO userProfileVO = new SSUserProfileVO();
                            userProfileVO.setWalletProfileList(walletProfileVOList);
                            modelVO.setUserProfile(userProfileVO);
                        }

                        // A null profile settings object leaves the result without settings. If
                        // the settings constructor throws SSError, nothing is created, the error
                        // is dropped and the result is still delivered.
                        if (resultModelDAO.getUserProfile().getProfileSettings() != null) {
                            try {
                                SSProfileSettingsVO profileSettingsVO = new SSProfileSettingsVO(resultModelDAO.getUserProfile().getProfileSettings());
                                // Creates an empty user profile VO only when the wallet profile
                                // branch above did not, so settings never overwrite that list.
                                if (modelVO.getUserProfile() == null) {
                                    modelVO.setUserProfile(new SSUserProfileVO());
                                }
                                modelVO.getUserProfile().setProfileSettings(profileSettingsVO);

                                // Pushed to the shared UserDataHandler only when present; a null
                                // maximum leaves the cached value untouched.
                                if (profileSettingsVO.getEmoneyMaxAmount() != null) {
                                    UserDataHandler.getInstance().setEmoneyMaxAmount(profileSettingsVO.getEmoneyMaxAmount());
                                }
                            } catch (SSError e) {
                            }
                        }
                        deliverResult(serviceType, modelVO, callback);
                    }

                    @Override
                    public void onError( ServiceType serviceType, SSError data) {
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    // endregion

    //region Update Profile
    public void updateProfile( final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeUpdateProfile;

        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        // With refreshAll true, no user profile is attached and the request carries only the flag;
        // otherwise the VO must hold a non-null user profile.
        updateProfileModelDAO.setRefreshAll(updateProfileModelVO.isRefreshAll());

        if(!updateProfileModelDAO.isRefreshAll()) {
            UserProfileDAO userProfileDAO = new UserProfileDAO();
            // The profile picture is sent even when null. The text and identification fields below
            // are sent only when non-empty or non-null, so blank inputs leave those fields unset.
            userProfileDAO.setProfilePicture(updateProfileModelVO.getUserProfile().getProfilePicture());
            if(!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getFullName())) {
                userProfileDAO.setFullName(updateProfileModelVO.getUserProfile().getFullName());
            }
            if(updateProfileModelVO.getUserProfile().getIdentificationType() != null) {
                userProfileDAO.setIdentificationTypeId(updateProfileModelVO.getUserProfile().getIdentificationType().getId());
            }
            if(!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getIdentificationNo())) {
                userProfileDAO.setIdentificationNo(updateProfileModelVO.getUserProfile().getIdentificationNo());
            }
            if(!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getIdentificationIssuedDate())) {
                userProfileDAO.setIdentificationIssuedDate(updateProfileModelVO.getUserProfile().getIdentificationIssuedDate());
            }
            if(!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getDateOfBirth())) {
                userProfileDAO.setDateOfBirth(updateProfileModelVO.getUserProfile().getDateOfBirth());
            }
            if(updateProfileModelVO.getUserProfile().getWalletProfileList() != null) {
                ArrayList<WalletProfileDAO> walletProfileList = new ArrayList<>();
                // Only address, id, name and email are copied for each wallet profile, in the
                // caller's order; an empty list is sent as an empty list.
                for(SSWalletProfileVO walletProfileVO : updateProfileModelVO.getUserProfile().getWalletProfileList()) {
                    WalletProfileDAO walletProfileDAO = new WalletProfileDAO();
                    walletProfileDAO.setAddress(walletProfileVO.getAddress());
                    walletProfileDAO.setProfileId(walletProfileVO.getProfileId());
                    walletProfileDAO.setProfileName(walletProfileVO.getProfileName());
                    walletProfileDAO.setEmail(walletProfileVO.getEmail());
                    walletProfileList.add(walletProfileDAO);
                }
                userProfileDAO.setWalletProfileList(walletProfileList);
            }

            updateProfileModelDAO.setUserProfile(userProfileDAO);
        }

        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map( ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess( ServiceType serviceType, Object data) {
                        // Wraps the whole success body, so an SSError from the cache, from
                        // saveUserProfile or from the conversions is sent to the caller as an
                        // error instead of a result.
                        try {
                            ProfileService.this.onResult(serviceType, data);
                            UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                            SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();
                            // The response's refresh flag, not the request's, picks the branch
                            // below.
                            modelVO.setRefreshAll(resultModelDAO.isRefreshAll());

                            if (modelVO.isRefreshAll()) {
                                // Full refresh: the response profile replaces the cached one, and
                                // the VO is built from that same response object.
                                saveUserProfile(resultModelDAO.getUserProfile());
                                modelVO.setUserProfile(new SSUserProfileVO(resultModelDAO.getUserProfile()));
                            } else {
                                // Partial update: values from the response are merged into the
                                // cached profile instead of replacing it.
                                UserProfileDAO userProfileDAO = UserDataHandler.getInstance().getUserProfile();

                                //Update all wallet profile.
                                if (resultModelDAO.getUserProfile().getWalletProfileList() != null) {
                                    for (WalletProfileDAO resultWalletProfileDAO : resultModelDAO.getUserProfile().getWalletProfileList()) {
                                        WalletProfileDAO userProfileWalletProfileDAO = null;
                                        // Scans the whole cached list, so if ids repeat the last
                                        // match is the one updated.
                                        for (WalletProfileDAO walletProfileDAO : userProfileDAO.getWalletProfileList()) {
                                            if (walletProfileDAO.getProfileId().equals(resultWalletProfileDAO.getProfileId())) {
                                                userProfileWalletProfileDAO = walletProfileDAO;
                                            }
                                        }

                                        // Response entries with no cached match are ignored, so
                                        // the update never adds wallet profiles.
                                        if (userProfileWalletProfileDAO != null) {
                                            // A null address, address object, email or name in the
                                            // response keeps the cached value. The eKYC retry
                                            // counter and status below are always overwritten with
                                            // whatever the response holds.
                                            if (resultWalletProfileDAO.getAddress() != null) {
                                                userProfileWalletProfileDAO.setAddress(resultWalletProfileDAO.getAddress());
                                            }
                                            if (resultWalletProfileDAO.getAddressObj() != null) {
                                                userProfileWalletProfileDAO.setAddressObj(resultWalletProfileDAO.getAddressObj());
                                            }
                                            if (resultWalletProfileDAO.getEmail() != null) {
                                                userProfileWalletProfileDAO.setEmail(resultWalletProfileDAO.getEmail());
                                            }
                                            if (resultWalletProfileDAO.getProfileName() != null) {
                                                userProfileWalletProfileDAO.setProfileName(resultWalletProfileDAO.getProfileName());
                                            }
                                            userProfileWalletProfileDAO.seteKYCRetryCounter(resultWalletProfileDAO.geteKYCRetryCounter());
                                            userProfileWalletProfileDAO.seteKYCStatusId(resultWalletProfileDAO.geteKYCStatusId());
                                        }
                                    }
                                }

                                // A null picture in the response keeps the cached one.
                                if (resultModelDAO.getUserProfile().getProfilePicture() != null) {
                                    userProfileDAO.setProfilePicture(resultModelDAO.getUserProfile().getProfilePicture());
                                }

                                // The merged profile is saved, which also clears the WalletSession
                                // copy, and the caller's VO is built from it.
                                saveUserProfile(userProfileDAO);
                                modelVO.setUserProfile(new SSUserProfileVO(userProfileDAO));
                            }

                            deliverResult(serviceType, modelVO, callback);
                        } catch (SSError sse) {
                            deliverError(serviceType, sse, callback);
                        }
                    }

                    @Override
                    public void onError( ServiceType serviceType, SSError data) {
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    //endregion


    //region Validate Profile Details
    public void validateProfile( final Context context, final SSUpdateProfileModelVO updateProfileModelVO, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeValidateProfile;

        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();
        UserProfileDAO userProfileDAO = new UserProfileDAO();

        // With no user profile in the VO, an empty UserProfileDAO is still sent along with the OCR
        // data and the analytic block.
        if (updateProfileModelVO.getUserProfile() != null) {
            if (updateProfileModelVO.getUserProfile().getResidentialAddress() != null) {
                userProfileDAO.setResidentialAddress(updateProfileModelVO.getUserProfile().getResidentialAddress());
            }
            if (updateProfileModelVO.getUserProfile().getIdentificationNo() != null) {
                userProfileDAO.setIdentificationNo(updateProfileModelVO.getUserProfile().getIdentificationNo());
            }
            if (updateProfileModelVO.getUserProfile().getFullName() != null) {
                userProfileDAO.setFullName(updateProfileModelVO.getUserProfile().getFullName());
            }

            // Profile type and identification type are dereferenced without checks, so both must
            // be set whenever a user profile is given; the images are sent even when null.
            userProfileDAO.setProfileTypeId(updateProfileModelVO.getUserProfile().getProfileType().getId());
            userProfileDAO.setIdentificationTypeId(updateProfileModelVO.getUserProfile().getIdentificationType().getId());
            userProfileDAO.setIdentificationImage(updateProfileModelVO.getUserProfile().getIdentificationImage());
            userProfileDAO.setIdentificationImageAlt(updateProfileModelVO.getUserProfile().getIdentificationImageAlt());

            if (updateProfileModelVO.getUserProfile().getBiometricIdentification() != null) {
                BiometricIdentificationDAO biometricIdentificationDAO = new BiometricIdentificationDAO();
                biometricIdentificationDAO.setBiometricTypeId(updateProfileModelVO.getUserProfile().getBiometricIdentification().getBiometricType().getId());
                biometricIdentificationDAO.setBiometricValue(updateProfileModelVO.getUserProfile().getBiometricIdentification().getBiometricValue());
                userProfileDAO.setBiometricIdentification(biometricIdentificationDAO);
            }

            SSOccupationVO occupationVO = updateProfileModelVO.getUserProfile().getOccupation();
            if (occupationVO != null) {
                OccupationDAO occupationDAO = new OccupationDAO();
                if (!StringFormatUtil.isEmptyString(occupationVO.getOccupationTypeId())) {
                    occupationDAO.setOccupationTypeId(occupationVO.getOccupationTypeId());
                } else if (occupationVO.getOccupationType() != null) {
                    occupationDAO.setOccupationTypeId(occupationVO.getOccupationType().getStringId());
                }

                if (!StringFormatUtil.isEmptyString(occupationVO.getIndustryTypeId())) {
                    occupationDAO.setIndustryTypeId(occupationVO.getIndustryTypeId());
                } else if (occupationVO.getIndustryType() != null) {
                    occupationDAO.setIndustryTypeId(occupationVO.getIndustryType().getStringId());
                }
                occupationDAO.setIndustryValue(occupationVO.getIndustryValue());
                userProfileDAO.setOccupation(occupationDAO);
            }

            if (updateProfileModelVO.getUserProfile().getPassportCountryCode() != null) {
                userProfileDAO.setPassportCountryCode(updateProfileModelVO.getUserProfile().getPassportCountryCode());
            }
            // A null expiry date leaves the field unset; any other value goes through the
            // conversion below.
            if (updateProfileModelVO.getUserProfile().getPassportExpiryDate() != null) {
              try
              {
                  // With yyMMdd, the two-digit year is read against base 2000, so 00 to 99 means
                  // 2000 to 2099. A single y formats the full year with no padding. Example:
                  // 301231 parses as 2030-12-31 and is sent as 20301231.
                  DateTimeFormatter simpleDFFrom = DateTimeFormatter.ofPattern("yyMMdd");
                  DateTimeFormatter simpleDFTo = DateTimeFormatter.ofPattern("yMMdd");

                  LocalDate localDate = LocalDate.parse(updateProfileModelVO.getUserProfile().getPassportExpiryDate(), simpleDFFrom);
                  userProfileDAO.setPassportExpiryDate(localDate.format(simpleDFTo));
              }catch (DateTimeParseException pe){
                  // Input that does not match six digits as yyMMdd is sent unchanged. Example:
                  // 20301231 leaves unparsed text, and 301331 has month 13; both throw and go
                  // through as typed.
                  userProfileDAO.setPassportExpiryDate(updateProfileModelVO.getUserProfile().getPassportExpiryDate());
              }

            }

            if (!StringFormatUtil.isEmptyString(updateProfileModelVO.getUserProfile().getDateOfBirth())) {
                userProfileDAO.setDateOfBirth(updateProfileModelVO.getUserProfile().getDateOfBirth());
            }
        }

        // Becomes null when the VO has no OCR data; see toEkycOcrDAO.
        updateProfileModelDAO.setEkycOcr(this.toEkycOcrDAO(updateProfileModelVO.getEkycOcrVO()));
        updateProfileModelDAO.setUserProfile(userProfileDAO);

        AnalyticDAO analyticDAO = new AnalyticDAO();
        // Stamps the moment the request is built, as epoch milliseconds in decimal text, read from
        // the device clock.
        analyticDAO.setLoadingTimeStamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        updateProfileModelDAO.setAnalytic(analyticDAO);

        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map( ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess( ServiceType serviceType, Object data) {
                        ProfileService.this.onResult(serviceType, data);
                        UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                        SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();
                        // As in resubmitProfile, the response must have a user profile with a
                        // non-null wallet profile list. This mapping adds the retry counter,
                        // reason, company and card holder names, issue card id and upgrading
                        // profile type.
                        if (!resultModelDAO.getUserProfile().getWalletProfileList().isEmpty()) {
                            List<SSWalletProfileVO> walletProfileVOList = new ArrayList<>();
                            for (WalletProfileDAO walletProfileDAO : resultModelDAO.getUserProfile().getWalletProfileList()) {
                                SSWalletProfileVO walletProfileVO = new SSWalletProfileVO();
                                walletProfileVO.setProfileId(walletProfileDAO.getProfileId());
                                walletProfileVO.setProfileName(walletProfileDAO.getProfileName());
                                walletProfileVO.setProfileType(SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO.getProfileTypeId()));
                                walletProfileVO.seteKYCStatus(SSMobileWalletCoreEnumType.EKYCStatus.fromId(walletProfileDAO.geteKYCStatusId()));
                                walletProfileVO.seteKYCRetryCounter(walletProfileDAO.geteKYCRetryCounter());
                                walletProfileVO.seteKYCReason(walletProfileDAO.geteKYCReason());
                                walletProfileVO.setCompanyName(walletProfileDAO.getCompanyName());
                                walletProfileVO.setCardHolderName(walletProfileDAO.getCardHolderName());
                                walletProfileVO.setIssueCardId(walletProfileDAO.getIssueCardId());
                                walletProfileVO.setUpgradingProfileType(SSMobileWalletCoreEnumType.ProfileType.fromId(walletProfileDAO.getUpgradingProfileTypeId()));

                                walletProfileVOList.add(walletProfileVO);


                                // A cached profile that cannot be read skips only the cache patch;
                                // the entry stays in the result.
                                try {
                                    // Patches matching cached entries in memory, as
                                    // resubmitProfile does, and also copies the upgrading profile
                                    // type id. There is no save, so WalletSession is not cleared.
                                    for (WalletProfileDAO walletProfileDAO1 : UserDataHandler.getInstance().getUserProfile().getWalletProfileList()) {
                                        if (walletProfileDAO1.getProfileId().equals(walletProfileDAO.getProfileId())) {
                                            walletProfileDAO1.setProfileTypeId(walletProfileDAO.getProfileTypeId());
                                            walletProfileDAO1.seteKYCStatusId(walletProfileDAO.geteKYCStatusId());
                                            walletProfileDAO1.setUpgradingProfileTypeId(walletProfileDAO.getUpgradingProfileTypeId());
                                        }
                                    }
                                } catch (SSError sse) {

                                }
                            }

                            SSUserProfileVO userProfileVO = new SSUserProfileVO();
                            userProfileVO.setWalletProfileList(walletProfileVOList);
                            modelVO.setUserProfile(userProfileVO);
                        }

                        //UpdateProfileModelDAO -> UserProfileDAO -> profileSettings
                        if (resultModelDAO.getUserProfile().getProfileSettings() != null) {
                            try {
                                SSProfileSettingsVO profileSettingsVO = new SSProfileSettingsVO(resultModelDAO.getUserProfile().getProfileSettings());
                                if (modelVO.getUserProfile() == null) {
                                    modelVO.setUserProfile(new SSUserProfileVO());
                                }
                                modelVO.getUserProfile().setProfileSettings(profileSettingsVO);

                                if (profileSettingsVO.getEmoneyMaxAmount() != null) {
                                    UserDataHandler.getInstance().setEmoneyMaxAmount(profileSettingsVO.getEmoneyMaxAmount());
                                }
                            } catch (SSError e) {
                            }
                        }
                        deliverResult(serviceType, modelVO, callback);
                    }

                    @Override
                    public void onError( ServiceType serviceType, SSError data) {
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    //endregion

    //region Retrieve Validate Profile Images
    public void loadValidateProfileImages( final Context context, String profileKey, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeRetrieveValidateProfileImages;

        // The request model is sent with no fields set.
        UpdateProfileModelDAO updateProfileModelDAO = new UpdateProfileModelDAO();

        ServiceRequests.sendRequestWithMapper(context, serviceType, updateProfileModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map( ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess( ServiceType serviceType, Object data) {
                        ProfileService.this.onResult(serviceType, data);
                        UpdateProfileModelDAO resultModelDAO = (UpdateProfileModelDAO) data;
                        SSUpdateProfileModelVO modelVO = new SSUpdateProfileModelVO();

                        // A response without a user profile gives the caller an empty model VO
                        // rather than an error.
                        if (resultModelDAO.getUserProfile() != null) {
                            SSUserProfileVO userProfileVO = new SSUserProfileVO();
                            // The identification type id is turned into the enum by
                            // IdentificationType.fromId; the image is passed through as received.
                            userProfileVO.setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.fromId(resultModelDAO.getUserProfile().getIdentificationTypeId()));
                            userProfileVO.setIdentificationImage(resultModelDAO.getUserProfile().getIdentificationImage());

                            // The biometric VO is attached only when the response has one; the
                            // type id is turned into the enum by BiometricType.fromId.
                            if (resultModelDAO.getUserProfile().getBiometricIdentification() != null) {
                                SSBiometricIdentificationVO biometricIdentificationVO = new SSBiometricIdentificationVO();
                                biometricIdentificationVO.setBiometricType(SSMobileWalletCoreEnumType.BiometricType.fromId(resultModelDAO.getUserProfile().getBiometricIdentification().getBiometricTypeId()));
                                biometricIdentificationVO.setBiometricValue(resultModelDAO.getUserProfile().getBiometricIdentification().getBiometricValue());
                                userProfileVO.setBiometricIdentification(biometricIdentificationVO);
                            }

                            modelVO.setUserProfile(userProfileVO);
                        }

                        deliverResult(serviceType, modelVO, callback);
                    }

                    @Override
                    public void onError( ServiceType serviceType, SSError data) {
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    //endregion

    // region OccupationList Api
    public void getOccupationList( final Context context, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeGetOccupationList;
        // The request model is sent with no fields set.
        OccupationModelDAO occupationModelDAO = new OccupationModelDAO();

        ServiceRequests.sendRequestWithMapper(context, serviceType, occupationModelDAO,
                new ServiceResponseMapper() {
                    @Override
                    public String map(ServiceType serviceType1, String s, String s1) {
                        return forwardRequest(serviceType1, s, s1, callback);
                    }
                },
                new wallet.service.ServiceCallback() {
                    @Override
                    public void onSuccess(ServiceType serviceType, Object data) {
                        ProfileService.this.onResult(serviceType, data);
                        OccupationModelDAO occupationModelDAO = (OccupationModelDAO) data;
                        SSOccupationModelVO occupationModelVO = new SSOccupationModelVO();
                        // A null or empty occupation list leaves the VO's list unset. Otherwise
                        // each entry is converted in order by the SSOccupationVO constructor;
                        // industries below follow the same rule.
                        if (occupationModelDAO.getOccupationList() != null && !occupationModelDAO.getOccupationList().isEmpty()) {
                            ArrayList<SSOccupationVO> occupationVOList = new ArrayList<>();
                            for (OccupationDAO occupationDAO : occupationModelDAO.getOccupationList()) {
                                occupationVOList.add(new SSOccupationVO(occupationDAO));
                            }
                            occupationModelVO.setOccupationList(occupationVOList);
                        }

                        if (occupationModelDAO.getIndustryList() != null && !occupationModelDAO.getIndustryList().isEmpty()) {
                            ArrayList<SSIndustryVO> industryVOList = new ArrayList<>();
                            for (IndustryDAO industryDAO : occupationModelDAO.getIndustryList()) {
                                industryVOList.add(new SSIndustryVO(industryDAO));
                            }
                            occupationModelVO.setIndustryList(industryVOList);
                        }

                        // Delivered even when both lists were absent, as a VO with neither list
                        // set.
                        deliverResult(serviceType, occupationModelVO, callback);
                    }

                    @Override
                    public void onError(ServiceType serviceType, SSError data) {
                        lastError = ProfileService.this.handleError(serviceType, data, callback);
                        if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {
                        }
                        deliverError(serviceType, lastError, callback);
                    }
                });
    }
    // endregion

    //region Private Method
    private void saveUserProfile(UserProfileDAO userProfileDAO) throws SSError {
        // Stores the profile first and then clears the WalletSession copy. An SSError from either
        // step goes back to the caller, which in updateProfile turns it into an error delivery.
        UserDataHandler.getInstance().setUserProfile(userProfileDAO);
        WalletSession.getInstance().clearUserProfile();
    }
    //endregion

    private EkycOcrDAO toEkycOcrDAO(SSEkycOcrVO ekycOcrVO) {
        // A null VO gives a null DAO, so the request carries no OCR block at all.
        if (ekycOcrVO == null) return null;

        EkycOcrDAO ekycOcrDAO = new EkycOcrDAO();
        // Text fields are copied only when non-null, so a null keeps the DAO's own default.
        if (ekycOcrVO.getOcrIdentificationNoFront() != null) {
            ekycOcrDAO.setOcrIdentificationNoFront(ekycOcrVO.getOcrIdentificationNoFront());
        }

        if (ekycOcrVO.getOcrFullName() != null) {
            ekycOcrDAO.setOcrFullName(ekycOcrVO.getOcrFullName());
        }

        if (ekycOcrVO.getOcrAddress() != null) {
            ekycOcrDAO.setOcrAddress(ekycOcrVO.getOcrAddress());
        }

        if (ekycOcrVO.getOcrAddress() != null) {
            ekycOcrDAO.setOcrAddress(ekycOcrVO.getOcrAddress());
        }

        // The face-detected flag, retry counter, both matching scores and the debug value are
        // copied whatever their values.
        ekycOcrDAO.setOcrFrontFaceDetected(ekycOcrVO.isOcrFrontFaceDetected());
        ekycOcrDAO.setOcrRetryCounter(ekycOcrVO.getOcrRetryCounter());
        ekycOcrDAO.setIdMatchingScore(ekycOcrVO.getIdMatchingScore());
        ekycOcrDAO.setNameMatchingScore(ekycOcrVO.getNameMatchingScore());
        ekycOcrDAO.setOcrDebug(ekycOcrVO.getOcrDebug());

        return ekycOcrDAO;
    }

}
