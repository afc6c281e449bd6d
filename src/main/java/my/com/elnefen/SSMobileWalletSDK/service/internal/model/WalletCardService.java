/*
 * Sends wallet-card and out-of-band (OOB) approval requests to the backend and turns each reply
 * into an SDK value object for the caller. Every public method runs the same steps: it copies
 * fields from the caller's VO into a request DAO and encrypts card secrets where needed. It then
 * builds a ServiceResponseMapper that delegates to the inherited forwardRequest and a
 * ServiceCallback that maps the response, and passes all of these to
 * ServiceRequests.sendRequestWithMapper. A success handler first calls onResult, then builds a
 * fresh VO, sometimes updates the locally stored card through UserDataHandler, and ends with
 * deliverResult. An error handler stores handleError's result in the shared lastError field and
 * ends with deliverError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.AccountSettingsType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OtpType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.service.dao.AddressDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OtpModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletCardModelDAO;
import my.com.elnefen.SSMobileWalletSDK.common.WalletSdkSecurityUtil;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import wallet.service.ServiceResponseMapper;
import wallet.service.ServiceRequests;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAddressVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOobModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletCardModelVO;

import org.junit.Assert;

/**
 * Holds one process-wide instance reached through getInstance. Every request method writes the
 * inherited context field, and every error handler writes the inherited lastError field.
 * Overlapping calls therefore overwrite each other's values in those fields.
 */
public class WalletCardService extends BaseServiceModel {

    /**
     * Lazily created singleton. It stays null until the first getInstance call and is never reset
     * by the code shown here.
     */
    private static WalletCardService instance;

    /**
     * Public, but meant to be reached through getInstance. Calling it after the singleton exists
     * fails the assertion, so a second instance cannot be built this way.
     */
    public WalletCardService() {
        // JUnit's Assert.assertTrue is an ordinary method call, not a Java assert statement. It
        // runs whatever the JVM flags are and throws AssertionError with this message when
        // instance is already set. Inside getInstance the field is still null during the first
        // construction, so that path always passes.
        Assert.assertTrue("Duplication of singleton instance", instance == null);

    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, made under the class lock, stops two threads that both saw null from each
     * building an instance, which would also trip the constructor assertion.
     */
    public static WalletCardService getInstance() {

        if (instance == null) {

            synchronized (WalletCardService.class) {

                if (instance == null) {
                    instance = new WalletCardService();
                }

            }

        }

        return (instance);

    }


    /**
     * Fetches full details for one card. Before sending, it attaches the user certificate id and a
     * cipher key, so the backend can return the card secrets in encrypted form. The reply is
     * mapped to a VO with card number, CVV, expiry, status, credit limit and, when present, the
     * wallet id.
     */
    public void viewCardDetails(final Context context,
                                SSWalletCardModelVO ssWalletCardModelVO,
                                final ServiceCallback callback) {


        // Stored on the shared singleton for the inherited helpers. A later call on any method
        // replaces it.
        this.context = context;

        // Declared final so the anonymous mapper and handler below may capture it. The handlers
        // use their own serviceType parameter, which shadows this local.
        final ServiceType serviceType = ServiceType.ServiceTypeViewCardDetails;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // The supplement wallet id is copied only when the caller set one, so a null leaves the
        // request DAO's default untouched.
        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // The caller's VO must carry a selected card. A null selected card throws
        // NullPointerException here, before any request is built.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());

        // Certificate lookup and cipher-key creation share one try block. If either throws, the
        // exception is discarded, the later field stays unset and the request is still sent.
        try {

            walletCardDAO.setCertId(UserDataHandler.getInstance().getUserCert().getCertId());

            String cipherKey = WalletSdkSecurityUtil.getCipherKey();
            walletCardDAO.setCipherKey(cipherKey);

        } catch (Exception e) {
        }

        // The card DAO is attached only after its encrypted fields are filled, so the whole nested
        // object goes out together.
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        // Key-mapping hook handed to ServiceRequests. Each lookup is forwarded to the inherited
        // forwardRequest together with this call's callback, and its return value goes back to the
        // request layer.
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        // Response handler. Exactly one of onSuccess or onError is expected per request, and each
        // forwards to the caller's callback through the inherited deliver methods.
        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                // onResult receives the raw response object before any casting or mapping takes
                // place.
                onResult(serviceType, object);

                // This local shadows the outer request DAO and refers to the server's reply. A
                // reply of another type throws ClassCastException here.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();
                // The branch follows the core configuration flag. When the flag is false, CVV, PAN
                // and expiry come from decrypting the reply's cipherCardData blob. When it is
                // true, they are read from the plain fields of the reply.
                if (!CoreEnvironment.getCoreConfig().isCardDataEncrypted()) {

                    // decrypt pan
                    // credit card data
                    try {
                        // getCardDetails returns an object that is cast to WalletCardDAO. Only its
                        // cvv, pan and expiryDate are copied, and pan becomes the VO's card
                        // number.
                        WalletCardDAO cardDetails = (WalletCardDAO) WalletSdkSecurityUtil.getCardDetails(((WalletCardModelDAO)object).getSelectedWalletCard().getCipherCardData());
                        ssWalletCardVO.setCvv(cardDetails.getCvv());
                        ssWalletCardVO.setCardNumber(cardDetails.getPan());
                        ssWalletCardVO.setExpiryDate(cardDetails.getExpiryDate());
                    } catch (Exception e) {
                        // Decryption failure is only logged. CVV, card number and expiry stay
                        // unset, and the remaining fields are still mapped and delivered as a
                        // success.
                        WalletSdkRuntime.getLogger().error("performViewCardDetails - Decrypt card data error: " + e.getMessage());
                    }

                }
                else {

                    ssWalletCardVO.setCvv(walletCardModelDAO.getSelectedWalletCard().getCvv());
                    ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());
                    ssWalletCardVO.setExpiryDate(walletCardModelDAO.getSelectedWalletCard().getExpiryDate());

                }

                // The card id comes from the reply, not the request, so the caller sees whatever
                // id the server echoed.
                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());

                // The numeric status id from the reply is converted to the CardStatusType enum
                // through fromId.
                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                // The reply's walletId is exposed as the VO's supplement wallet id, and only when
                // the reply carries one.
                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                // Hands the mapped VO, not the raw reply, to the caller's callback.
                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                // handleError's return value becomes the instance-wide lastError and is also the
                // object passed to deliverError. Code reading lastError later sees the most recent
                // failure from any method on this singleton.
                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        // Starts the request. The reply arrives through responseHandler, and the request layer
        // consults paramResolver for key mapping.
        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);




    }


    /**
     * Requests a new credit limit for one card. No certificate or cipher key is attached. The
     * reply is mapped to card id, card number, status and credit limit, without CVV or expiry.
     */
    public void changeCardLimit(final Context context,
                                SSWalletCardModelVO ssWalletCardModelVO,
                                final ServiceCallback callback)  {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeChangeCardLimit;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // Card id and credit limit are both read from the selected card, so that card must not be
        // null.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());
        // The limit is passed through exactly as the caller gave it. This method does no range or
        // format check.
        walletCardDAO.setCreditLimit(ssWalletCardModelVO.getSelectedWalletCard().getCreditLimit());

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                // Same sequence as the other handlers: onResult first, then cast the reply and
                // build a new VO.
                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                // The card number is copied as the server returned it. No decryption step exists
                // here, unlike viewCardDetails.
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                // The supplement wallet id is filled from the reply's walletId only when that is
                // non-null.
                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Changes a card PIN after verifying the current one. The new PIN, old PIN and card number
     * arrive as separate arguments and are encrypted locally, so only encrypted forms go into the
     * request.
     */
    public void changeCardPin(final Context context,
                              SSWalletCardModelVO ssWalletCardModelVO,
                              String newCardPin,
                              String oldCardPin,
                              String cardNo,
                              final ServiceCallback callback)  {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeChangeCardPin;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // Only the card id is taken from the VO. The PAN used for encryption is the separate
        // cardNo argument.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());

        // All encryption steps run in one try block in this order: certificate id, cipher key, new
        // PIN, old PIN, PAN. An exception at any step discards the error and leaves every later
        // field unset, and the request is still sent.
        try {

            walletCardDAO.setCertId(UserDataHandler.getInstance().getUserCert().getCertId());

            String cipherKey = WalletSdkSecurityUtil.getCipherKey();
            walletCardDAO.setCipherKey(cipherKey);

            // getEncryptedCardPin takes the card number as well as the PIN, so the same PIN
            // encrypted for two different cards can differ.
            String cardPin = WalletSdkSecurityUtil.getEncryptedCardPin(newCardPin, cardNo);
            walletCardDAO.setCardPIN(cardPin);

            // for new card pin change based on current card pin
            oldCardPin = WalletSdkSecurityUtil.getEncryptedCardPin(oldCardPin, cardNo);
            // The oldCardPin parameter is reassigned to its encrypted form, so after this point it
            // no longer holds the plain value.
            walletCardDAO.setOldCardPIN(oldCardPin);

            // The PAN is encrypted on its own and sent in the cardPAN field next to the PIN
            // fields.
            String cardPan = WalletSdkSecurityUtil.getEncryptedCardPan(cardNo);
            walletCardDAO.setCardPAN(cardPan);

        } catch (Exception e) {
        }

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                // The reply is mapped to card id, number and status. No PIN data goes back to the
                // caller.
                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                // As in the other card handlers, the reply's walletId becomes the supplement
                // wallet id only when present.
                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Sets a new card PIN without the current one. It sends the encrypted PIN and PAN and, when
     * available, the PIN key id from the user's PIN certificate.
     */
    public void resetCardPin(final Context context,
                                SSWalletCardModelVO ssWalletCardModelVO,
                                String cardPin,
                                String cardNo,
                                final ServiceCallback callback)  {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeResetCardPin;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // The card id comes from the VO, while cardNo is a separate argument used only for
        // encryption.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());

        try {

            // These steps share one try block, so a failure anywhere leaves all later fields,
            // including pinKeyId, unset while the request still goes out.
            walletCardDAO.setCertId(UserDataHandler.getInstance().getUserCert().getCertId());

            String cipherKey = WalletSdkSecurityUtil.getCipherKey();
            walletCardDAO.setCipherKey(cipherKey);

            // The new PIN is encrypted against cardNo in the same way changeCardPin encrypts its
            // PINs.
            String tempCardPin = WalletSdkSecurityUtil.getEncryptedCardPin(cardPin, cardNo);
            walletCardDAO.setCardPIN(tempCardPin);

            String tempCardPan = WalletSdkSecurityUtil.getEncryptedCardPan(cardNo);
            walletCardDAO.setCardPAN(tempCardPan);

            // pinKeyId is added only when the PIN certificate returns a non-empty value, so an
            // empty or missing key id leaves the field at its default.
            if (!StringFormatUtil.isEmptyString(UserDataHandler.getInstance().getUserPinCert().getPinKeyId())) {
                walletCardDAO.setPinKeyId(UserDataHandler.getInstance().getUserPinCert().getPinKeyId());
            }

        } catch (Exception e) {
        }

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                // The reply is mapped like changeCardPin's: card id, card number, status and
                // optional supplement wallet id.
                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }

    /**
     * Sends a new wallet-account status for a card. On success it updates the matching entry in
     * the locally cached card list, then returns the card id, account number and status the server
     * reports.
     */
    public void changeCardStatus(final Context context,
                                 SSWalletCardModelVO ssWalletCardModelVO,
                                 final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceChangeCardStatus;

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        // Card id, account number and status id are all read from the caller's selected card.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());
        // The caller must set a wallet account status type. A null type throws
        // NullPointerException at getId, before any request is built.
        walletCardDAO.setWalletAccountStatusTypeId(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountStatusType().getId());

        // Here the model DAO is created after the card DAO, and no supplement wallet id is copied
        // for this operation.
        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // From here on, walletCardModelDAO means the server reply, not the request built
                // above.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                // Updates the cache before building the result. An SSError from reading or saving
                // the card list is swallowed, and the result is still delivered.
                try {

                    List<WalletCardDAO> walletCardDAOS = UserDataHandler.getInstance().getCardList();
                    WalletCardDAO statusWalletCardDAO = walletCardModelDAO.getSelectedWalletCard();

                    // When either the cached list or the reply's selected card is null, the cache
                    // update is skipped and mapping continues.
                    if (walletCardDAOS!=null && statusWalletCardDAO!=null) {

                        for (WalletCardDAO dao:walletCardDAOS) {

                            // A cached card matches only when its card id and its wallet account
                            // number both equal the reply's values, ignoring case. Entries with a
                            // null id or account number never match, and String.equalsIgnoreCase
                            // returns false for a null argument.
                            if (dao.getCardId()!=null && dao.getCardId().equalsIgnoreCase(statusWalletCardDAO.getCardId())) {
                                if (dao.getWalletAccountNo()!=null && dao.getWalletAccountNo().equalsIgnoreCase(statusWalletCardDAO.getWalletAccountNo())) {
                                    // Only the account status id is copied into the cached entry,
                                    // and saveCard persists the changed entry.
                                    dao.setWalletAccountStatusTypeId(statusWalletCardDAO.getWalletAccountStatusTypeId());
                                    UserDataHandler.getInstance().saveCard(dao);
                                    // Stops at the first match, so duplicate entries for the same
                                    // id and account number keep their old status.
                                    break;
                                }
                            }
                        }
                    }

                }
                catch (SSError sse) {}



                SSWalletCardModelVO modelVO = new SSWalletCardModelVO();

                // When the reply has no selected card, the delivered VO carries no card, and the
                // caller still gets a success.
                if (walletCardModelDAO.getSelectedWalletCard()!=null) {

                    SSWalletCardVO walletCardVO = new SSWalletCardVO();

                    walletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());

                    // The account status id is converted with CardStatusType.fromId, the same enum
                    // used for card status elsewhere in this service.
                    walletCardVO.setWalletAccountStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                            .getWalletAccountStatusTypeId()));

                    walletCardVO.setWalletAccountNo(walletCardModelDAO.getSelectedWalletCard().getWalletAccountNo());

                    modelVO.setSelectedWalletCard(walletCardVO);

                }

                deliverResult(serviceType, modelVO, callback);


            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }


    /**
     * Requests a replacement card for a wallet account. The delivery address is optional. On
     * success the server's card is saved locally and mapped to a VO that includes CVV, expiry and
     * credit limit.
     */
    public void performCardReplacement(final Context context,
                                       SSWalletCardModelVO ssWalletCardModelVO,
                                       final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServicePerformCardReplacement;

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        // Only the wallet account number is sent for the card. No card id is used.
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        // The address is copied field by field only when the caller gave one. Otherwise the
        // request carries no delivery address.
        if (ssWalletCardModelVO.getDeliveryAddress() != null) {

            AddressDAO addressDAO = new AddressDAO();
            addressDAO.setAddressLine1(ssWalletCardModelVO.getDeliveryAddress().getAddressLine1());
            addressDAO.setAddressLine2(ssWalletCardModelVO.getDeliveryAddress().getAddressLine2());
            addressDAO.setPostalCode(ssWalletCardModelVO.getDeliveryAddress().getPostalCode());
            addressDAO.setCity(ssWalletCardModelVO.getDeliveryAddress().getCity());
            addressDAO.setState(ssWalletCardModelVO.getDeliveryAddress().getState());

            walletCardModelDAO.setDeliveryAddress(addressDAO);

        }

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // From here on, walletCardModelDAO refers to the reply.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO modelVO = new SSWalletCardModelVO();

                // Saving and mapping both require a selected card in the reply. Without one, an
                // empty VO is delivered as a success.
                if (walletCardModelDAO.getSelectedWalletCard()!=null) {

                    try {

                        // The reply's card is stored as it arrived. An SSError from saveCard is
                        // swallowed, and the result is still delivered.
                        UserDataHandler.getInstance().saveCard(walletCardModelDAO.getSelectedWalletCard());

                    }
                    catch (SSError sse) {}

                    SSWalletCardVO walletCardVO = new SSWalletCardVO();

                    walletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());

                    walletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());

                    walletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                            .getCardStatusTypeId()));

                    walletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                    walletCardVO.setExpiryDate(walletCardModelDAO.getSelectedWalletCard().getExpiryDate());

                    walletCardVO.setCvv(walletCardModelDAO.getSelectedWalletCard().getCvv());

                    modelVO.setSelectedWalletCard(walletCardVO);

                }

                deliverResult(serviceType, modelVO, callback);


            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }


    /**
     * Changes one account setting for a card: the type id comes from the AccountSettingsType enum
     * and a separate value is sent with it. On success the matching cached card is saved again,
     * and the reply's setting is echoed back.
     */
    public void changeCardSettings(final Context context,
                                   SSWalletCardModelVO ssWalletCardModelVO,
                                   final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceChangeCardSettings;

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();

        // The caller must set an AccountSettingsType. A null type throws NullPointerException at
        // getId.
        walletCardModelDAO.setAccountSettingsTypeId(ssWalletCardModelVO.getAccountSettingsTypeId().getId());
        // The setting value goes on the model DAO, not the card DAO, beside the type id.
        walletCardModelDAO.setAccountSettingsTypeValue(ssWalletCardModelVO.getAccountSettingsTypeValue());
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                // Looks up the cached card by the same case-insensitive card id and account number
                // rule as changeCardStatus. SSError is swallowed, and the result is still
                // delivered.
                try {

                    List<WalletCardDAO> walletCardDAOS = UserDataHandler.getInstance().getCardList();
                    WalletCardDAO settingsWalletCardDAO = walletCardModelDAO.getSelectedWalletCard();

                    if (walletCardDAOS!=null && settingsWalletCardDAO!=null) {

                        for (WalletCardDAO dao:walletCardDAOS) {

                            if (dao.getCardId()!=null && dao.getCardId().equalsIgnoreCase(settingsWalletCardDAO.getCardId())) {
                                if (dao.getWalletAccountNo()!=null && dao.getWalletAccountNo().equalsIgnoreCase(settingsWalletCardDAO.getWalletAccountNo())) {

                                    // The matching cached entry is passed to saveCard without
                                    // copying fields from the reply, and the loop then stops at
                                    // this first match.
                                    UserDataHandler.getInstance().saveCard(dao);
                                    break;
                                }
                            }
                        }
                    }

                }
                catch (SSError sse) {}



                SSWalletCardModelVO modelVO = new SSWalletCardModelVO();

                // The settings type and value are copied only when the reply has a selected card.
                // Otherwise an empty VO is delivered.
                if (walletCardModelDAO.getSelectedWalletCard()!=null) {

                    SSWalletCardVO walletCardVO = new SSWalletCardVO();

                    walletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                    walletCardVO.setWalletAccountNo(walletCardModelDAO.getSelectedWalletCard().getWalletAccountNo());

                    modelVO.setSelectedWalletCard(walletCardVO);

                    // The numeric settings type id from the reply is converted back to the enum
                    // with AccountSettingsType.fromId.
                    modelVO.setAccountSettingsTypeId(AccountSettingsType.fromId(walletCardModelDAO.getAccountSettingsTypeId()));
                    modelVO.setAccountSettingsTypeValue(walletCardModelDAO.getAccountSettingsTypeValue());

                }

                deliverResult(serviceType, modelVO, callback);


            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }


    /**
     * Sends a new spending limit for a wallet account under a given settings type. The reply is
     * mapped back to account number, new limit and settings type.
     */
    public void updateSpendingLimit(final Context context,
                                    SSWalletCardModelVO ssWalletCardModelVO,
                                    final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeUpdateSpendingLimit;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // The settings type must be non-null because getId is called on it directly.
        walletCardModelDAO.setAccountSettingsTypeId(ssWalletCardModelVO.getAccountSettingsTypeId().getId());
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());
        // The new limit is taken as given. This method does no range check.
        walletCardDAO.setNewSpendingLimit(ssWalletCardModelVO.getSelectedWalletCard().getNewSpendingLimit());
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                // The reply must carry a selected card. A null card throws NullPointerException
                // during mapping, so no result is delivered.
                ssWalletCardVO.setWalletAccountNo(walletCardModelDAO.getSelectedWalletCard().getWalletAccountNo());
                ssWalletCardVO.setNewSpendingLimit(walletCardModelDAO.getSelectedWalletCard().getNewSpendingLimit());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                // The settings type is always converted, even when the reply's id is null, leaving
                // the outcome to AccountSettingsType.fromId.
                ssWalletCardModelVO.setAccountSettingsTypeId(AccountSettingsType.fromId(walletCardModelDAO.getAccountSettingsTypeId()));

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }


    /**
     * Fetches what a card replacement would involve for a wallet account: mobile number,
     * replacement charges and the delivery address on record. Nothing is written to the local
     * cache.
     */
    public void retrieveCardReplacementDetails(final Context context,
                                               SSWalletCardModelVO ssWalletCardModelVO,
                                               final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceRetrieveCardReplacementDetails;

        WalletCardDAO walletCardDAO = new WalletCardDAO();
        // Only the wallet account number is sent to identify the card.
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO modelVO = new SSWalletCardModelVO();

                // The mobile number and charges sit on the model DAO itself, not on its selected
                // card, so they are read even when the reply has no card.
                modelVO.setMobileNo(walletCardModelDAO.getMobileNo());
                modelVO.setCardReplacementCharges(walletCardModelDAO.getCardReplacementCharges());

                // The address is copied only when the reply includes one. Otherwise the VO's
                // delivery address keeps its default.
                if (walletCardModelDAO.getDeliveryAddress()!=null) {

                    SSAddressVO addressVO = new SSAddressVO();
                    addressVO.setAddressLine1(walletCardModelDAO.getDeliveryAddress().getAddressLine1());
                    addressVO.setAddressLine2(walletCardModelDAO.getDeliveryAddress().getAddressLine2());
                    addressVO.setPostalCode(walletCardModelDAO.getDeliveryAddress().getPostalCode());
                    addressVO.setCity(walletCardModelDAO.getDeliveryAddress().getCity());
                    addressVO.setState(walletCardModelDAO.getDeliveryAddress().getState());

                    modelVO.setDeliveryAddress(addressVO);

                }

                deliverResult(serviceType, modelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }


    /**
     * Reads the spending-limit details for a wallet account under a settings type. These are the
     * current limit, the allowed minimum and maximum, and the last update date.
     */
    public void retrieveSpendingLimitDetails(final Context context,
                                             SSWalletCardModelVO ssWalletCardModelVO,
                                             final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeRetrieveSpendingLimitDetails;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // A null AccountSettingsType throws NullPointerException here, before sending.
        walletCardModelDAO.setAccountSettingsTypeId(ssWalletCardModelVO.getAccountSettingsTypeId().getId());
        walletCardDAO.setWalletAccountNo(ssWalletCardModelVO.getSelectedWalletCard().getWalletAccountNo());
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                // The reply must carry a selected card, because all five limit fields are read
                // from it without a null check.
                ssWalletCardVO.setWalletAccountNo(walletCardModelDAO.getSelectedWalletCard().getWalletAccountNo());
                ssWalletCardVO.setCurrentLimit(walletCardModelDAO.getSelectedWalletCard().getCurrentLimit());
                ssWalletCardVO.setMinAmountLimit(walletCardModelDAO.getSelectedWalletCard().getMinAmountLimit());
                ssWalletCardVO.setMaxAmountLimit(walletCardModelDAO.getSelectedWalletCard().getMaxAmountLimit());
                ssWalletCardVO.setLastUpdatedDate(walletCardModelDAO.getSelectedWalletCard().getLastUpdatedDate());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                ssWalletCardModelVO.setAccountSettingsTypeId(AccountSettingsType.fromId(walletCardModelDAO.getAccountSettingsTypeId()));

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);



    }




    /**
     * Orders a new card. It sends card name, issue id and order id, the optional company, customer
     * and extra fields, and a delivery address. On success it maps and saves the issued card.
     */
    public void issueCard(final Context context,
                          SSWalletCardModelVO ssWalletCardModelVO,
                          final ServiceCallback callback)  {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeIssueCard;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // The address DAO is created unconditionally, so the request always carries an address
        // object. When the caller gives none, that object's fields stay unset.
        AddressDAO addressDAO = new AddressDAO();

        if (ssWalletCardModelVO.getDeliveryAddress() != null) {

            addressDAO.setAddressLine1(ssWalletCardModelVO.getDeliveryAddress().getAddressLine1());
            addressDAO.setAddressLine2(ssWalletCardModelVO.getDeliveryAddress().getAddressLine2());
            addressDAO.setPostalCode(ssWalletCardModelVO.getDeliveryAddress().getPostalCode());
            addressDAO.setCity(ssWalletCardModelVO.getDeliveryAddress().getCity());
            addressDAO.setState(ssWalletCardModelVO.getDeliveryAddress().getState());

        }

        // Card name, issue card id and order id are copied even when null. The three fields below
        // are copied only when non-null.
        walletCardDAO.setCardName(ssWalletCardModelVO.getSelectedWalletCard().getCardName());
        walletCardDAO.setIssueCardId(ssWalletCardModelVO.getSelectedWalletCard().getIssueCardId());
        walletCardDAO.setCardOrderId(ssWalletCardModelVO.getSelectedWalletCard().getCardOrderId());

        if (ssWalletCardModelVO.getSelectedWalletCard().getCompanyName() != null) {
            walletCardDAO.setCompanyName(ssWalletCardModelVO.getSelectedWalletCard().getCompanyName());
        }

        if (ssWalletCardModelVO.getSelectedWalletCard().getCustomerId() != null) {
            walletCardDAO.setCustomerId(ssWalletCardModelVO.getSelectedWalletCard().getCustomerId());
        }

        if (ssWalletCardModelVO.getSelectedWalletCard().getCustomerOptionalField() != null) {
            walletCardDAO.setCustomerOptionalField(ssWalletCardModelVO.getSelectedWalletCard().getCustomerOptionalField());
        }

        // Address and card are both attached after all optional fields are filled.
        walletCardModelDAO.setDeliveryAddress(addressDAO);
        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                // The reply's selected card must be non-null, because its fields are read directly
                // for the VO.
                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardVO.setCvv(walletCardModelDAO.getSelectedWalletCard().getCvv());

                ssWalletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                ssWalletCardVO.setExpiryDate(walletCardModelDAO.getSelectedWalletCard().getExpiryDate());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                // The VO is built first and the issued card is then saved locally. An SSError from
                // saveCard is swallowed, so the caller still gets a success.
                try {

                    UserDataHandler.getInstance().saveCard(walletCardModelDAO.getSelectedWalletCard());

                }
                catch (SSError sse) {}

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Enrolls a card for host card emulation (HCE). It sends the card id and the device's
     * ANDROID_ID, and reports completion through the callback.
     */
    public void enrollHce(final Context context,
                          SSWalletCardModelVO ssWalletCardModelVO,
                          final ServiceCallback callback)  {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeEnrollHCE;

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // The selected card must be non-null, because its id is read directly.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);

        // inserting android_id
        walletCardModelDAO.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // The reply is cast to WalletCardModelDAO, so a reply of another type throws
                // ClassCastException.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());

                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Activates a pre-personalised card. CVV, PAN and expiry are packed into one JSON string and
     * encrypted. The PIN is encrypted against the card number, and both encrypted values are sent
     * with the user certificate. On success the card is mapped and saved.
     */
    public void activatePrePersoCard(final Context context,
                                     SSWalletCardModelVO ssWalletCardModelVO,
                                     String cardPin,
                                     final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeActivatePrePersoCard;

        // Gson's JsonObject is built from three properties and serialised in compact form, for
        // example {"cvv":"...","pan":"...","expiryDate":"..."}. A null value is stored as JsonNull
        // and serialised as null.
        JsonObject walletCardJson = new JsonObject();

        walletCardJson.addProperty("cvv", ssWalletCardModelVO.getSelectedWalletCard().getCvv());
        walletCardJson.addProperty("pan", ssWalletCardModelVO.getSelectedWalletCard().getCardNumber());
        walletCardJson.addProperty("expiryDate", ssWalletCardModelVO.getSelectedWalletCard().getExpiryDate());
        // This plain JSON string is only held locally until the encryption call below.
        String cardDetails = walletCardJson.toString();

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        // As in viewCardDetails, the supplement wallet id is forwarded only when set. Unlike
        // activateVisaCard, no card id is set on the request card.
        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // One try block covers the certificate, cipher key, PIN, card data and pinKeyId steps. A
        // failure leaves the later fields unset, and the request is still sent.
        try {

            walletCardDAO.setCertId(UserDataHandler.getInstance().getUserCert().getCertId());

            String cipherKey = WalletSdkSecurityUtil.getCipherKey();
            walletCardDAO.setCipherKey(cipherKey);

            // The PIN is encrypted using the card number from the VO, the same PAN that goes into
            // the JSON.
            String encryptedCardPin = WalletSdkSecurityUtil.getEncryptedCardPin(cardPin, ssWalletCardModelVO.getSelectedWalletCard().getCardNumber());
            walletCardDAO.setCardPIN(encryptedCardPin);

            // The whole JSON card blob goes through getEncryptedCardPan and is sent as
            // cipherCardData, the same field viewCardDetails decrypts from.
            String encryptedCardDetails = WalletSdkSecurityUtil.getEncryptedCardPan(cardDetails);
            walletCardDAO.setCipherCardData(encryptedCardDetails);

            // pinKeyId is attached only when the user's PIN certificate returns a non-empty key
            // id.
            if (!StringFormatUtil.isEmptyString(UserDataHandler.getInstance().getUserPinCert().getPinKeyId())) {
                walletCardDAO.setPinKeyId(UserDataHandler.getInstance().getUserPinCert().getPinKeyId());
            }

        } catch (Exception e) {
        }

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // The reply's selected card must be non-null, because its fields are read without
                // a check.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());
                ssWalletCardVO.setExpiryDate(walletCardModelDAO.getSelectedWalletCard().getExpiryDate());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardVO.setCvv(walletCardModelDAO.getSelectedWalletCard().getCvv());

                ssWalletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                // The activated card is saved only after the VO is fully built. An SSError is
                // swallowed, and the success is still delivered.
                try {

                    UserDataHandler.getInstance().saveCard(walletCardModelDAO.getSelectedWalletCard());

                }
                catch (SSError sse) {}


                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Activates a card the same way as activatePrePersoCard: encrypted JSON card data, a PIN
     * encrypted against the PAN, the cert id and cipher key. It also sends the selected card's id.
     */
    public void activateVisaCard(final Context context,
                                 SSWalletCardModelVO ssWalletCardModelVO,
                                 String cardPin,
                                 final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeActivateVisaCard;

        // The JSON holds cvv, pan and expiryDate, in the same shape activatePrePersoCard builds.
        JsonObject walletCardJson = new JsonObject();

        walletCardJson.addProperty("cvv", ssWalletCardModelVO.getSelectedWalletCard().getCvv());
        walletCardJson.addProperty("pan", ssWalletCardModelVO.getSelectedWalletCard().getCardNumber());
        walletCardJson.addProperty("expiryDate", ssWalletCardModelVO.getSelectedWalletCard().getExpiryDate());
        String cardDetails = walletCardJson.toString();

        final WalletCardModelDAO walletCardModelDAO = new WalletCardModelDAO();
        WalletCardDAO walletCardDAO = new WalletCardDAO();

        if (ssWalletCardModelVO.getSupplementWalletId() != null) {
            walletCardModelDAO.setSupplementWalletId(ssWalletCardModelVO.getSupplementWalletId());
        }

        // The card id is set before the encryption block, so it is sent even if encryption fails.
        walletCardDAO.setCardId(ssWalletCardModelVO.getSelectedWalletCard().getCardId());

        // A failure in any step inside this block discards the exception and leaves later fields
        // unset, while the request is still sent.
        try {

            walletCardDAO.setCertId(UserDataHandler.getInstance().getUserCert().getCertId());

            String cipherKey = WalletSdkSecurityUtil.getCipherKey();
            walletCardDAO.setCipherKey(cipherKey);

            String cardPinEncrypted = WalletSdkSecurityUtil.getEncryptedCardPin(cardPin, ssWalletCardModelVO.getSelectedWalletCard().getCardNumber());
            walletCardDAO.setCardPIN(cardPinEncrypted);

            // The JSON card blob is encrypted with getEncryptedCardPan and sent as cipherCardData.
            String cardDetailsEncrypted = WalletSdkSecurityUtil.getEncryptedCardPan(cardDetails);
            walletCardDAO.setCipherCardData(cardDetailsEncrypted);

            if (!StringFormatUtil.isEmptyString(UserDataHandler.getInstance().getUserPinCert().getPinKeyId())) {
                walletCardDAO.setPinKeyId(UserDataHandler.getInstance().getUserPinCert().getPinKeyId());
            }

        } catch (Exception e) {
        }

        walletCardModelDAO.setSelectedWalletCard(walletCardDAO);
        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // The reply is mapped in the same order as activatePrePersoCard: id, number,
                // expiry, status, CVV, limit, then the optional wallet id.
                WalletCardModelDAO walletCardModelDAO = (WalletCardModelDAO)object;

                SSWalletCardModelVO ssWalletCardModelVO = new SSWalletCardModelVO();

                SSWalletCardVO ssWalletCardVO = new SSWalletCardVO();

                ssWalletCardVO.setCardId(walletCardModelDAO.getSelectedWalletCard().getCardId());
                ssWalletCardVO.setCardNumber(walletCardModelDAO.getSelectedWalletCard().getCardNumber());
                ssWalletCardVO.setExpiryDate(walletCardModelDAO.getSelectedWalletCard().getExpiryDate());

                ssWalletCardVO.setCardStatusType(CardStatusType.fromId(walletCardModelDAO.getSelectedWalletCard()
                        .getCardStatusTypeId()));

                ssWalletCardVO.setCvv(walletCardModelDAO.getSelectedWalletCard().getCvv());

                ssWalletCardVO.setCreditLimit(walletCardModelDAO.getSelectedWalletCard().getCreditLimit());

                ssWalletCardModelVO.setSelectedWalletCard(ssWalletCardVO);

                if (walletCardModelDAO.getSelectedWalletCard().getWalletId() != null) {
                    ssWalletCardModelVO.setSupplementWalletId(walletCardModelDAO.getSelectedWalletCard().getWalletId());
                }

                // The returned card is saved locally. An SSError is ignored, and deliverResult
                // still runs.
                try {

                    UserDataHandler.getInstance().saveCard(walletCardModelDAO.getSelectedWalletCard());

                }
                catch (SSError sse) {}


                deliverResult(serviceType, ssWalletCardModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, walletCardModelDAO, paramResolver, responseHandler);

    }


    /**
     * Asks the backend to update a wallet user's status using only the wallet id. When the reply
     * includes an OTP challenge, its details are returned so the caller can prompt for the code.
     */
    public void updateWalletUserStatus(final Context context,
                                       SSOobModelVO ssOobModelVO,
                                       final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeWalletUserStatusUpdate;

        // An OtpModelDAO serves as the request model here, not a card model.
        OtpModelDAO oobModelDAO = new OtpModelDAO();

        oobModelDAO.setWalletId(ssOobModelVO.getWalletId());

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                // The reply must be an OtpModelDAO. Any other type throws ClassCastException.
                OtpModelDAO otpModelDAO = (OtpModelDAO)object;

                SSOobModelVO oobModelVO = new SSOobModelVO();

                // The OTP fields are mapped only when the reply has an OTP. Otherwise an empty OOB
                // VO is delivered.
                if (otpModelDAO.getOtp()!=null) {

                    SSOtpVO otpVO = new SSOtpVO();
                    otpVO.setOtpPacNo(otpModelDAO.getOtp().getOtpPacNo());
                    // The OTP type id is converted to the OtpType enum with fromId.
                    otpVO.setOtpType(OtpType.fromId(otpModelDAO.getOtp().getOtpTypeId()));
                    otpVO.setOtpMobileNo(otpModelDAO.getOtp().getOtpMobileNo());
                    otpVO.setOtpMobileNoCountryCode(otpModelDAO.getOtp().getOtpMobileNoCountryCode());
                    // The resend wait is fixed at 10000 ms, or 10 seconds, and does not depend on
                    // anything in the reply.
                    otpVO.setAllowResendTimerMilliseconds(10000l);

                    oobModelVO.setOtp(otpVO);

                }

                deliverResult(serviceType, oobModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, oobModelDAO, paramResolver, responseHandler);

    }


    /**
     * Sends an approval decision for one OOB request, identified by oobId, and returns the id and
     * approval flag the server echoes.
     */
    public void updateOobStatus(final Context context,
                                SSOobModelVO ssOobModelVO,
                                final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeOobUpdate;

        OtpModelDAO oobModelDAO = new OtpModelDAO();

        oobModelDAO.setOobId(ssOobModelVO.getOobId());
        // The approval value is passed through exactly as the caller set it.
        oobModelDAO.setApproved(ssOobModelVO.getApproved());

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                OtpModelDAO otpModelDAO = (OtpModelDAO)object;

                SSOobModelVO oobModelVO = new SSOobModelVO();

                // Both values come from the reply, so the caller sees the server's recorded
                // decision, not the one it sent.
                oobModelVO.setApproved(otpModelDAO.getApproved());
                oobModelVO.setOobId(otpModelDAO.getOobId());

                deliverResult(serviceType, oobModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, oobModelDAO, paramResolver, responseHandler);

    }



    /**
     * Fetches the details of one OOB request by id: amount, currency, merchant name, ACS
     * transaction date, optional TAC and last four card digits. The caller can show these before
     * approving through updateOobStatus.
     */
    public void getOob(final Context context,
                       SSOobModelVO ssOobModelVO,
                       final ServiceCallback callback) {

        this.context = context;

        final ServiceType serviceType = ServiceType.ServiceTypeOobGet;

        OtpModelDAO oobModelDAO = new OtpModelDAO();

        // Only the OOB id is sent.
        oobModelDAO.setOobId(ssOobModelVO.getOobId());

        ServiceResponseMapper paramResolver = new ServiceResponseMapper() {

            @Override
            public String map(ServiceType serviceType, String fromKey, String toKey) {

                return forwardRequest(serviceType, fromKey, toKey, callback);

            }

        };

        wallet.service.ServiceCallback responseHandler = new wallet.service.ServiceCallback() {

            @Override
            public void onSuccess(ServiceType serviceType, Object object) {

                onResult(serviceType, object);

                OtpModelDAO otpModelDAO = (OtpModelDAO)object;

                SSOobModelVO oobModelVO = new SSOobModelVO();

                // Amount, currency, merchant and date are copied even when null. Only the TAC is
                // guarded below.
                oobModelVO.setAmount(otpModelDAO.getAmount());
                oobModelVO.setCurrency(otpModelDAO.getCurrency());
                oobModelVO.setMerchantName(otpModelDAO.getMerchantName());
                oobModelVO.setOobId(otpModelDAO.getOobId());
                oobModelVO.setAcsTransactionDate(otpModelDAO.getAcsTransactionDate());

                // The TAC is copied only when present, so a missing TAC leaves the VO's default
                // value.
                if (otpModelDAO.getTac() != null) {
                    oobModelVO.setTac(otpModelDAO.getTac());
                }

                // The last four digits are copied as the server returned them, after the optional
                // TAC.
                oobModelVO.setLast4digit(otpModelDAO.getLast4digit());

                deliverResult(serviceType, oobModelVO, callback);

            }


            @Override
            public void onError(ServiceType serviceType, SSError error) {

                lastError = handleError(serviceType, error, callback);
                if (lastError.getType() == SSErrorType.SSErrorTypeBusiness) {

                }

                deliverError(serviceType, lastError, callback);

            }

        };

        ServiceRequests.sendRequestWithMapper(context, serviceType, oobModelDAO, paramResolver, responseHandler);

    }



}
