/*
 * Routes each core wallet service type to a private handler. A typical handler wraps the caller's
 * data model in a MessageDAO envelope and usually attaches the session wallet id. It sends the
 * envelope through the inherited processServiceRequest2 under the current endpoint and returns the
 * response model cast to the expected type. Some handlers first replace passwords, OTPs or PINs
 * with values from CipherManager. Pending transaction request ids for top-up, spending, pre-auth
 * and MyInfo live in WalletSessionManager: starting calls store them and status checks read them,
 * then clear them after a successful round trip. Login, register and forgot-password may first run
 * the inherited init step, and some login paths save the returned token in the session.
 */
package my.com.elnefen.SSMobileWalletCore.service.internal;

import java.util.Calendar;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.OtpType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionFeatureType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes.ServiceEndpoint;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.BindCardModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangeMobileNumberModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangePasswordModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.DirectSpendingModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.InitModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LoginModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LogoutModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.MerchantListModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.NotificationModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.OtpModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.PreAuthModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.RegisterModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SpendingModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.SuperksModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TopUpModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.TransactionHistoryModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UpdateProfileModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.UserProfileModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletActionModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletCardModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WalletTransferModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.WithdrawalModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.internal.dao.MessageDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

/**
 * Final subclass of CoreServiceTask that declares no fields of its own. Shared state lives in
 * WalletSessionManager, UserDataHandler and the inherited sessionFlag, which two handlers change
 * for one request and then restore.
 */
public final class CoreServiceHandler extends CoreServiceTask
{
    /**
     * Picks the handler from the task's service type and returns that handler's result unchanged,
     * which is often the cast response model and sometimes null. Handlers read their input from
     * taskContext.getResult(), so the caller must put a model of the type each handler casts to
     * there, or the cast throws ClassCastException before any request is sent.
     */
    @Override
    protected Object processService(TaskContext taskContext) throws SSError
    {
        // Every case returns, so no case falls through. Adding a new service type means adding a
        // case here; otherwise it reaches the default branch and fails with an error.
        switch (taskContext.getServiceType())
        {
            case CoreServiceTypeInit:
                return initWallet(taskContext);

            case CoreServiceTypeRefreshInit:
                return refreshInit(taskContext);

            case CoreServiceTypeLogin:
                return login(taskContext);

            case CoreServiceTypeConfirmBiometric:
                return confirmBiometric(taskContext);

            case CoreServiceTypeRegister:
                return register(taskContext);

            case CoreServiceTypeRegisterContinue:
                return continueRegister(taskContext);

            case CoreServiceTypeOtpRequest:
                return requestOtp(taskContext);

            case CoreServiceTypeOtpValidate:
                return validateOtp(taskContext);

            case CoreServiceTypeOtpResend:
                return resendOtp(taskContext);

            case CoreServiceTypeAccRemoval:
                return removeAccount(taskContext);

            case CoreServiceTypeForgotPassword:
                return forgotPassword(taskContext);

            case CoreServiceTypeChangePassword:
                return changePassword(taskContext);

            case CoreServiceTypeUpdateWalletCardList:
                return updateWalletCardList(taskContext);

            case CoreServiceTypeSpending:
                return spending(taskContext);

            case CoreServiceTypeSpendingValidate:
                return validateSpending(taskContext);

            case CoreSpendingQRCalculateFXRate:
                return calculateQrFxRate(taskContext);

            case CoreServiceTypeTopUp:
                return topUp(taskContext);

            case CoreServiceTypeTopUpCheckStatus:
                return checkTopUpStatus(taskContext);

            case CoreServiceTypeTopUpFeeRetrieval:
                return retrieveTopUpFee(taskContext);

            case CoreServiceTypeWithdrawalCheck:
                return checkWithdrawal(taskContext);

            case CoreServiceTypeWithdrawal:
                return withdraw(taskContext);

            case CoreServiceTypeWithdrawalConfirm:
                return confirmWithdrawal(taskContext);

            case CoreServiceTypeTransactionHistory:
                return fetchTransactionHistory(taskContext);

            case CoreServiceTypeUpdateProfile:
                return updateProfile(taskContext);

            case CoreServiceTypeChangeMobileNumber:
                return changeMobileNumber(taskContext);

            case CoreServiceTypeForceChangeMobileNumber:
                return forceChangeMobileNumber(taskContext);

            case CoreServiceTypeLogout:
                return logout(taskContext);

            case CoreServiceTypeGetMerchantList:
                return fetchMerchantList(taskContext);

            case CoreServiceTypeInAppPurchase:
                return inAppPurchase(taskContext);

            case CoreServiceTypeDirectSpendingCheckStatus:
                return checkDirectSpendingStatus(taskContext);

            case CoreServiceTypeDirectSpending:
                return directSpending(taskContext);

            case CoreServiceTypeUpdateCdcvm:
                return sendUpdateCdcvm(taskContext);

            case CoreServiceSpendingQRRequest:
                return requestSpendingQr(taskContext);

            case CoreServiceSpendingQRCheckStatus:
                return checkSpendingQrStatus(taskContext);

            case CoreServiceTypeValidateReferral:
                return validateReferral(taskContext);

            case CoreServiceTypeBindCard:
                return bindCard(taskContext);

            case CoreServiceTypeUnBindCard:
                return unbindCard(taskContext);

            case CoreServiceTypeRegisterOnlinePayment:
                return registerOnlinePayment(taskContext);

            case CoreServiceTypeBindCardCheckStatus:
                return checkBindCardStatus(taskContext);

            case CoreServiceTypeUnfavouriteBiller:
                return unfavouriteBiller(taskContext);

            case CoreServiceTypeUpdateSuperksId:
                return updateSuperksId(taskContext);

            case CoreServiceTypeStatusEnquiry:
                return enquireStatus(taskContext);

            case CoreServiceTypeConfigureSupCard:
                return configureSupCard(taskContext);

            case CoreServiceTypeGetSubPartnerMerchantList:
                return fetchSubPartnerMerchantList(taskContext);

            case CoreServiceTypeTransferP2P:
                return transferP2P(taskContext);

            case CoreServiceTypeTopUpSupCard:
                // Top-up of a sup card reuses the peer-to-peer transfer handler. That handler
                // sends taskContext.getServiceType() as the endpoint, so this call still goes to
                // the top-up endpoint while sharing the WalletTransferModelDAO request shape.
                return transferP2P(taskContext);

            case CoreServiceTypeVerifyP2P:
                return verifyP2P(taskContext);

            case CoreServiceTypeRequestP2P:
                return requestP2P(taskContext);

            case CoreServiceTypeRequestHistory:
                return requestHistory(taskContext);

            case CoreServiceTypeGetProfileBarcode:
                return fetchProfileBarcode(taskContext);

            case CoreServiceTypeProcessDetachQR:
                return processDetachQr(taskContext);

            case CoreServiceTypeUnlinkSupCard:
                return unlinkSupCard(taskContext);

            case CoreServiceTypeLinkSupCard:
                return linkSupCard(taskContext);

            case CoreServiceTypePreAuthPassthrough:
                return passthroughPreAuth(taskContext);

            case CoreServiceTypePreAuthInitiate:
                return initiatePreAuth(taskContext);

            case CoreServiceTypePreAuthPassthroughCheckStatus:
                return checkPreAuthStatus(taskContext);

            case CoreServiceTypeValidateProfile:
                return validateProfile(taskContext);

            case CoreServiceTypeIssueCard:
                return issueCard(taskContext);

            case CoreServiceTypeEnrollHCE:
                return enrollHce(taskContext);

            case CoreServiceTypeActivateVisaCard:
                return activateVisaCard(taskContext);

            case CoreServiceTypeActivatePrePersoCard:
                return activatePrePersoCard(taskContext);

            case CoreServiceTypeRetrieveSpendingLimitDetails:
                return retrieveSpendingLimitDetails(taskContext);

            case CoreServiceTypeUpdateSpendingLimit:
                return updateSpendingLimit(taskContext);

            case CoreServiceTypeChangeCardLimit:
                return changeCardLimit(taskContext);

            case CoreServiceTypeChangeCardPin:
                return changeCardPin(taskContext);

            case CoreServiceTypeResetCardPin:
                return resetCardPin(taskContext);

            case CoreServiceTypeViewCardDetails:
                return viewCardDetails(taskContext);

            case CoreServiceTypeThirdPartyOtpValidate:
                return validateThirdPartyOtp(taskContext);

            case CoreServiceTypeThirdPartyOtpResend:
                return resendThirdPartyOtp(taskContext);

            case CoreServiceTypeFeeRetrieval:
                return retrieveFee(taskContext);

            case CoreServiceTypeInitialMyInfo:
                return initMyInfo(taskContext);

            case CoreServiceTypeRetrieveMyInfo:
                return retrieveMyInfo(taskContext);

            case CoreServiceTypeUserCheckStatus:
                return checkUserStatus(taskContext);

            case CoreServiceTypeGetNotificationList:
                return fetchNotificationList(taskContext);

            case CoreServiceTypeNotificationDelete:
                return deleteNotification(taskContext);

            case CoreServiceTypeResubmitProfile:
                return resubmitProfile(taskContext);

            case CoreServiceTypeRetrieveValidateProfileImages:
                return retrieveValidateProfileImages(taskContext);

            case CoreServiceTypeGetOccupationList:
                return fetchOccupationList(taskContext);

            case CoreServiceTypeOobGet:
                return fetchOob(taskContext);

            case CoreServiceTypeOobUpdate:
                return updateOob(taskContext);

            case CoreServiceTypeWalletUserStatusUpdate:
                return requestWalletUserStatusUpdate(taskContext);

            case CoreServiceTypeChangeCardStatus:
                return changeCardStatus(taskContext);

            case CoreServiceTypeChangeCardSettings:
                return changeCardSettings(taskContext);

            case CoreServiceTypeRetrieveCardReplacementDetails:
                return retrieveCardReplacementDetails(taskContext);

            case CoreServiceTypePerformCardReplacement:
                return performCardReplacement(taskContext);

            default:
            {
                // Unknown service types are logged first, so the log shows which dispatch path
                // failed before the caller sees the error.
                CoreEnvironment.getCoreLogger().error("prepareService ==== ServiceType not implemented!");
                // The error title is a localized string read from the SDK runtime context's
                // resources, so this branch needs WalletSdkRuntime to have a context set.
                String errorTitle = WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR);
                // Raised as an application-type SSError with a fixed code and the localized title;
                // the remaining detail arguments are null.
                throw new SSError("SSMobileWalletCore",
                        SSErrorType.SSErrorTypeApplication,
                        "9994",
                        null,
                        errorTitle,
                        null,
                        null);
            }
        }
    }

    // Service calls
    private Object initWallet(TaskContext taskContext) throws SSError
    {
        // Init hands the caller's model straight to the inherited init routine instead of building
        // an envelope here, then unwraps the response model as InitModelDAO.
        MessageDAO messageDAO = (MessageDAO) processServiceInit(taskContext.getResult(), taskContext);
        return (InitModelDAO) messageDAO.getResponseModel();
    }

    /**
     * Refresh uses its own inherited routine, which takes only the task context; the caller's
     * model is not read here.
     */
    private Object refreshInit(TaskContext taskContext) throws SSError
    {
        MessageDAO messageDAO = (MessageDAO) processServiceRefreshInit(taskContext);
        return (InitModelDAO) messageDAO.getResponseModel();
    }

    /**
     * Fee lookup follows the common shape. The caller's model becomes the request model, the
     * session wallet id identifies the user, and the endpoint is the task's own service type, so
     * one method body can serve any endpoint that shares the model type.
     */
    private Object retrieveFee(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletActionModelDAO modelDAO = (WalletActionModelDAO) taskContext.getResult();
        // A fresh envelope is built per call, so no request data carries over between service
        // calls through MessageDAO.
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        // The response model is cast back to the request's type; if processServiceRequest2 returns
        // a different model type, this throws ClassCastException instead of returning.
        return (WalletActionModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Top-up fee retrieval mirrors the generic fee lookup but uses TopUpModelDAO. It stores no
     * transaction id, unlike topUp itself.
     */
    private Object retrieveTopUpFee(TaskContext taskContext) throws SSError
    {
        // Cast data model
        TopUpModelDAO modelDAO = (TopUpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (TopUpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card replacement sends the wallet card model with the session wallet id; the order of the
     * two setters on the envelope has no effect on the request.
     */
    private Object performCardReplacement(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Shared by the peer-to-peer transfer and sup card top-up cases; the endpoint comes from the
     * task's service type, not from this method.
     */
    private Object transferP2P(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletTransferModelDAO modelDAO = (WalletTransferModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (WalletTransferModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Looks up replacement details with the same envelope shape that performCardReplacement uses,
     * so a caller can reuse one WalletCardModelDAO for both steps.
     */
    private Object retrieveCardReplacementDetails(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Pre-personalised card activation is a plain pass-through of the wallet card model under the
     * session wallet id.
     */
    private Object activatePrePersoCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card limit changes send the caller's card model unchanged; any limit values must already be
     * filled in by the caller.
     */
    private Object changeCardLimit(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * HCE enrolment is a plain pass-through; the response replaces nothing in the session.
     */
    private Object enrollHce(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Visa card activation uses the same pass-through shape as the other card handlers.
     */
    private Object activateVisaCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card issuance is a plain pass-through; any card data in the response reaches the caller only
     * through the returned model.
     */
    private Object issueCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Login works before a session exists, so it sends no wallet id. It takes the wallet id and
     * token from the response envelope instead.
     */
    private Object login(TaskContext taskContext) throws SSError
    {
        // Cast data model
        LoginModelDAO modelDAO = (LoginModelDAO) taskContext.getResult();

        // With biometrics off, the plain password is replaced in the caller's own model by
        // CipherManager's encrypted form before sending; the caller's object is changed in place.
        if (!modelDAO.getBiometricEnabled())
        {
            // Encrypt password
            String logginPw = modelDAO.getLoginPassword();
            String encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
            modelDAO.setLoginPassword(encryptedPassword);
        }

        // The wallet id is set to null on purpose, since there is no session yet; the server's
        // reply supplies the wallet id later.
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(null);
        cmd.setRequestModel(modelDAO);

        // If the core environment is not yet enabled, the inherited init step runs first and its
        // result is discarded. Login then goes ahead in the same call rather than failing.
        if (!CoreEnvironment.isEnabled())
        {
            processServiceInit(taskContext.getResult(), taskContext);
        }

        // Biometric login sends a biometric hash instead of a password. How it is derived depends
        // on whether the environment was already enabled before this call.
        if (modelDAO.getBiometricEnabled())
        {
            if (CoreEnvironment.isEnabled())
            {
                // With the environment enabled, the current time in milliseconds, as a decimal
                // string, is stamped on the envelope. The hash is then computed from that same
                // stamp, so the server can check the hash against the timestamp it receives.
                cmd.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                String biometricHash = CipherManager.getInstance().generateBiometricHash(cmd.getTimestamp());
                modelDAO.setLoginBiometricHash(biometricHash);
            }
            else
            {
                // Additional step to generate key
                String biometricHash = CipherManager.getInstance().generateBiometricKey();
                // When the environment was not enabled, a new biometric key is generated instead
                // of a timestamp hash, and the envelope gets no timestamp. Example: first login on
                // a fresh install with biometrics takes this path, after the init step above.
                modelDAO.setLoginBiometricHash(biometricHash);
            }

            // Set again
            cmd.setRequestModel(modelDAO);
        }

        // The envelope is replaced by the response envelope, so from here on cmd holds the
        // server's wallet id and token, not the request values.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);


        // After request is success
        modelDAO = (LoginModelDAO) cmd.getResponseModel();
        // The wallet id comes from the response envelope, not the response model, and is copied
        // onto the returned model so the caller receives it.
        modelDAO.setWalletId(cmd.getWalletId());

        // Set token
        if (!StringFormatUtil.isEmptyString(cmd.getToken()))
        {
            // The session token is replaced only when the response carries a non-empty one;
            // otherwise any existing token stays as it was.
            WalletSessionManager.getInstance2().setToken(cmd.getToken());
        }

        // Returns the response model. The caller's input model was already changed in place, for
        // example its encrypted password.
        return modelDAO;
    }

    /**
     * Confirms biometrics inside an existing session, so it sends the session wallet id and does
     * no encryption or hashing here.
     */
    private Object confirmBiometric(TaskContext taskContext) throws SSError
    {
        // Cast data model
        LoginModelDAO modelDAO = (LoginModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (LoginModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Registration start is sent without a wallet id, because the user has none yet.
     */
    private Object register(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(null);
        cmd.setRequestModel(modelDAO);

        // As in login, init runs only when the environment is not yet enabled. Its result is
        // ignored, and any SSError from it stops the registration.
        if (!CoreEnvironment.isEnabled())
        {
            processServiceInit(taskContext.getResult(), taskContext);
        }

        // No token or wallet id is read from this response; those come later from
        // continueRegister.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        return (RegisterModelDAO) cmd.getResponseModel();
    }

    /**
     * Forgot-password runs the init step on every call, with no enabled check, unlike login and
     * register. It also sets no wallet id on the envelope.
     */
    private Object forgotPassword(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // Init is passed the caller's model. If init throws, the forgot-password request is never
        // sent.
        processServiceInit(taskContext.getResult(), taskContext);

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        return (RegisterModelDAO) cmd.getResponseModel();
    }

    /**
     * Second registration step: it turns the password and OTP into encrypted or derived values,
     * then takes the new wallet id and token from the reply.
     */
    private Object continueRegister(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();

        // Encrypt password
        String logginPw = modelDAO.getLoginPassword();
        // The password is encrypted in place on the caller's model before sending.
        String encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
        modelDAO.setLoginPassword(encryptedPassword);

        // Encrypt OTP
        String secKey = CipherManager.getInstance().generateOtpSecKey(modelDAO.getOtp());
        // The OTP is turned into a security key by CipherManager, and the plain OTP is then
        // nulled, so only the derived key goes out in the request.
        modelDAO.setOtpSecKey(secKey);
        modelDAO.setOtp(null);

        MessageDAO cmd = new MessageDAO();
        // There is still no session wallet id at this point, so it is left null.
        cmd.setWalletId(null);
        cmd.setRequestModel(modelDAO);

        // The response envelope replaces cmd; its wallet id and token are read below.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);


        // After request is success
        modelDAO = (RegisterModelDAO) cmd.getResponseModel();
        // The new wallet id from the response envelope is put on the returned model; this is how
        // the caller learns its wallet id after registration.
        modelDAO.setWalletId(cmd.getWalletId());

        // Set token
        if (!StringFormatUtil.isEmptyString(cmd.getToken()))
        {
            // The session token is updated only when the reply carries a non-empty one.
            WalletSessionManager.getInstance2().setToken(cmd.getToken());
        }

        return modelDAO;
    }

    /**
     * OTP request always sends the session wallet id, unlike validate and resend, which attach it
     * only for some OTP types.
     */
    private Object requestOtp(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (OtpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Wallet user status update reuses the OTP model. It returns the response model without a
     * cast, so the caller gets whatever type processServiceRequest2 produced.
     */
    private Object requestWalletUserStatusUpdate(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Validates an OTP; the OTP type read from the model decides whether the session wallet id is
     * sent, whether sessionFlag is forced on, and whether wallet id and token are taken from the
     * reply.
     */
    private Object validateOtp(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // These OTP types require the session walletID
        OtpType otpType = OtpType.fromId(modelDAO.getOtp().getOtpTypeId());
        // These seven OTP types run inside an existing session and get the session wallet id. Any
        // other type, such as login, is sent without one. Example: OtpTypeWithdrawal attaches the
        // wallet id, while OtpTypeLogin leaves it null.
        if (otpType == OtpType.OtpTypeForgotCdcvmPin
            || otpType == OtpType.OtpTypeChangeMobileNo
            || otpType == OtpType.OtpTypeResetCardPin
            || otpType == OtpType.OtpTypeUnbindCard
            || otpType == OtpType.OtpTypeEnableOob
            || otpType == OtpType.OtpTypeWithdrawal
            || otpType == OtpType.OtpTypeAccountRemoval)
        {
            cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        }

        // The inherited sessionFlag is saved so it can be put back after the request; only the
        // force-change-mobile OTP turns it on for this call.
        boolean previousSessionFlag = sessionFlag;
        if (otpType == OtpType.OtpTypeForceChangeMobileNo)
        {
            sessionFlag = true;
        }

        // The request is sent with sessionFlag possibly raised; the response model is cast to
        // OtpModelDAO.
        MessageDAO messageDAO = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        OtpModelDAO responseDAO = (OtpModelDAO) messageDAO.getResponseModel();

        // sessionFlag is restored right after the request so later calls on this task see the
        // value they had before.
        sessionFlag = previousSessionFlag;

        // Only login OTPs act as a login: they copy the reply's wallet id onto the response and
        // refresh the session token. Other OTP types leave the session token alone.
        if (otpType == OtpType.OtpTypeLogin || otpType == OtpType.OtpTypeLoginSwitchDevice)
        {
            // After request is success
            // Set WalletID
            responseDAO.setWalletId(messageDAO.getWalletId());

            // Set token
            if (!StringFormatUtil.isEmptyString(messageDAO.getToken()))
            {
                WalletSessionManager.getInstance2().setToken(messageDAO.getToken());
            }
        }

        return responseDAO;
    }

    /**
     * Resend uses the same seven session-bound OTP types as validate, so both calls for one OTP
     * flow carry a wallet id in the same cases. Resend never touches the token or sessionFlag.
     */
    private Object resendOtp(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // These OTP types require the session walletID
        OtpType otpType = OtpType.fromId(modelDAO.getOtp().getOtpTypeId());
        // The type list matches validateOtp's list in another order; a type added to one list has
        // to go into the other to keep resend and validate in step.
        if (otpType == OtpType.OtpTypeForgotCdcvmPin
            || otpType == OtpType.OtpTypeChangeMobileNo
            || otpType == OtpType.OtpTypeResetCardPin
            || otpType == OtpType.OtpTypeWithdrawal
            || otpType == OtpType.OtpTypeEnableOob
            || otpType == OtpType.OtpTypeUnbindCard
            || otpType == OtpType.OtpTypeAccountRemoval)
        {
            cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        }

        return (OtpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Merchant list fetch is a plain pass-through under the session wallet id.
     */
    private Object fetchMerchantList(TaskContext taskContext) throws SSError
    {
        // Cast data model
        MerchantListModelDAO modelDAO = (MerchantListModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (MerchantListModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * The sub-partner merchant list uses the same model type and shape as the main merchant list;
     * only the endpoint differs.
     */
    private Object fetchSubPartnerMerchantList(TaskContext taskContext) throws SSError
    {
        // Cast data model
        MerchantListModelDAO modelDAO = (MerchantListModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (MerchantListModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Bind card sends the request, then keeps the returned transaction request id in two places:
     * the UserDataHandler cache and the session.
     */
    private Object bindCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        BindCardModelDAO modelDAO = (BindCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        // The response model supplies the transaction request id; a null id is still stored in
        // both places.
        BindCardModelDAO responseDAO = (BindCardModelDAO) cmd.getResponseModel();

        // Store to cache
        UserDataHandler.getInstance().setBindCardRequestId(responseDAO.getTransactionRequestId());

        // Store in session
        addTopUpTransactionRequestId(responseDAO.getTransactionRequestId());

        return responseDAO;
    }

    /**
     * Bind card status check: it sends whatever bind-card request id the session holds, even null,
     * in place of any id the caller put on the model.
     */
    private Object checkBindCardStatus(TaskContext taskContext) throws SSError
    {
        BindCardModelDAO modelDAO = (BindCardModelDAO) taskContext.getResult();

        // Check available transReqId
        modelDAO.setTransactionRequestId(getBindCardTransactionRequestId());

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // Bind card check status need to set the beginprocess
        if (modelDAO.getTransactionRequestId() != null)
        {
            // The begin-process flag is attached only when a request id exists; with no id, the
            // model keeps whatever flag value the caller had.
            modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isBindCardBeginProcess());
        }

        // The session wallet id is set after the model is prepared; the envelope holds a reference
        // to the same model, so the earlier changes are included in the request.
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // After a successful check, the transaction id from the reply is stored in the session
        // through addTopUpTransactionRequestId; nothing is cleared here.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        BindCardModelDAO responseModel = (BindCardModelDAO) cmd.getResponseModel();

        // Store in session
        addTopUpTransactionRequestId(responseModel.getTransactionRequestId());

        return responseModel;
    }

    /**
     * Unbinding sends the model as given and changes no session state; the OTP for unbinding is
     * handled by the OTP handlers.
     */
    private Object unbindCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        BindCardModelDAO modelDAO = (BindCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        return (BindCardModelDAO) cmd.getResponseModel();
    }

    /**
     * Online payment registration sends the bind card model, then stores the reply's transaction
     * id in the session through the same helper that topUp uses.
     */
    private Object registerOnlinePayment(TaskContext taskContext) throws SSError
    {
        // Cast data model
        BindCardModelDAO modelDAO = (BindCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        BindCardModelDAO responseDAO = (BindCardModelDAO) cmd.getResponseModel();

        // Store in session
        addTopUpTransactionRequestId(responseDAO.getTransactionRequestId());

        return responseDAO;
    }

    /**
     * The card list is refreshed only after checkTopUpInBackground finishes. A pending top-up is
     * settled first, and if that check throws, no card list request is sent.
     */
    private Object updateWalletCardList(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // checkTopUpInBackground returns true both when no top-up is pending and when its check
        // succeeds, and throws on failure.
        boolean result = checkTopUpInBackground(taskContext);
        if (result)
        {
            // The envelope was built before the background check, and the check uses its own
            // envelope, so this request is not affected by it.
            return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
        }
        else
        {
            return null;
        }
    }

    /**
     * Starts a top-up and keeps the reply's transaction request id in the session, so a later
     * status check can find it without the caller passing it.
     */
    private Object topUp(TaskContext taskContext) throws SSError
    {
        TopUpModelDAO modelDAO = (TopUpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        // The stored id comes from the response, not the request; if the reply has none, the
        // session slot is set to null.
        TopUpModelDAO response = (TopUpModelDAO) cmd.getResponseModel();

        // Store in session
        addTopUpTransactionRequestId(response.getTransactionRequestId());

        return response;
    }

    /**
     * Top-up status check: the caller's id takes priority, and the session id is a fallback.
     * Example: model id empty and session holding id T1, so T1 is sent; the model already holds
     * T2, so T2 is sent.
     */
    private Object checkTopUpStatus(TaskContext taskContext) throws SSError
    {
        TopUpModelDAO modelDAO = (TopUpModelDAO) taskContext.getResult();

        // Check available transReqId
        if (StringFormatUtil.isEmptyString(modelDAO.getTransactionRequestId()))
        {
            modelDAO.setTransactionRequestId(getTopUpTransactionRequestId());
        }

        // The envelope refers to the model, so the begin-process flag set below still goes out
        // with the request.
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // Top up check status need to set the beginprocess
        if (modelDAO.getTransactionRequestId() != null)
        {
            // The session's begin-process flag goes with the request only when some id was found;
            // with no id at all it is left unchanged.
            modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isTopUpBeginProcess());
        }

        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // If this request throws, the clearing step below is skipped, so the session keeps its
        // pending id for a later check.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        TopUpModelDAO responseModel = (TopUpModelDAO) cmd.getResponseModel();

        // Remove old transReqId
        clearTopUpTransactionRequestId();

        // Returned only after the session's top-up id and begin-process flag have been reset to
        // null and false.
        return responseModel;
    }

    /**
     * Direct spending starts a payment and keeps its transaction request id in the session's
     * spending slot for checkDirectSpendingStatus.
     */
    private Object directSpending(TaskContext taskContext) throws SSError
    {
        DirectSpendingModelDAO modelDAO = (DirectSpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        DirectSpendingModelDAO response = (DirectSpendingModelDAO) cmd.getResponseModel();

        // Store in session
        addSpendingTransactionRequestId(response.getTransactionRequestId());

        return response;
    }

    /**
     * Direct spending status check: it always uses the session's spending id in place of any id on
     * the caller's model, even when the session holds null.
     */
    private Object checkDirectSpendingStatus(TaskContext taskContext) throws SSError
    {
        DirectSpendingModelDAO modelDAO = (DirectSpendingModelDAO) taskContext.getResult();

        // Check available transReqId
        modelDAO.setTransactionRequestId(getDirectSpendingTransactionRequestId());

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // Direct spending check status need to set the beginprocess
        if (modelDAO.getTransactionRequestId() != null)
        {
            // The spending begin-process flag is copied from the session only when there is an id
            // to check.
            modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isSpendingBeginProcess());
        }

        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Clearing happens only after this call returns; a thrown SSError leaves the spending id
        // and flag in the session.
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        DirectSpendingModelDAO responseModel = (DirectSpendingModelDAO) cmd.getResponseModel();

        // Remove old transReqId
        clearSpendingTransactionRequestId();

        return responseModel;
    }

    /**
     * Spending: a plain pass-through under the session wallet id; no transaction id is stored,
     * unlike direct spending.
     */
    private Object spending(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Spending validation is a plain pass-through; it does not change the session.
     */
    private Object validateSpending(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * FX rate calculation for QR spending: a plain pass-through of the spending model.
     */
    private Object calculateQrFxRate(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Unfavouriting a biller reuses the spending model; the caller must fill in the biller
     * details.
     */
    private Object unfavouriteBiller(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * In-app purchase is a plain pass-through; unlike direct spending, no transaction id is kept
     * in the session.
     */
    private Object inAppPurchase(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * QR spending status check sends the caller's model as given; it neither reads nor clears any
     * session request id.
     */
    private Object checkSpendingQrStatus(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * QR spending request is a plain pass-through of the spending model under the session wallet
     * id.
     */
    private Object requestSpendingQr(TaskContext taskContext) throws SSError
    {
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SpendingModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Superks id update sends the caller's SuperksModelDAO and returns the server's copy of the
     * same type.
     */
    private Object updateSuperksId(TaskContext taskContext) throws SSError
    {
        SuperksModelDAO modelDAO = (SuperksModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (SuperksModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Sup card configuration goes through the profile model, sent as given with the session wallet
     * id.
     */
    private Object configureSupCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Unlinking a sup card uses the same profile model and shape as configure and link; only the
     * endpoint differs.
     */
    private Object unlinkSupCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Linking a sup card is a plain pass-through of the profile model.
     */
    private Object linkSupCard(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);
        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * P2P verification: the wallet transfer model is sent as given with the session wallet id.
     */
    private Object verifyP2P(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletTransferModelDAO modelDAO = (WalletTransferModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (WalletTransferModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * P2P request: a plain pass-through of the wallet transfer model.
     */
    private Object requestP2P(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletTransferModelDAO modelDAO = (WalletTransferModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (WalletTransferModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Request history reuses the wallet transfer model as its request and response type.
     */
    private Object requestHistory(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletTransferModelDAO modelDAO = (WalletTransferModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (WalletTransferModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Pre-auth passthrough sends the request, then stores the reply's transaction id in the
     * session's pre-auth slot for checkPreAuthStatus.
     */
    private Object passthroughPreAuth(TaskContext taskContext) throws SSError
    {
        // Cast data model
        PreAuthModelDAO modelDAO = (PreAuthModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        // After request is success
        modelDAO = (PreAuthModelDAO) cmd.getResponseModel();

        // Store in session
        addPreAuthTransactionRequestId(modelDAO.getTransactionRequestId());

        return modelDAO;
    }

    /**
     * Pre-auth initiation takes a spending model but stores the reply's transaction id in the same
     * pre-auth session slot as passthroughPreAuth.
     */
    private Object initiatePreAuth(TaskContext taskContext) throws SSError
    {
        // Cast data model
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        // After request is success
        modelDAO = (SpendingModelDAO) cmd.getResponseModel();

        // Store in session
        addPreAuthTransactionRequestId(modelDAO.getTransactionRequestId());

        return modelDAO;
    }

    /**
     * Settles a pending pre-auth in the background: with no stored id it does nothing and returns
     * true. Otherwise it queries status under the fixed pre-auth check endpoint, whatever the
     * task's service type, and clears the id on success.
     */
    private boolean checkPreAuthStatusInBackground(TaskContext taskContext) throws SSError
    {
        CoreEnvironment.getCoreLogger().debug("doPreAuthCheckStatusInBackground");

        // Skip if not in session
        if (!StringFormatUtil.isEmptyString(getPreAuthTransactionRequestId()))
        {
            CoreEnvironment.getCoreLogger().debug("doPreAuthCheckStatusInBackground ==== TransactionRequestID FOUND!");
            // Make request
            PreAuthModelDAO modelDAO = new PreAuthModelDAO();
            // A new model is built from the session id alone; nothing from the caller's task
            // result is sent.
            modelDAO.setTransactionRequestId(getPreAuthTransactionRequestId());
            // The async-check marker is set on this request, unlike the caller-driven
            // checkPreAuthStatus.
            modelDAO.setAsyncCheck(true);

            MessageDAO cmd = new MessageDAO();
            cmd.setRequestModel(modelDAO);
            try
            {
                // The begin-process flag is read inside the try, but any SSError from it is logged
                // and rethrown like a request failure.
                modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isPreauthBeginProcess());

                cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
                // The endpoint is given explicitly rather than taken from the task, so this check
                // can run while the task is serving another service type; the response model is
                // not used further.
                PreAuthModelDAO responseModel = (PreAuthModelDAO) ((MessageDAO) processServiceRequest2(ServiceEndpoint.CoreServiceTypePreAuthPassthroughCheckStatus, cmd, taskContext)).getResponseModel();

                // The pre-auth id and flag are cleared only after a successful response, so a
                // failed check keeps them for a retry.
                clearPreAuthTransactionRequestId();

                CoreEnvironment.getCoreLogger().debug("doPreAuthCheckStatusInBackground ==== DONE!");
            }
            catch (SSError ssError)
            {
                CoreEnvironment.getCoreLogger().error("doPreAuthCheckStatusInBackground ==== ERROR!");
                // The error is logged and then rethrown unchanged, so the caller sees the original
                // SSError.
                throw ssError;
            }
        }

        // Only true is ever returned; a failure is signalled by the rethrown SSError, not by
        // false.
        return true;
    }

    /**
     * Caller-driven pre-auth status check: it sends the session's pre-auth id in place of any id
     * on the caller's model, and then clears the session slot.
     */
    private Object checkPreAuthStatus(TaskContext taskContext) throws SSError
    {
        // Cast data model
        PreAuthModelDAO modelDAO = (PreAuthModelDAO) taskContext.getResult();
        modelDAO.setTransactionRequestId(getPreAuthTransactionRequestId());
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // With no session id, the begin-process flag is not copied and the model keeps the
        // caller's value.
        if (modelDAO.getTransactionRequestId() != null)
        {
            modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isPreauthBeginProcess());
        }

        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        modelDAO = (PreAuthModelDAO) cmd.getResponseModel();

        // The clearing runs only when the request above returned normally.
        clearPreAuthTransactionRequestId();

        return modelDAO;
    }

    /**
     * CDCVM update replaces the caller's PIN hash with CipherManager's encrypted form before the
     * request; the envelope already refers to the model, so the encrypted value is what gets sent.
     */
    private Object sendUpdateCdcvm(TaskContext taskContext) throws SSError
    {
        // Cast data model
        LoginModelDAO modelDAO = (LoginModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // Encrypt PIN
        String pin = modelDAO.getCdcvmPinHash();
        // The encryption happens after setRequestModel, which still works because the envelope
        // holds the same model object.
        String encryptedPin = CipherManager.getInstance().encryptCdcvmPin(pin);
        modelDAO.setCdcvmPinHash(encryptedPin);

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        return (LoginModelDAO) cmd.getResponseModel();
    }

    /**
     * Profile barcode fetch: a plain pass-through of the profile model under the session wallet
     * id.
     */
    private Object fetchProfileBarcode(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        return (UpdateProfileModelDAO) cmd.getResponseModel();
    }

    /**
     * Detach QR processing: a plain pass-through of the profile model.
     */
    private Object processDetachQr(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        return (UpdateProfileModelDAO) cmd.getResponseModel();
    }

    /**
     * Account removal sends the login model with the session wallet id; any OTP step is handled
     * separately by the OTP handlers.
     */
    private Object removeAccount(TaskContext taskContext) throws SSError
    {
        // Cast data model
        LoginModelDAO modelDAO = (LoginModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (LoginModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Status enquiry sends a spending model but casts the reply to TransactionHistoryModelDAO, so
     * the request and response model types differ here.
     */
    private Object enquireStatus(TaskContext taskContext) throws SSError
    {
        // Cast data model
        SpendingModelDAO modelDAO = (SpendingModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (TransactionHistoryModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Logout sends the logout model under the session wallet id. This handler does not clear the
     * token or other session data.
     */
    private Object logout(TaskContext taskContext) throws SSError
    {
        // Cast data model
        LogoutModelDAO modelDAO = (LogoutModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (LogoutModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Change or reset password. Example: a normal change encrypts both passwords and sends the
     * wallet id; a reset encrypts the new password, swaps the OTP for a key and sends no wallet
     * id.
     */
    private Object changePassword(TaskContext taskContext) throws SSError
    {
        // Cast data model
        ChangePasswordModelDAO modelDAO = (ChangePasswordModelDAO) taskContext.getResult();

        // Encrypt new password
        String logginPw = modelDAO.getLoginPasswordNew();
        // The new password is always encrypted; it must be present, because this step does not
        // check for empty.
        String encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
        modelDAO.setLoginPasswordNew(encryptedPassword);

        // Encrypt current password if given
        logginPw = modelDAO.getLoginPassword();
        // The current password is encrypted only when one is given, since a reset flow may have no
        // current password.
        if (!StringFormatUtil.isEmptyString(logginPw))
        {
            encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
            modelDAO.setLoginPassword(encryptedPassword);

        }

        // On reset, the plain OTP is replaced by a derived security key and then nulled, as in
        // continueRegister.
        if (modelDAO.isResetPassword())
        {
            // Encrypt OTP
            String secKey = CipherManager.getInstance().generateOtpSecKey(modelDAO.getOtp());
            modelDAO.setOtpSecKey(secKey);
            modelDAO.setOtp(null);
        }

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        // The wallet id is attached only for a normal change; reset requests go out with a null
        // wallet id.
        if (!modelDAO.isResetPassword())
        {
            // Session is not required for Reset Pass
            cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        }

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        // After request is success
        modelDAO = (ChangePasswordModelDAO) cmd.getResponseModel();
        // This checks the response model's reset flag, not the request's. For a normal change, the
        // wallet id from the reply envelope is copied onto the returned model.
        if (!modelDAO.isResetPassword())
        {
            modelDAO.setWalletId(cmd.getWalletId());
        }


        return modelDAO;
    }

    private Object changeMobileNumber(TaskContext taskContext) throws SSError
    {
        // Cast data model
        ChangeMobileNumberModelDAO modelDAO = (ChangeMobileNumberModelDAO) taskContext.getResult();

        // Biometric users get a freshly generated biometric key instead of a password; otherwise
        // the password is encrypted. Exactly one of the two credentials is prepared.
        if (modelDAO.getBiometricEnabled())
        {
            // Additional step to generate key
            String biometricHash = CipherManager.getInstance().generateBiometricKey();
            modelDAO.setLoginBiometricHash(biometricHash);
        }
        else
        {
            // Encrypt password
            String logginPw = modelDAO.getLoginPassword();
            // The plain password is replaced in place on the caller's model.
            String encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
            modelDAO.setLoginPassword(encryptedPassword);
        }

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (ChangeMobileNumberModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Forced mobile number change prepares credentials like changeMobileNumber, but sends the
     * request with sessionFlag forced on.
     */
    private Object forceChangeMobileNumber(TaskContext taskContext) throws SSError
    {
        // Cast data model
        ChangeMobileNumberModelDAO modelDAO = (ChangeMobileNumberModelDAO) taskContext.getResult();

        if (modelDAO.getBiometricEnabled())
        {
            // Additional step to generate key
            String biometricHash = CipherManager.getInstance().generateBiometricKey();
            modelDAO.setLoginBiometricHash(biometricHash);
        }
        else
        {
            // Encrypt password
            String logginPw = modelDAO.getLoginPassword();
            String encryptedPassword = CipherManager.getInstance().encryptPassword(logginPw);
            modelDAO.setLoginPassword(encryptedPassword);
        }

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        // The current sessionFlag is saved so this call can raise it without changing later calls
        // on this task.
        boolean tmpFlag = sessionFlag;
        sessionFlag = true;

        ChangeMobileNumberModelDAO responseModel = (ChangeMobileNumberModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();

        // The flag is put back to its saved value before returning the response.
        sessionFlag = tmpFlag;

        return responseModel;
    }

    /**
     * OOB fetch reuses the OTP model as a plain pass-through.
     */
    private Object fetchOob(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (OtpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * OOB update: a plain pass-through; any OTP for enabling OOB goes through the OTP handlers
     * with the session wallet id.
     */
    private Object updateOob(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (OtpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Withdrawal check: a plain pass-through of the withdrawal model.
     */
    private Object checkWithdrawal(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WithdrawalModelDAO modelDAO = (WithdrawalModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WithdrawalModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Withdrawal: sends the model as given; no transaction id is stored in the session for
     * withdrawals.
     */
    private Object withdraw(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WithdrawalModelDAO modelDAO = (WithdrawalModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WithdrawalModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Withdrawal confirmation: a plain pass-through of the withdrawal model.
     */
    private Object confirmWithdrawal(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WithdrawalModelDAO modelDAO = (WithdrawalModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WithdrawalModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * The notification list is returned without a cast, so its type is whatever
     * processServiceRequest2 produced.
     */
    private Object fetchNotificationList(TaskContext taskContext) throws SSError
    {
        // Cast data model
        NotificationModelDAO modelDAO = (NotificationModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Notification deletion also returns the response model uncast.
     */
    private Object deleteNotification(TaskContext taskContext) throws SSError
    {
        // Cast data model
        NotificationModelDAO modelDAO = (NotificationModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Referral validation sends the registration model with the session wallet id, which may be
     * null before registration finishes.
     */
    private Object validateReferral(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (RegisterModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Profile update: a plain pass-through of the profile model.
     */
    private Object updateProfile(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Profile validation: a plain pass-through of the profile model.
     */
    private Object validateProfile(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Transaction history: the request and response both use TransactionHistoryModelDAO.
     */
    private Object fetchTransactionHistory(TaskContext taskContext) throws SSError
    {
        // Cast data model
        TransactionHistoryModelDAO modelDAO = (TransactionHistoryModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (TransactionHistoryModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Spending limit details: a plain pass-through of the wallet card model.
     */
    private Object retrieveSpendingLimitDetails(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Spending limit update: a plain pass-through; the caller fills in the new limits on the card
     * model.
     */
    private Object updateSpendingLimit(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card status change: a plain pass-through of the wallet card model.
     */
    private Object changeCardStatus(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card PIN reset sends the model as given; unlike sendUpdateCdcvm, no PIN is encrypted here.
     */
    private Object resetCardPin(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card PIN change sends the model without any CipherManager step.
     */
    private Object changeCardPin(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card settings change: a plain pass-through of the wallet card model.
     */
    private Object changeCardSettings(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        cmd.setRequestModel(modelDAO);

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Card details view: a plain pass-through of the wallet card model.
     */
    private Object viewCardDetails(TaskContext taskContext) throws SSError
    {
        // Cast data model
        WalletCardModelDAO modelDAO = (WalletCardModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (WalletCardModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * User status check: the card model is sent only if a wallet card is selected; otherwise the
     * envelope carries just the wallet id.
     */
    private Object checkUserStatus(TaskContext taskContext) throws SSError
    {
        MessageDAO cmd = new MessageDAO();
        WalletCardModelDAO cardModel = (WalletCardModelDAO) taskContext.getResult();
        // A null selected card leaves the request model unset on the envelope.
        if (cardModel.getSelectedWalletCard() != null)
        {
            cmd.setRequestModel(cardModel);
        }

        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        // The reply is cast to UserProfileModelDAO, not to the card model that went out.
        return (UserProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Third-party OTP resend always sends the session wallet id, with no OTP type checks like
     * resendOtp has.
     */
    private Object resendThirdPartyOtp(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        return (OtpModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Third-party OTP validation: unlike validateOtp, it does not touch the token, wallet id or
     * sessionFlag.
     */
    private Object validateThirdPartyOtp(TaskContext taskContext) throws SSError
    {
        // Cast data model
        OtpModelDAO modelDAO = (OtpModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        OtpModelDAO responseModel = (OtpModelDAO) cmd.getResponseModel();

        return responseModel;
    }

    /**
     * MyInfo start sends the registration model, then stores the reply's transaction id in the
     * session's MyInfo slot.
     */
    private Object initMyInfo(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        // After request is success
        modelDAO = (RegisterModelDAO) cmd.getResponseModel();

        // Store in session
        addMyInfoTransactionRequestId(modelDAO.getTransactionRequestId());

        return modelDAO;
    }

    /**
     * MyInfo retrieval sends no wallet id. It clears the MyInfo id and flag afterwards, but only
     * if the request succeeds.
     */
    private Object retrieveMyInfo(TaskContext taskContext) throws SSError
    {
        // Cast data model
        RegisterModelDAO modelDAO = (RegisterModelDAO) taskContext.getResult();
        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);

        // Process data
        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);
        // If the request above throws, this line and the clearing are skipped and the MyInfo id
        // stays in the session.
        RegisterModelDAO responseModel = (RegisterModelDAO) cmd.getResponseModel();

        // Remove old transReqId
        clearMyInfoTransactionRequestId();

        return responseModel;
    }

    /**
     * The caller's model is cast, which checks its type, but is not added to the envelope.
     */
    private Object retrieveValidateProfileImages(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        // Only the session walletID is sent
        MessageDAO cmd = new MessageDAO();
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Profile resubmission: a plain pass-through of the profile model.
     */
    private Object resubmitProfile(TaskContext taskContext) throws SSError
    {
        // Cast data model
        UpdateProfileModelDAO modelDAO = (UpdateProfileModelDAO) taskContext.getResult();

        MessageDAO cmd = new MessageDAO();
        cmd.setRequestModel(modelDAO);
        cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
        return (UpdateProfileModelDAO) ((MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext)).getResponseModel();
    }

    /**
     * Occupation list: the envelope has no model and no wallet id, and the reply is returned
     * uncast.
     */
    private Object fetchOccupationList(TaskContext taskContext) throws SSError
    {
        MessageDAO cmd = new MessageDAO();

        cmd = (MessageDAO) processServiceRequest2(taskContext.getServiceType(), cmd, taskContext);

        Object model = cmd.getResponseModel();

        return model;
    }

    /**
     * Syncs the session's CDCVM PIN in the background, only when the e-commerce feature is
     * present, the session has a CDCVM, and isPinChangePendingFlag is false. Example: feature
     * present, hasCdcvm true, isCdcvmSynced false, so the sync runs; a session read error blocks
     * it.
     */
    private boolean updateCdcvmInBackground(TaskContext taskContext) throws SSError
    {
        CoreEnvironment.getCoreLogger().debug("== doUpdateCdcvmInBackground check ==");

        // Only sync when e-commerce is supported and the session allows it
        if (UserDataHandler.getInstance().hasTransactionFeature(TransactionFeatureType.TransactionFeatureTypeEcommerce) && isSessionFlagSet() && !isPinChangePendingFlag())
        {
            CoreEnvironment.getCoreLogger().debug("== doUpdateCdcvmInBackground start ==");

            // Make request
            LoginModelDAO modelDAO = new LoginModelDAO();
            // The PIN comes from the session, not from a caller model, and is encrypted before
            // sending.
            String pin = WalletSessionManager.getInstance2().getCdcvmPin();
            String encryptedPin = CipherManager.getInstance().encryptCdcvmPin(pin);
            modelDAO.setCdcvmPinHash(encryptedPin);

            MessageDAO cmd = new MessageDAO();
            cmd.setRequestModel(modelDAO);
            try
            {
                cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
                // The endpoint is fixed to the CDCVM update, whatever the task's own service type.
                cmd = (MessageDAO) processServiceRequest2(ServiceEndpoint.CoreServiceTypeUpdateCdcvm, cmd, taskContext);
                LoginModelDAO responseDAO = (LoginModelDAO) cmd.getResponseModel();

                // Set CDCVM sync status
                WalletSessionManager.getInstance2().setCdcvmSynced(true);
                // After a successful sync, the web block and the unblock request are both reset,
                // along with marking the CDCVM as synced.
                WalletSessionManager.getInstance2().setWebCdcvmBlocked(false);
                WalletSessionManager.getInstance2().setUnblockCdcvm(false);

                CoreEnvironment.getCoreLogger().debug("doUpdateCdcvmInBackground ==== DONE!");
            }
            catch (SSError ssError)
            {
                CoreEnvironment.getCoreLogger().error("doUpdateCdcvmInBackground ==== ERROR!");
                // On failure, the three session flags are left unchanged and the error is
                // rethrown.
                throw ssError;
            }
        }

        // Returns true both when the sync is skipped and when it succeeds.
        return true;
    }

    /**
     * Reads the pending spending id; an SSError from the session is turned into null, so callers
     * treat it as no pending id.
     */
    private String getDirectSpendingTransactionRequestId()
    {
        try
        {
            return WalletSessionManager.getInstance2().getSpendingRequestId();
        }
        catch (SSError ssError)
        {
            return null;
        }
    }

    /**
     * Background direct spending check: skips when no spending id is stored; otherwise it sends an
     * async check under the fixed status endpoint and clears the id on success.
     */
    private boolean checkDirectSpendingInBackground(TaskContext taskContext) throws SSError
    {
        CoreEnvironment.getCoreLogger().debug("doDirectSpendingCheckStatusInBackground");

        // Skip if not in session
        if (!StringFormatUtil.isEmptyString(getDirectSpendingTransactionRequestId()))
        {
            CoreEnvironment.getCoreLogger().debug("doDirectSpendingCheckStatusInBackground ==== TransactionRequestID FOUND!");
            // Make request
            DirectSpendingModelDAO modelDAO = new DirectSpendingModelDAO();
            // The id is read from the session a second time here rather than reusing the value
            // from the emptiness check.
            modelDAO.setTransactionRequestId(getDirectSpendingTransactionRequestId());
            modelDAO.setAsyncCheck(true);

            MessageDAO cmd = new MessageDAO();
            cmd.setRequestModel(modelDAO);
            try
            {
                // The begin-process flag is read inside the try, so a failure reading it is logged
                // and rethrown like a request failure.
                modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isSpendingBeginProcess());

                cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
                // The explicit endpoint lets this run while the task is serving another service
                // type; the response model is not used.
                cmd = (MessageDAO) processServiceRequest2(ServiceEndpoint.CoreServiceTypeDirectSpendingCheckStatus, cmd, taskContext);

                DirectSpendingModelDAO responseDAO = (DirectSpendingModelDAO) cmd.getResponseModel();

                // Clearing happens only after a successful reply.
                clearSpendingTransactionRequestId();

                CoreEnvironment.getCoreLogger().debug("doDirectSpendingCheckStatusInBackground ==== DONE!");
            }
            catch (SSError ssError)
            {
                CoreEnvironment.getCoreLogger().error("doDirectSpendingCheckStatusInBackground ==== ERROR!");
                throw ssError;
            }
        }

        return true;
    }

    /**
     * Reads the bind-card request id from the session, returning null if the read raises SSError.
     */
    private String getBindCardTransactionRequestId()
    {
        try
        {
            return WalletSessionManager.getInstance2().getBindCardRequestId();
        }
        catch (SSError ssError)
        {
            return null;
        }
    }

    /**
     * Reads the pending top-up id; a session error becomes null, which the callers treat as
     * nothing pending.
     */
    private String getTopUpTransactionRequestId()
    {
        try
        {
            return WalletSessionManager.getInstance2().getTopupRequestId();
        }
        catch (SSError ssError)
        {
            return null;
        }
    }

    /**
     * Background top-up check run before updateWalletCardList: with no pending id it returns true
     * at once; otherwise it sends an async status check and clears the id on success.
     */
    private boolean checkTopUpInBackground(TaskContext taskContext) throws SSError
    {
        CoreEnvironment.getCoreLogger().debug("doTopUpCheckStatusInBackground");

        // Skip if not in session
        if (!StringFormatUtil.isEmptyString(getTopUpTransactionRequestId()))
        {
            CoreEnvironment.getCoreLogger().debug("doTopUpCheckStatusInBackground ==== TransactionRequestID FOUND!");
            // Make request
            TopUpModelDAO modelDAO = new TopUpModelDAO();
            modelDAO.setTransactionRequestId(getTopUpTransactionRequestId());
            modelDAO.setAsyncCheck(true);

            MessageDAO cmd = new MessageDAO();
            cmd.setRequestModel(modelDAO);
            try
            {
                // The begin-process flag comes from the session, as in the caller-driven
                // checkTopUpStatus.
                modelDAO.setTransactionBeginProcess(WalletSessionManager.getInstance2().isTopUpBeginProcess());

                cmd.setWalletId(WalletSessionManager.getInstance2().getWalletId());
                // The status endpoint is fixed, so it is used even though the task's service type
                // is the card list update.
                cmd = (MessageDAO) processServiceRequest2(ServiceEndpoint.CoreServiceTypeTopUpCheckStatus, cmd, taskContext);

                TopUpModelDAO responseModel = (TopUpModelDAO) cmd.getResponseModel();

                // Clearing the id on success stops the next card list refresh from checking the
                // same top-up again.
                clearTopUpTransactionRequestId();

                CoreEnvironment.getCoreLogger().debug("doTopUpCheckStatusInBackground ==== DONE!");
            }
            catch (SSError ssError)
            {
                CoreEnvironment.getCoreLogger().error("doTopUpCheckStatusInBackground ==== ERROR!");
                // The rethrow makes updateWalletCardList fail too, so the card list is not fetched
                // after a failed top-up check.
                throw ssError;
            }
        }

        // true here means no top-up was pending or the check succeeded.
        return true;
    }

    /**
     * Resets the top-up id and begin-process flag together; any SSError is swallowed, so clearing
     * never makes the caller fail.
     */
    private void clearTopUpTransactionRequestId()
    {
        CoreEnvironment.getCoreLogger().debug("==== removeTopUpTransactionRequestID ====");

        try
        {
            // The id is cleared first; if that setter throws, the begin-process flag is left
            // unchanged.
            WalletSessionManager.getInstance2().setTopUpRequestId(null);
            WalletSessionManager.getInstance2().setTopUpBeginProcess(false);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Resets the pre-auth id and begin-process flag; session errors are ignored.
     */
    private void clearPreAuthTransactionRequestId()
    {
        CoreEnvironment.getCoreLogger().debug("==== removePreAuthTransactionRequestID ====");
        try
        {
            WalletSessionManager.getInstance2().setPreauthRequestId(null);
            WalletSessionManager.getInstance2().setPreauthBeginProcess(false);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Resets the spending id and begin-process flag; session errors are ignored.
     */
    private void clearSpendingTransactionRequestId()
    {
        CoreEnvironment.getCoreLogger().debug("==== removeSpendingTransactionRequestID ====");
        try
        {
            WalletSessionManager.getInstance2().setSpendingRequestId(null);
            WalletSessionManager.getInstance2().setSpendingBeginProcess(false);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Resets the MyInfo id and begin-process flag; session errors are ignored.
     */
    private void clearMyInfoTransactionRequestId()
    {
        CoreEnvironment.getCoreLogger().debug("==== removeMyInfoTransactionRequestID :: %s ====");

        try
        {
            WalletSessionManager.getInstance2().setMyInfoRequestId(null);
            WalletSessionManager.getInstance2().setMyInfoBeginProcess(false);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Stores a pre-auth id, null included, without touching the begin-process flag; a session
     * error is ignored.
     */
    private void addPreAuthTransactionRequestId(String transReqId)
    {
        CoreEnvironment.getCoreLogger().debug("==== addPreAuthTransactionRequestID :: %s ====", transReqId);
        try
        {
            WalletSessionManager.getInstance2().setPreauthRequestId(transReqId);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Stores an id in the session's top-up slot. Used by topUp, bindCard, checkBindCardStatus and
     * registerOnlinePayment; a session error is ignored.
     */
    private void addTopUpTransactionRequestId(String transReqId)
    {
        CoreEnvironment.getCoreLogger().debug("==== addTopUpTransactionRequestID :: %s ====", transReqId);
        try
        {
            WalletSessionManager.getInstance2().setTopUpRequestId(transReqId);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Stores the direct spending id in the session; a session error is ignored, so the payment
     * result is still returned.
     */
    private void addSpendingTransactionRequestId(String transReqId)
    {
        CoreEnvironment.getCoreLogger().debug("==== addSpendingTransactionRequestID :: %s ====", transReqId);
        try
        {
            WalletSessionManager.getInstance2().setSpendingRequestId(transReqId);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Stores the MyInfo id in the session; a session error is ignored.
     */
    private void addMyInfoTransactionRequestId(String transReqId)
    {
        CoreEnvironment.getCoreLogger().debug("==== addMyInforansactionRequestID :: %s ====", transReqId);
        try
        {
            WalletSessionManager.getInstance2().setMyInfoRequestId(transReqId);
        }
        catch (SSError ssError)
        {
        }
    }

    /**
     * Reads the pre-auth id; a session error becomes null, which the background check treats as
     * nothing pending.
     */
    private String getPreAuthTransactionRequestId()
    {
        try
        {
            return WalletSessionManager.getInstance2().getPreauthRequestId();
        }
        catch (SSError ssError)
        {
            return null;
        }
    }

    /**
     * Returns whether the session has a CDCVM; on a session error it returns false, so
     * updateCdcvmInBackground skips the sync.
     */
    private boolean isSessionFlagSet()
    {
        try
        {
            return WalletSessionManager.getInstance2().hasCdcvm();
        }
        catch (SSError ssError)
        {
            return false;
        }
    }

    /**
     * Returns the session's CDCVM-synced state as a Boolean; updateCdcvmInBackground syncs only
     * when this is false.
     */
    private Boolean isPinChangePendingFlag()
    {
        try
        {
            return WalletSessionManager.getInstance2().isCdcvmSynced();
        }
        catch (SSError e)
        {
            // On a session error it returns TRUE, so the background CDCVM sync is skipped rather
            // than run with unknown state.
            return Boolean.TRUE;
        }
    }
}
