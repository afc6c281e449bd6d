package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OtpType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OtpModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;

import org.junit.Assert;

/**
 * Singleton service for the OTP requests: validate and resend of the flows' OTPs, the PIN flows
 * (forgot CDCVM PIN, reset card PIN) and third-party transactions (OTP resend and validate). Each call sends an OtpModelDAO through
 * ServiceRequests, with a mapper that hands the payload to the callback's resolveRequest, and
 * delivers the answer as an SSOtpModelVO.
 */
public class ResetPinModelService extends BaseServiceModel {

    private static ResetPinModelService instance;

    public ResetPinModelService() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    public static ResetPinModelService getInstance() {
        if (instance == null) {
            synchronized (ResetPinModelService.class) {
                if (instance == null) {
                    instance = new ResetPinModelService();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the OTP for a forgotten CDCVM PIN (the OTP type comes with the VO).
     */
    public void requestOtp(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        // This sends the same request as requestResetCardPinOtp. Only the VO's fields, such as the
        // OTP type or the supplementary wallet id, tell the two apart.
        send(context, ServiceType.ServiceTypeOtpRequest, otpModelVO, callback);
    }

    /**
     * Requests the OTP for a card PIN reset, for the supplementary wallet the VO names.
     */
    public void requestResetCardPinOtp(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeOtpRequest, otpModelVO, callback);
    }

    /**
     * Asks for the OTP of a third-party transaction (by its transaction request id) again.
     */
    public void performOtpVerify(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeThirdPartyOtpResend, otpModelVO, callback);
    }

    public void performThirdPartyOtpValidate(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeThirdPartyOtpValidate, otpModelVO, callback);
    }

    /**
     * Validates the OTP the user typed against the OTP request the VO names (register, login,
     * change mobile number...). A login OTP brings the wallet id and the session data.
     */
    public void validateOtp(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeOtpValidate, otpModelVO, callback);
    }

    /**
     * Asks for a new OTP for the OTP request the VO names.
     */
    public void resendOtp(final Context context, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        send(context, ServiceType.ServiceTypeOtpResend, otpModelVO, callback);
    }

    private void send(final Context context, final ServiceType serviceType, final SSOtpModelVO otpModelVO, final ServiceCallback callback) {
        // The context is stored on the shared singleton; each call overwrites it.
        this.context = context;

        OtpModelDAO otpModelDAO = new OtpModelDAO();
        otpModelDAO.setSupplementWalletId(otpModelVO.getSupplementWalletId());
        otpModelDAO.setTransactionRequestId(otpModelVO.getTransactionRequestId());
        otpModelDAO.setLoginId(otpModelVO.getLoginId());
        // The login type is optional. Without it the DAO gets no login type id.
        if (otpModelVO.getLoginType() != null) {
            otpModelDAO.setLoginTypeId(otpModelVO.getLoginType().getId());
        }
        // Without an OTP in the VO, the request carries no OTP at all. A request for a new OTP can
        // rely on this.
        if (otpModelVO.getOtp() != null) {
            OtpDAO otpDAO = new OtpDAO();
            // The OTP type is optional too, while the PAC number and the typed value are always
            // copied as given.
            if (otpModelVO.getOtp().getOtpType() != null) {
                otpDAO.setOtpTypeId(otpModelVO.getOtp().getOtpType().getId());
            }
            otpDAO.setOtpPacNo(otpModelVO.getOtp().getOtpPacNo());
            otpDAO.setOtpValue(otpModelVO.getOtp().getOtpValue());
            otpModelDAO.setOtp(otpDAO);
        }

        ServiceRequests.sendRequestWithMapper(context, serviceType, otpModelDAO, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                onResult(serviceType, data);
                OtpModelDAO resultDAO = (OtpModelDAO) data;
                SSOtpModelVO resultVO = new SSOtpModelVO();
                // Every identity field here comes from the response, not from the request VO.
                // Anything the response omits is missing from the result, even if the caller sent
                // it.
                resultVO.setSupplementWalletId(resultDAO.getSupplementWalletId());
                resultVO.setTransactionRequestId(resultDAO.getTransactionRequestId());
                resultVO.setTransactionId(resultDAO.getTransactionId());
                resultVO.setWalletId(resultDAO.getWalletId());
                resultVO.setLoginId(resultDAO.getLoginId());
                resultVO.setLoginType(LoginType.fromId(resultDAO.getLoginTypeId()));
                // Session data is stored before deliverResult, so the callback already finds the
                // session saved. Only responses that carry session data store it; a login OTP
                // validation is one such case.
                if (resultDAO.getUserSessionCreatedData() != null) {
                    WalletService.getInstance().storeSessionData(resultDAO.getWalletId(), resultDAO.getLoginId(),
                            resultDAO.getLoginTypeId(), resultDAO.getUserSessionCreatedData());
                }
                if (resultDAO.getOtp() != null) {
                    SSOtpVO otpVO = new SSOtpVO();
                    otpVO.setOtpPacNo(resultDAO.getOtp().getOtpPacNo());
                    otpVO.setOtpType(OtpType.fromId(resultDAO.getOtp().getOtpTypeId()));
                    otpVO.setOtpMobileNo(resultDAO.getOtp().getOtpMobileNo());
                    otpVO.setOtpMobileNoCountryCode(resultDAO.getOtp().getOtpMobileNoCountryCode());
                    // The resend wait is fixed here at 10000 ms (10 seconds); the response does
                    // not set it.
                    otpVO.setAllowResendTimerMilliseconds(10000L);
                    resultVO.setOtp(otpVO);
                }
                // The status is copied only when the response has one, so callers must allow a
                // null status.
                if (resultDAO.getStatus() != null) {
                    SSStatusVO status = new SSStatusVO();
                    status.setCode(resultDAO.getStatus().getCode());
                    status.setMessage(resultDAO.getStatus().getMessage());
                    resultVO.setStatus(status);
                }
                deliverResult(serviceType, resultVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // The handled error is kept in lastError, overwriting any earlier one, and then
                // delivered.
                lastError = handleError(serviceType, error, callback);
                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
