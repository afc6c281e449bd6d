/*
 * Runs the three wallet withdrawal service calls: check, submit and confirm. Each one copies
 * fields from the caller's SDK value object into a core data object, sends it through
 * ServiceRequests, and maps the returned data object back into a new value object. That result
 * goes to the caller's callback through deliverResult; failures go through handleError and
 * deliverError. The shown mappings connect the calls: submit returns a transaction request id, and
 * confirm sends only that id. Every call first overwrites the shared context on this singleton,
 * and failures also overwrite the shared lastError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ChannelType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OtpType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.GeoLocationInfoDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WithdrawalDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WithdrawalModelDAO;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWithdrawalDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

public class WithdrawalService extends BaseServiceModel {

    /**
     * Lazily created shared instance; all callers of getInstance work on this one object,
     * including its inherited context and lastError fields.
     */
    private static WithdrawalService instance = null;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, keeps a second thread that was waiting on the lock from building
     * another instance.
     */
    public static WithdrawalService getInstance() {
        if (WithdrawalService.instance == null) {
            synchronized (WithdrawalService.class) {
                if (WithdrawalService.instance == null) {
                    WithdrawalService.instance = new WithdrawalService();
                }
            }
        }
        return WithdrawalService.instance;
    }

    public WithdrawalService() {
        // JUnit's Assert throws AssertionError here once getInstance has stored an instance, so a
        // direct new after that point fails instead of creating a second service.
        Assert.assertTrue("Duplication of singleton instance", WithdrawalService.instance == null);
    }


    /**
     * Confirms a withdrawal by its transaction request id alone. reqVO must be non-null. The
     * mapped result can carry the card, the withdrawal detail, the transaction id, a status and
     * OTP data.
     */
    public void confirmWithdrawal(final Context context, final SSWithdrawalModelVO reqVO, final ServiceCallback serviceCallback) {

        // Stored on the shared singleton, so a call started later with another context replaces
        // this one for all pending work.
        this.context = context;
        final ServiceType serviceType = ServiceType.ServiceTypeWithdrawalConfirm;

        WithdrawalModelDAO reqDAO = new WithdrawalModelDAO();

        // This id is the one submitWithdrawal exposes on its result; nothing else from reqVO is
        // sent.
        reqDAO.setTransactionRequestId(reqVO.getTransactionRequestId());


        // The mapper receives the service type, the method name and the parameter string. It
        // returns whatever forwardRequest yields for them with the caller's callback, and
        // ServiceRequests uses that string as the mapped value.
        ServiceRequests.sendRequestWithMapper(context, serviceType, reqDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String method, String param) {
                return forwardRequest(serviceType, method, param, serviceCallback);
            }

        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object resultObject) {
                // Receives the raw result before any mapping, so it always sees the data object
                // rather than the value object the caller later receives.
                onResult(serviceType, resultObject);

                // The cast assumes this service type always yields a WithdrawalModelDAO; any other
                // type would throw ClassCastException before the caller is notified.
                WithdrawalModelDAO resultDAO = (WithdrawalModelDAO) resultObject;

                SSWithdrawalModelVO resultVO = new SSWithdrawalModelVO();

                // card
                if (resultDAO.getSelectedWalletCard() != null) {
                    // Only the card id, balance and frozen balance are copied; other card fields
                    // stay unset on the value object.
                    SSWalletCardVO mSSWalletCardVO = new SSWalletCardVO();

                    mSSWalletCardVO.setCardId(resultDAO.getSelectedWalletCard().getCardId());
                    mSSWalletCardVO.setCardBalance(resultDAO.getSelectedWalletCard().getCardBalance());
                    mSSWalletCardVO.setFrozenBalance(resultDAO.getSelectedWalletCard().getFrozenBalance());

                    resultVO.setSelectedWalletCard(mSSWalletCardVO);
                }

                if (resultDAO.getWithdrawalDetail() != null) {
                    SSWithdrawalDetailVO mSSWithdrawalDetailVO = new SSWithdrawalDetailVO();

                    // The numeric channel id from the response is turned back into the ChannelType
                    // enum. submitWithdrawal sends it in the opposite direction with getId.
                    mSSWithdrawalDetailVO.setChannelType(ChannelType.fromId(resultDAO.getWithdrawalDetail().getChannelTypeId()));

                    // Amount, charges and net amount are copied as the server returned them; no
                    // figure is recomputed here.
                    mSSWithdrawalDetailVO.setAmount(resultDAO.getWithdrawalDetail().getAmount());
                    mSSWithdrawalDetailVO.setWithdrawalCharges(resultDAO.getWithdrawalDetail().getWithdrawalCharges());
                    mSSWithdrawalDetailVO.setWithdrawalNetAmount(resultDAO.getWithdrawalDetail().getWithdrawalNetAmount());

                    mSSWithdrawalDetailVO.setBankName(resultDAO.getWithdrawalDetail().getBankName());
                    mSSWithdrawalDetailVO.setAccountNo(resultDAO.getWithdrawalDetail().getAccountNo());
                    mSSWithdrawalDetailVO.setAccountName(resultDAO.getWithdrawalDetail().getAccountName());

                    resultVO.setWithdrawalDetail(mSSWithdrawalDetailVO);
                }

                // Copied whether or not the response carries an id, so the caller may see the data
                // object's unset value.
                resultVO.setTransactionId(resultDAO.getTransactionId());


                // Status is mapped only when present; otherwise the value object's status stays
                // unset.
                if(resultDAO.getStatus()!=null){
                    SSStatusVO mSSStatusVO = new SSStatusVO();
                    mSSStatusVO.setCode(resultDAO.getStatus().getCode());
                    mSSStatusVO.setMessage(resultDAO.getStatus().getMessage());

                    resultVO.setStatus(mSSStatusVO);
                }

                if(resultDAO.getOtp()!=null){
                    SSOtpVO mSSOtpVO = new SSOtpVO();
                    // OTP type is rebuilt from its id the same way as the channel type, and the
                    // remaining OTP fields are copied unchanged.
                    mSSOtpVO.setOtpType(OtpType.fromId(resultDAO.getOtp().getOtpTypeId()));
                    mSSOtpVO.setOtpPacNo(resultDAO.getOtp().getOtpPacNo());
                    mSSOtpVO.setOtpMobileNo(resultDAO.getOtp().getOtpMobileNo());
                    mSSOtpVO.setOtpMobileNoCountryCode(resultDAO.getOtp().getOtpMobileNoCountryCode());


                    resultVO.setOtp(mSSOtpVO);
                }



                deliverResult(serviceType, resultVO, serviceCallback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // handleError's return value is kept in the shared lastError. Every branch below
                // is empty, so every error type reaches deliverError the same way.
                lastError = handleError(serviceType, error, serviceCallback);
                switch (lastError.getType()) {
                    case SSErrorTypeNetwork: {
                    }
                    break;
                    case SSErrorTypePersistence: {
                    }
                    break;
                    case SSErrorTypeServiceController: {
                    }
                    break;
                    case SSErrorTypeBusiness: {
                    }
                    break;
                    default: {
                    }
                    break;
                }

                // Passes the stored error, not the original argument, so the caller gets whatever
                // handleError returned.
                deliverError(serviceType, lastError, serviceCallback);
            }
        });
    }

    /**
     * Sends the chosen wallet card and the withdrawal detail. Each part is included only when
     * reqVO has it, so a missing part is simply left out of the request.
     */
    public void submitWithdrawal(final Context context, final SSWithdrawalModelVO reqVO, final ServiceCallback serviceCallback) {

        this.context = context;
        final ServiceType serviceType = ServiceType.ServiceTypeWithdrawal;

        WithdrawalModelDAO reqDAO = new WithdrawalModelDAO();


        if(reqVO.getSelectedWalletCard()!=null){
            WalletCardDAO mWalletCardDAO = new WalletCardDAO();

            // Only the card id is sent; balances are not part of the request.
            mWalletCardDAO.setCardId(reqVO.getSelectedWalletCard().getCardId());

            reqDAO.setSelectedWalletCard(mWalletCardDAO);
        }

        if(reqVO.getWithdrawalDetail()!=null){
            WithdrawalDetailDAO mWithdrawalDetailDAO = new WithdrawalDetailDAO();

            // When a detail is present, its channel type must be non-null, since getId is called
            // on it directly.
            mWithdrawalDetailDAO.setChannelTypeId(reqVO.getWithdrawalDetail().getChannelType().getId());
            mWithdrawalDetailDAO.setAmount(reqVO.getWithdrawalDetail().getAmount());

            // A bank id of -1 means none was chosen. The setter is then skipped and the data
            // object keeps its own default.
            if(reqVO.getWithdrawalDetail().getBankId() != -1) {
                mWithdrawalDetailDAO.setBankId(reqVO.getWithdrawalDetail().getBankId());
            }

            // Null account number or name is left unset rather than sent as an explicit null.
            if(reqVO.getWithdrawalDetail().getAccountNo() != null) {
                mWithdrawalDetailDAO.setAccountNo(reqVO.getWithdrawalDetail().getAccountNo());
            }

            if(reqVO.getWithdrawalDetail().getAccountName() != null) {
                mWithdrawalDetailDAO.setAccountName(reqVO.getWithdrawalDetail().getAccountName());
            }

            // The current position is read from the location handler at submit time and attached
            // to the detail. It is sent only when a detail exists.
            GeoLocationInfoDAO mGeoLocationInfoDAO = new GeoLocationInfoDAO();
            // Latitude, longitude and altitude come from three separate handler calls, so each is
            // read at its own moment.
            mGeoLocationInfoDAO.setLatitude(WalletSdkUtil.getLocationServiceHandler().getLatitude());
            mGeoLocationInfoDAO.setLongitude(WalletSdkUtil.getLocationServiceHandler().getLongitude());
            mGeoLocationInfoDAO.setAltitude(WalletSdkUtil.getLocationServiceHandler().getAltitude());

            mWithdrawalDetailDAO.setGeoLocationInfo(mGeoLocationInfoDAO);

            // Only the id of the credit or debit card is forwarded.
            if(reqVO.getWithdrawalDetail().getCreditDebitCard()!=null){
                WalletCardDAO mWalletCardDAO = new WalletCardDAO();
                mWalletCardDAO.setCardId(reqVO.getWithdrawalDetail().getCreditDebitCard().getCardId());

                mWithdrawalDetailDAO.setCreditDebitCard(mWalletCardDAO);
            }

            reqDAO.setWithdrawalDetail(mWithdrawalDetailDAO);
        }


        ServiceRequests.sendRequestWithMapper(context, serviceType, reqDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String method, String param) {
                return forwardRequest(serviceType, method, param, serviceCallback);
            }

        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object resultObject) {
                onResult(serviceType, resultObject);

                WithdrawalModelDAO resultDAO = (WithdrawalModelDAO) resultObject;

                SSWithdrawalModelVO resultVO = new SSWithdrawalModelVO();

                // card
                if (resultDAO.getSelectedWalletCard() != null) {
                    SSWalletCardVO mSSWalletCardVO = new SSWalletCardVO();

                    mSSWalletCardVO.setCardId(resultDAO.getSelectedWalletCard().getCardId());
                    mSSWalletCardVO.setCardBalance(resultDAO.getSelectedWalletCard().getCardBalance());
                    mSSWalletCardVO.setFrozenBalance(resultDAO.getSelectedWalletCard().getFrozenBalance());

                    resultVO.setSelectedWalletCard(mSSWalletCardVO);
                }

                if (resultDAO.getWithdrawalDetail() != null) {
                    SSWithdrawalDetailVO mSSWithdrawalDetailVO = new SSWithdrawalDetailVO();

                    mSSWithdrawalDetailVO.setChannelType(ChannelType.fromId(resultDAO.getWithdrawalDetail().getChannelTypeId()));

                    mSSWithdrawalDetailVO.setAmount(resultDAO.getWithdrawalDetail().getAmount());
                    mSSWithdrawalDetailVO.setWithdrawalCharges(resultDAO.getWithdrawalDetail().getWithdrawalCharges());
                    mSSWithdrawalDetailVO.setWithdrawalNetAmount(resultDAO.getWithdrawalDetail().getWithdrawalNetAmount());

                    // Unlike confirmWithdrawal, the submit result also copies the currency code.
                    mSSWithdrawalDetailVO.setCurrencyCode(resultDAO.getWithdrawalDetail().getCurrencyCode());
                    mSSWithdrawalDetailVO.setBankName(resultDAO.getWithdrawalDetail().getBankName());
                    mSSWithdrawalDetailVO.setAccountNo(resultDAO.getWithdrawalDetail().getAccountNo());
                    mSSWithdrawalDetailVO.setAccountName(resultDAO.getWithdrawalDetail().getAccountName());

                    resultVO.setWithdrawalDetail(mSSWithdrawalDetailVO);

                }

                // This id is what confirmWithdrawal later sends back to complete the withdrawal.
                resultVO.setTransactionRequestId(resultDAO.getTransactionRequestId());

                // Unlike confirm, this result carries no status, OTP or transaction id mapping.
                deliverResult(serviceType, resultVO, serviceCallback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, serviceCallback);
                switch (lastError.getType()) {
                    case SSErrorTypeNetwork: {
                    }
                    break;
                    case SSErrorTypePersistence: {
                    }
                    break;
                    case SSErrorTypeServiceController: {
                    }
                    break;
                    case SSErrorTypeBusiness: {
                    }
                    break;
                    default: {
                    }
                    break;
                }

                deliverError(serviceType, lastError, serviceCallback);
            }
        });
    }

    /**
     * Sends only the selected card's id. The response gives the card balances plus the charges and
     * the largest allowed withdrawal amount.
     */
    public void checkWithdrawal(final Context context, final SSWithdrawalModelVO reqVO, final ServiceCallback serviceCallback) {

        this.context = context;
        final ServiceType serviceType = ServiceType.ServiceTypeWithdrawalCheck;

        WithdrawalModelDAO reqDAO = new WithdrawalModelDAO();


        if(reqVO.getSelectedWalletCard()!=null){
            WalletCardDAO mWalletCardDAO = new WalletCardDAO();

            mWalletCardDAO.setCardId(reqVO.getSelectedWalletCard().getCardId());

            reqDAO.setSelectedWalletCard(mWalletCardDAO);
        }


        ServiceRequests.sendRequestWithMapper(context, serviceType, reqDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String method, String param) {
                return forwardRequest(serviceType, method, param, serviceCallback);
            }

        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object resultObject) {
                onResult(serviceType, resultObject);

                WithdrawalModelDAO resultDAO = (WithdrawalModelDAO) resultObject;

                SSWithdrawalModelVO resultVO = new SSWithdrawalModelVO();

                // card
                if (resultDAO.getSelectedWalletCard() != null) {
                    SSWalletCardVO mSSWalletCardVO = new SSWalletCardVO();

                    mSSWalletCardVO.setCardId(resultDAO.getSelectedWalletCard().getCardId());
                    mSSWalletCardVO.setCardBalance(resultDAO.getSelectedWalletCard().getCardBalance());
                    mSSWalletCardVO.setFrozenBalance(resultDAO.getSelectedWalletCard().getFrozenBalance());

                    resultVO.setSelectedWalletCard(mSSWalletCardVO);
                }

                if(resultDAO.getWithdrawalDetail()!=null){
                    SSWithdrawalDetailVO mSSWithdrawalDetailVO = new SSWithdrawalDetailVO();

                    // Only charges and the maximum amount are mapped here. Amount, channel and
                    // bank fields stay unset on the returned detail.
                    mSSWithdrawalDetailVO.setWithdrawalCharges(resultDAO.getWithdrawalDetail().getWithdrawalCharges());
                    mSSWithdrawalDetailVO.setWithdrawalMaxAmount(resultDAO.getWithdrawalDetail().getWithdrawalMaxAmount());

                    resultVO.setWithdrawalDetail(mSSWithdrawalDetailVO);
                }

                // Pushes the returned card into the shared session before the caller is told. A
                // callback that reads the session sees the new balance. The card passed is null
                // when the response had none.
                WalletSession.getInstance().updateCardBalance(resultVO.getSelectedWalletCard());

                // Delivered after the session update, so the order matters to callers that read
                // WalletSession from their callback.
                deliverResult(serviceType, resultVO, serviceCallback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                lastError = handleError(serviceType, error, serviceCallback);
                switch (lastError.getType()) {
                    case SSErrorTypeNetwork: {
                    }
                    break;
                    case SSErrorTypePersistence: {
                    }
                    break;
                    case SSErrorTypeServiceController: {
                    }
                    break;
                    case SSErrorTypeBusiness: {
                    }
                    break;
                    default: {
                    }
                    break;
                }

                // Same error path as the other calls: the shared lastError is overwritten and the
                // caller receives it through deliverError.
                deliverError(serviceType, lastError, serviceCallback);
            }
        });
    }
}
