/*
 * Sends a normal or forced mobile-number change request and turns the answer into an SSOtpModelVO
 * for the caller's callback. The two public entry points differ only in the ServiceType they pass
 * to send. send copies the request VO into a ChangeMobileNumberModelDAO and posts it through
 * ServiceRequests with a mapper that defers to forwardRequest. On success it rebuilds an OTP model
 * from the request identity plus the response OTP; errors go through handleError, are kept in
 * lastError, then delivered.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OtpType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangeMobileNumberModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangeMobileNumberModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;

import org.junit.Assert;

/**
 * Singleton service for changing the mobile number, normally or forced (the forced change may run
 * without an active session). The request carries the login credentials and the new number; the
 * answer is the OTP sent to confirm the change, delivered as an SSOtpModelVO that also holds the
 * login identity and the new number from the request.
 */
public class ChangeMobileNumberModelService extends BaseServiceModel {

    /**
     * Created lazily by getInstance; once it is set, the constructor's assertion rejects any
     * further direct construction with an AssertionError.
     */
    private static ChangeMobileNumberModelService instance;

    public ChangeMobileNumberModelService() {
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static ChangeMobileNumberModelService getInstance() {
        if (instance == null) {
            synchronized (ChangeMobileNumberModelService.class) {
                if (instance == null) {
                    instance = new ChangeMobileNumberModelService();
                }
            }
        }
        return instance;
    }

    /**
     * isDummy is the helper's flag, passed through unchanged; the request does not depend on it.
     */
    public void performChangeMobileNumber(final Context context, final SSChangeMobileNumberModelVO changeMobileNumberModelVO,
                                          final ServiceCallback callback, final boolean isDummy) {
        send(context, ServiceType.ServiceTypeChangeMobileNumber, changeMobileNumberModelVO, callback);
    }

    /**
     * Builds the same request body as the normal change; only the ServiceType handed to send
     * differs.
     */
    public void performForceChangeMobileNumber(final Context context, final SSChangeMobileNumberModelVO changeMobileNumberModelVO,
                                               final ServiceCallback callback, final boolean isDummy) {
        send(context, ServiceType.ServiceTypeForceChangeMobileNumber, changeMobileNumberModelVO, callback);
    }

    private void send(final Context context, final ServiceType serviceType, final SSChangeMobileNumberModelVO modelVO, final ServiceCallback callback) {
        // Stored on the shared base field, so each call replaces the context left by any earlier
        // call on this singleton.
        this.context = context;

        ChangeMobileNumberModelDAO requestModel = new ChangeMobileNumberModelDAO();
        requestModel.setWalletId(modelVO.getWalletId());
        requestModel.setLoginId(modelVO.getLoginId());
        // The login type is dereferenced without a check, so a VO with no login type throws
        // NullPointerException here, before any request is sent.
        requestModel.setLoginTypeId(modelVO.getLoginType().getId());
        requestModel.setLoginPassword(modelVO.getLoginPassword());
        requestModel.setBiometricEnabled(modelVO.getBiometricEnabled());
        requestModel.setMobileNoCountryCode(modelVO.getMobileNoCountryCode());
        requestModel.setNewMobileNo(modelVO.getNewMobileNo());
        requestModel.setNewMobileNoCountryCode(modelVO.getNewMobileNoCountryCode());

        // Each mapping step is handed to forwardRequest together with this call's callback, and
        // its return value is what the request layer receives.
        ServiceRequests.sendRequestWithMapper(context, serviceType, requestModel, new ServiceResponseMapper() {
            @Override
            public String map(ServiceType serviceType, String serviceMapKey, String json) {
                return forwardRequest(serviceType, serviceMapKey, json, callback);
            }
        }, new wallet.service.ServiceCallback() {
            @Override
            public void onSuccess(ServiceType serviceType, Object data) {
                // onResult sees the raw response before it is converted.
                onResult(serviceType, data);
                // The cast assumes the request layer answers this service type with the same DAO
                // class; any other type throws ClassCastException.
                ChangeMobileNumberModelDAO responseModel = (ChangeMobileNumberModelDAO) data;
                SSOtpModelVO otpModelVO = new SSOtpModelVO();
                // Wallet, login identity and new number come from the request VO, not the
                // response, so the caller gets them back even though only the OTP is read from the
                // answer.
                otpModelVO.setWalletId(modelVO.getWalletId());
                otpModelVO.setLoginId(modelVO.getLoginId());
                otpModelVO.setLoginType(modelVO.getLoginType());
                otpModelVO.setNewMobileNo(modelVO.getNewMobileNo());
                // With no OTP in the answer, the model is still delivered, with its OTP left
                // unset.
                if (responseModel.getOtp() != null) {
                    SSOtpVO otpVO = new SSOtpVO();
                    otpVO.setOtpPacNo(responseModel.getOtp().getOtpPacNo());
                    otpVO.setOtpType(OtpType.fromId(responseModel.getOtp().getOtpTypeId()));
                    otpVO.setOtpMobileNo(responseModel.getOtp().getOtpMobileNo());
                    otpVO.setOtpMobileNoCountryCode(responseModel.getOtp().getOtpMobileNoCountryCode());
                    // A fixed 10000 ms (10 seconds), set here regardless of anything in the
                    // response.
                    otpVO.setAllowResendTimerMilliseconds(10000L);
                    otpModelVO.setOtp(otpVO);
                }
                deliverResult(serviceType, otpModelVO, callback);
            }

            @Override
            public void onError(ServiceType serviceType, SSError error) {
                // The value handleError returns is both kept in lastError and delivered, so
                // lastError matches what the callback got.
                lastError = handleError(serviceType, error, callback);
                deliverError(serviceType, lastError, callback);
            }
        });
    }
}
