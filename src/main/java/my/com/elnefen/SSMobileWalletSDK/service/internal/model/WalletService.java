/*
 * Builds request DAOs from SDK VOs and sends each one through
 * ServiceRequests.sendRequestWithMapper with an anonymous mapper and callback, then turns the
 * returned DAO into a fresh VO for the caller's ServiceCallback. Every request method stores its
 * Context in the inherited context field before sending, and every mapper returns forwardRequest
 * for the base URL, sometimes with a suffix added. Success paths call onResult first, then copy
 * fields and often write to the UserDataHandler singleton. Error paths store handleError's result
 * in lastError and pass it to deliverError. Login and registerContinue store session payloads
 * through storeSessionData, while init turns configuration parameters into UserDataHandler
 * settings and transaction feature flags.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.TransactionFeatureType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.AddressDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BiometricIdentificationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.OccupationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TransactionFeatureSupportedDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserSessionCreatedDataDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.ChangePasswordModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.InitModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LoginModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.LogoutModelDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.RegisterModelDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAddressVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOtpVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSInitModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

import wallet.service.ServiceRequests;
import wallet.service.ServiceResponseMapper;
import org.junit.Assert;

/**
 * Shared service that turns SDK request VOs into DAOs, sends them through
 * ServiceRequests, and maps each response back into a VO for the callback. Several
 * calls also update the state kept in UserDataHandler.
 */
public class WalletService extends BaseServiceModel
{
    /**
     * Constant true. In resetDailyCounter it is or-ed into the guard ahead of the currentDate
     * test, so that guard passes without evaluating the null check.
     */
    private static final boolean assertionsDisabled = true;
    /**
     * Created lazily by getInstance, and shared by all callers that go through it.
     */
    private static WalletService instance;

    /**
     * Uses double-checked creation. The unsynchronized test skips locking once the instance
     * exists, and the second test inside the class lock stops two threads that both saw null from
     * each building one. Construction happens while instance is still null, so the constructor's
     * check passes.
     */
    public static WalletService getInstance()
    {
        if ( instance == null )
        {
            synchronized (WalletService.class)
            {
                if ( instance == null )
                {
                    instance = new WalletService();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can construct directly. While instance is null that succeeds, but the new
     * object is not stored as the shared instance; only getInstance assigns it.
     */
    public WalletService()
    {
        // This check uses org.junit.Assert, so it runs whether or not JVM assertions are enabled.
        // Calling the public constructor after getInstance has created the instance throws
        // AssertionError.
        Assert.assertTrue( "Duplication of singleton instance", instance == null );
    }


    ///////// Wallet Service Interface Methods

    public void init(Context context, final SSInitModelVO param, final ServiceCallback callback )
    {
        // Starts or refreshes the wallet session. The request carries only the wallet ID, and the
        // reply supplies configuration parameters that are stored locally rather than returned.
        this.context = context;

        // Defaults to a plain init, and is replaced below only when a resumable session is found.
        ServiceType serviceType = ServiceType.ServiceTypeInit;
        final InitModelDAO requestModel = new InitModelDAO();

        requestModel.setWalletId( param.getWalletId() );

        // An SSError from any of these UserDataHandler calls is ignored. The service type keeps
        // its Init default, and if the throw came before setLoggedIn, the logged-in flag is left
        // as it was.
        try
        {
            // All three must hold for a refresh: a non-empty wallet ID, a session that
            // UserDataHandler reports valid for that ID, and the logged-in flag. Example: a valid
            // session whose flag is false still sends ServiceTypeInit and clears the flag again.
            if (   !StringFormatUtil.isEmptyString( param.getWalletId() )
                && UserDataHandler.getInstance().isWalletSessionValid( param.getWalletId() )
                && UserDataHandler.getInstance().isLoggedIn() )
            {
                serviceType = ServiceType.ServiceTypeRefreshInit;
            }
            else
            {
                // Every non-refresh init clears the logged-in flag before the request goes out, so
                // an earlier login does not survive a full init.
                UserDataHandler.getInstance().setLoggedIn( false );
            }
        } catch ( SSError sse )
        { }

        // The mapper receives the base URL and node name from ServiceRequests and returns
        // forwardRequest's result unchanged. Init adds no URL suffix, unlike login or
        // changePassword.
        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                // onResult sees the raw response before any mapping; every success path in this
                // class keeps that order.
                onResult( serviceType, obj );

                // The cast expects the response object to be an InitModelDAO. Any other type
                // throws ClassCastException inside the callback, before the result is delivered.
                InitModelDAO responseModel = (InitModelDAO) obj;
                SSInitModelVO initModelVO  = new SSInitModelVO();

                // Only the wallet ID goes into the returned VO. The configuration list is consumed
                // below and written to UserDataHandler instead of reaching the caller.
                initModelVO.setWalletId( responseModel.getWalletId() );

                try
                {
                    // Each parameter is matched by its ID and written to its own setter. IDs with
                    // no branch are ignored, and a repeated ID overwrites the earlier value. The
                    // whole loop sits in one try, so an SSError from any setter or from
                    // applyTransactionFeatures stops processing and skips every later parameter,
                    // yet the result is still delivered.
                    for ( ParameterDAO param : responseModel.getConfigurationList() )
                    {
                        if ( param.getParamId() == 405 ) //Transaction Features
                        {
                            // The feature parameter is parsed into individual flags here rather
                            // than stored as raw text like the others. A NumberFormatException
                            // from that parsing is not caught by the SSError handler around this
                            // loop.
                            applyTransactionFeatures(param.getParamValue());
                            continue;
                        }

                        // Each remaining branch stores the raw value string for one ID. The
                        // branches are not in numeric order, which has no effect because an ID can
                        // match at most one branch before continue moves on.
                        if ( param.getParamId() == 419 )
                        {
                            UserDataHandler.getInstance().setConfigParam419( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 420 )
                        {
                            UserDataHandler.getInstance().setConfigParam420( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 421 )
                        {
                            UserDataHandler.getInstance().setConfigParam421( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 422 )
                        {
                            UserDataHandler.getInstance().setConfigParam422( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 423 )
                        {
                            UserDataHandler.getInstance().setConfigParam423( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 424 )
                        {
                            UserDataHandler.getInstance().setConfigParam424( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 425 )
                        {
                            UserDataHandler.getInstance().setConfigParam425( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 426 )
                        {
                            UserDataHandler.getInstance().setConfigParam426( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 427 )
                        {
                            UserDataHandler.getInstance().setConfigParam427( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 428 )
                        {
                            UserDataHandler.getInstance().setConfigParam428( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 431 )
                        {
                            UserDataHandler.getInstance().setConfigParam431( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 430 )
                        {
                            UserDataHandler.getInstance().setConfigParam430( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 432 )
                        {
                            UserDataHandler.getInstance().setConfigParam432( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 434 )
                        {
                            UserDataHandler.getInstance().setConfigParam434( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 435 )
                        {
                            UserDataHandler.getInstance().setConfigParam435( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 433 )
                        {
                            UserDataHandler.getInstance().setConfigParam433( param.getParamValue() );
                            continue;
                        }

                        if ( param.getParamId() == 437 )
                        {
                            UserDataHandler.getInstance().setConfigParam437( param.getParamValue() );
                            continue;
                        }

                    }
                } catch( SSError sse )
                {    }

                // Runs after the loop even when it stopped early, so the caller gets the wallet ID
                // however many parameters were applied.
                deliverResult( serviceType, initModelVO, callback);

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // The processed error is kept in the inherited lastError field, so it stays
                // readable after this callback returns. deliverError receives it whatever its
                // type.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }

    /**
     * Ends the session on the server and then locally. The request body is an empty
     * LogoutModelDAO.
     */
    public void logout(Context context, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeLogout;
        final LogoutModelDAO requestModel   = new LogoutModelDAO();

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                // As in the other calls, onResult runs before local state is touched.
                onResult( serviceType, obj );

                try
                {
                    // Local state is cleared only after the server confirms. On error, the
                    // logged-in flag and token stay as they were. Both calls share one try, so if
                    // setLoggedIn throws, the token reset is skipped as well.
                    UserDataHandler.getInstance().setLoggedIn( false );
                    WalletSessionManager.getInstance2().setToken( null );

                } catch ( SSError sse ){ }

                // Unlike the other success paths, the response DAO goes straight to
                // callback.onSuccess, with no VO conversion and no deliverResult.
                callback.onSuccess(serviceType, obj );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // A failed logout leaves local session data untouched; only the error is recorded
                // and delivered.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }

    /**
     * Checks a referral code against a wallet. Only the wallet ID and referral code are copied
     * from the VO; any other fields it holds are not sent.
     */
    public void validateReferral(Context context, SSRegisterModelVO registerModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeValidateReferral;
        final RegisterModelDAO requestModel   = new RegisterModelDAO();

        requestModel.setWalletId( registerModelVO.getWalletId() );
        requestModel.setReferralCode( registerModelVO.getReferralCode() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                // The response is expected as a RegisterModelDAO, the same DAO type that was sent.
                RegisterModelDAO responseModel = (RegisterModelDAO) obj;
                SSRegisterModelVO registerModelVO  = new SSRegisterModelVO();

                // The returned VO is a new object, not the one passed in, so the caller sees only
                // the validated flag and wallet ID from the response.
                registerModelVO.setValidated( responseModel.isValidated() );
                registerModelVO.setWalletId( responseModel.getWalletId() );

                deliverResult( serviceType, registerModelVO, callback );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // Errors follow the shared pattern: handleError's result is stored in lastError,
                // then passed to deliverError.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }

    /**
     * Zeroes the daily counter in UserDataHandler when its stored date falls on an earlier
     * calendar day than now. The stored value must be epoch milliseconds as a decimal string. An
     * empty value leaves the counter alone. storeSessionData calls this each time a session is
     * stored.
     */
    public void resetDailyCounter()
    {
        // An SSError from UserDataHandler and a ParseException from the date round trip are both
        // swallowed, leaving the counter as it was.
        try
        {
            String strCounterDate = UserDataHandler.getInstance().getCounterDate();
            if ( !StringFormatUtil.isEmptyString( strCounterDate ) )
            {
                Date currentDate;
                Date counterDate;

                // Formatting to yyyy-MM-dd and parsing back cuts both instants to midnight in the
                // default time zone, so the comparison sees days, not times. Example: a counter
                // stamped at 23:50 and a check at 00:10 the next day give midnights one day apart,
                // so after() is true and the counter resets. Stamps of 00:10 and 23:50 on the same
                // day give equal midnights, and nothing changes.
                SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );

                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis( System.currentTimeMillis() );
                currentDate = dateFormat.parse(dateFormat.format(currentCalendar.getTime()));

                Calendar counterCalendar = Calendar.getInstance();
                // Long.parseLong throws NumberFormatException for non-numeric text. Neither catch
                // below handles it, so it reaches the caller, including storeSessionData, which
                // catches only SSError.
                counterCalendar.setTimeInMillis( Long.parseLong( strCounterDate ) );
                counterDate = dateFormat.parse(dateFormat.format(counterCalendar.getTime()));

                if ( assertionsDisabled || currentDate != null )
                {
                    // The test is strictly after. A counter date equal to today, or a later one,
                    // leaves the counter unchanged.
                    if( currentDate.after( counterDate ) )
                    {
                        UserDataHandler.getInstance().setDailyCounter( 0 );
                    }

                } else {
                    throw new AssertionError();
                }

            }

        } catch ( SSError sse )
        { }
        catch ( ParseException pe )
        { }

    }


    /**
     * Fetches an identity profile by transaction request ID, the same field that initialMyInfo
     * returns in its response. Nothing else from the passed VO is sent.
     */
    public void retrieveMyInfo(Context context, SSRegisterModelVO registerModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeRetrieveMyInfo;
        final RegisterModelDAO requestModel   = new RegisterModelDAO();

        requestModel.setTransactionRequestId( registerModelVO.getTransactionRequestId() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                RegisterModelDAO    responseModel       = (RegisterModelDAO) obj;
                SSRegisterModelVO   registerModelVO     = new SSRegisterModelVO();
                SSUserProfileVO     userProfile         = new SSUserProfileVO();
                SSAddressVO         residentialAddress  = new SSAddressVO();

                // The response must contain a user profile with an address, since both are
                // dereferenced without null checks. A missing one throws inside the success
                // callback before deliverResult runs, so the caller gets neither success nor
                // error.
                residentialAddress.setAddressLine1( responseModel.getUserProfile().getAddress().getAddressLine1() );
                residentialAddress.setAddressLine2( responseModel.getUserProfile().getAddress().getAddressLine2() );
                residentialAddress.setPostalCode( responseModel.getUserProfile().getAddress().getPostalCode() );
                residentialAddress.setCity( responseModel.getUserProfile().getAddress().getCity() );
                residentialAddress.setState( responseModel.getUserProfile().getAddress().getState() );

                userProfile.setAddress( residentialAddress );
                userProfile.setFullName( responseModel.getUserProfile().getFullName() );
                userProfile.setNickName( responseModel.getUserProfile().getNickName() );
                userProfile.setIdentificationNo( responseModel.getUserProfile().getIdentificationNo() );
                userProfile.setDateOfBirth( responseModel.getUserProfile().getDateOfBirth() );
                userProfile.setNationalityCountryCode( responseModel.getUserProfile().getNationalityCountryCode() );
                userProfile.setEmail( responseModel.getUserProfile().getEmail() );
                // The numeric gender ID becomes the enum through GenderType.fromId. Mobile number
                // and country code are not copied here, unlike in register's existing-user
                // mapping.
                userProfile.setGenderType( SSMobileWalletCoreEnumType.GenderType.fromId( responseModel.getUserProfile().getGenderTypeId() ) );

                registerModelVO.setUserProfile( userProfile );

                // The VO carries only the user profile; wallet ID and other registration fields
                // stay unset.
                deliverResult( serviceType, registerModelVO, callback );
            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // Handled like every other call: stored in lastError, then delivered.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }

    /**
     * Sends the wallet's biometric setting to the server and mirrors the server's answer locally.
     */
    public void confirmBiometric(Context context, SSLoginModelVO loginModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeConfirmBiometric;
        final LoginModelDAO requestModel   = new LoginModelDAO();

        requestModel.setWalletId( loginModelVO.getWalletId() );
        // getBiometricEnabled is passed through as is; no other login fields are sent.
        requestModel.setBiometricEnabled( loginModelVO.getBiometricEnabled() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                LoginModelDAO         responseModel   = (LoginModelDAO) obj;
                SSLoginModelVO        loginModelVO    = new SSLoginModelVO();

                loginModelVO.setWalletId( responseModel.getWalletId() );
                loginModelVO.setBiometricEnabled( responseModel.getBiometricEnabled() );

                try {
                    // The stored value comes from the response, not the request, so local state
                    // follows what the server accepted. An SSError here is ignored and the result
                    // is still delivered.
                    UserDataHandler.getInstance().setBiometricEnabled( responseModel.getBiometricEnabled() );
                }
                catch ( SSError sse )
                {
                }
                deliverResult( serviceType, loginModelVO, callback );
            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }

    /**
     * Registers a new CDCVM PIN hash for the wallet. The login type must be set on the VO, because
     * its ID is read without a null check.
     */
    public void updateCdcvm(Context context, SSLoginModelVO loginModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeUpdateCdcvm;
        final LoginModelDAO requestModel   = new LoginModelDAO();

        requestModel.setWalletId( loginModelVO.getWalletId() );
        requestModel.setCdcvmPinHash( loginModelVO.getCdcvmPinHash() );
        requestModel.setLoginTypeId( loginModelVO.getLoginType().getId() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                LoginModelDAO         responseModel   = (LoginModelDAO) obj;
                SSLoginModelVO        loginModelVO    = new SSLoginModelVO();

                loginModelVO.setWalletId( responseModel.getWalletId() );
                // The VO echoes the server's cdcvmUpdated value, but local state below is marked
                // updated whatever that value is.
                loginModelVO.setCdcvmUpdated( responseModel.getCdcvmUpdated() );

                try {

                    // All three flags are written in this order inside one try. An SSError after
                    // the first write leaves the later required flags unchanged.
                    UserDataHandler.getInstance().setCdcvmUpdated( true );
                    UserDataHandler.getInstance().setCdcvmUpdateRequired( false );
                    UserDataHandler.getInstance().setCdcvmResetRequired( false );

                }
                catch ( SSError sse )
                {
                }
                deliverResult( serviceType, loginModelVO, callback );
            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }


    /**
     * Authenticates with login ID, type, password, biometric flag and mobile country code. useAuth
     * decides the URL suffix when the request is mapped. The response's login mode decides whether
     * an OTP challenge or a stored session comes back.
     */
    public void login(Context context, SSLoginModelVO loginModelVO, final ServiceCallback callback, final boolean useAuth )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeLogin;
        final LoginModelDAO requestModel   = new LoginModelDAO();

        requestModel.setLoginId( loginModelVO.getLoginId() );
        // getLoginType() must be non-null, since its ID is read directly.
        requestModel.setLoginTypeId( loginModelVO.getLoginType().getId() );
        requestModel.setLoginPassword( loginModelVO.getLoginPassword() );
        requestModel.setBiometricEnabled( loginModelVO.getBiometricEnabled() );
        requestModel.setMobileNoCountryCode( loginModelVO.getMobileNoCountryCode() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {

                // useAuth is captured from the outer call and checked each time ServiceRequests
                // invokes map. The request body is the same either way.
                if ( useAuth )
                {
                    baseURL=baseURL + "/auth";    //Append URL with /auth
                }

                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                LoginModelDAO         responseModel   = (LoginModelDAO) obj;
                SSLoginModelVO        loginModelVO    = new SSLoginModelVO();

                // Login ID and type are taken from the response, so the caller sees the server's
                // values rather than what it sent.
                loginModelVO.setLoginId( responseModel.getLoginId() );
                loginModelVO.setLoginType( SSMobileWalletCoreEnumType.LoginType.fromId( responseModel.getLoginTypeId() ) );
                // The mode decides what else is filled in. Modes other than OTP, normal and
                // change-password return only login ID, type and mode.
                loginModelVO.setLoginMode( SSMobileWalletCoreEnumType.LoginMode.fromId( responseModel.getLoginMode() ) );

                if ( loginModelVO.getLoginMode() == SSMobileWalletCoreEnumType.LoginMode.LoginModeOTP )
                {
                    // An OTP-mode response without OTP data yields a VO whose OTP stays unset,
                    // rather than a failure.
                    if ( responseModel.getOtp() != null )
                    {
                        SSOtpVO otpVO = new SSOtpVO();
                        otpVO.setOtpPacNo( responseModel.getOtp().getOtpPacNo() );
                        otpVO.setOtpType( SSMobileWalletCoreEnumType.OtpType.fromId( responseModel.getOtp().getOtpTypeId() ) );
                        otpVO.setOtpMobileNo( responseModel.getOtp().getOtpMobileNo() );
                        otpVO.setOtpMobileNoCountryCode( responseModel.getOtp().getOtpMobileNoCountryCode() );
                        // Resend is allowed after 10000 ms, which is 10 seconds. register,
                        // forgotPassword and removeAccount use the same fixed value.
                        otpVO.setAllowResendTimerMilliseconds( 10000L );

                        loginModelVO.setOtp( otpVO );
                    }

                }
                else if (    loginModelVO.getLoginMode() == SSMobileWalletCoreEnumType.LoginMode.LoginModeNormal
                          || loginModelVO.getLoginMode() == SSMobileWalletCoreEnumType.LoginMode.LoginModeChangePassword )
                {
                    // Session data is stored before the VO is delivered, so when the callback
                    // runs, UserDataHandler already holds the wallet, profile and lists and is
                    // marked logged in. Without session data nothing is stored, but the wallet ID
                    // is still returned.
                    if ( responseModel.getUserSessionCreatedData() != null )
                    {
                        storeSessionData( responseModel.getWalletId(),
                                          responseModel.getLoginId(),
                                          responseModel.getLoginTypeId(),
                                          responseModel.getUserSessionCreatedData() );
                    }

                    loginModelVO.setWalletId( responseModel.getWalletId() );

                    try
                    {
                        // hasCdcvm is read after storeSessionData, so it reflects the state just
                        // stored. If the read throws, the setup-required value is simply not set.
                        loginModelVO.setCDCVMSetupRequired( !UserDataHandler.getInstance().hasCdcvm() );
                    }
                    catch( SSError sse )
                    {

                    }

                }

                deliverResult( serviceType, loginModelVO, callback );
            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {

                try
                {
                    // The attempted login ID and type are saved even though login failed, read
                    // from the request model captured by this callback. A throw from the first
                    // setter skips the second, and error delivery continues either way.
                    UserDataHandler.getInstance().setLoginId( requestModel.getLoginId() );
                    UserDataHandler.getInstance().setLoginTypeId( requestModel.getLoginTypeId() );
                }
                catch( SSError sse )
                {
                }

                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }

    /**
     * First registration step. It sends the login ID and type and, if a profile is given, only its
     * mobile number and country code. The server replies with an OTP challenge and, for a known
     * user, that user's profile.
     */
    public void register(Context context, final SSRegisterModelVO registerModelVO, final ServiceCallback callback)
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeRegister;
        final RegisterModelDAO requestModel   = new RegisterModelDAO();

        requestModel.setLoginId( registerModelVO.getLoginId() );
        // getLoginType() must be non-null, since its ID is read without a check.
        requestModel.setLoginTypeId( registerModelVO.getLoginType().getId() );

        if ( registerModelVO.getUserProfile() != null )
        {
            UserProfileDAO userProfileDAO = new UserProfileDAO();
            userProfileDAO.setMobileNo( registerModelVO.getUserProfile().getMobileNo() );
            userProfileDAO.setMobileNoCountryCode( registerModelVO.getUserProfile().getMobileNoCountryCode() );

            requestModel.setUserProfile( userProfileDAO );
        }

        ServiceRequests.sendRequestWithMapper(this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                RegisterModelDAO       responseModel     = (RegisterModelDAO) obj;
                SSRegisterModelVO      registerModelVO   = new SSRegisterModelVO();

                // The existing-user flag is always copied, even when no profile accompanies it.
                registerModelVO.setExistingUser( responseModel.isExistingUser() );

                // An OTP VO is built only when the response has one, with the same fixed 10000 ms
                // resend time as login.
                if ( responseModel.getOtp() != null )
                {
                    SSOtpVO otpVO = new SSOtpVO();
                    otpVO.setOtpPacNo( responseModel.getOtp().getOtpPacNo() );
                    otpVO.setOtpType( SSMobileWalletCoreEnumType.OtpType.fromId( responseModel.getOtp().getOtpTypeId() ) );
                    otpVO.setOtpMobileNo( responseModel.getOtp().getOtpMobileNo() );
                    otpVO.setOtpMobileNoCountryCode( responseModel.getOtp().getOtpMobileNoCountryCode() );
                    otpVO.setAllowResendTimerMilliseconds( 10000L );

                    registerModelVO.setOtp( otpVO );
                }

                // A profile is returned only for an existing user whose response includes one. A
                // new user, or a missing profile, leaves it unset in the VO.
                if ( responseModel.isExistingUser() && responseModel.getUserProfile() != null )
                {
                    SSUserProfileVO userProfileVO = new SSUserProfileVO();
                    userProfileVO.setMobileNo( responseModel.getUserProfile().getMobileNo() );
                    userProfileVO.setEmail( responseModel.getUserProfile().getEmail() );
                    userProfileVO.setFullName( responseModel.getUserProfile().getFullName() );
                    userProfileVO.setNickName( responseModel.getUserProfile().getNickName() );
                    userProfileVO.setIdentificationNo( responseModel.getUserProfile().getIdentificationNo() );
                    userProfileVO.setDateOfBirth( responseModel.getUserProfile().getDateOfBirth() );
                    userProfileVO.setNationalityCountryCode( responseModel.getUserProfile().getNationalityCountryCode() );
                    userProfileVO.setGenderType( SSMobileWalletCoreEnumType.GenderType.fromId( responseModel.getUserProfile().getGenderTypeId() ) );
                    userProfileVO.setMobileNoCountryCode( responseModel.getUserProfile().getMobileNoCountryCode() );

                    registerModelVO.setUserProfile( userProfileVO );
                }

                deliverResult( serviceType, registerModelVO, callback );
            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // Shared error path: stored in lastError, then handed to deliverError.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }


    /**
     * Second registration step. It sends the credentials, full profile, chosen card and OTP
     * answer, and on success stores the new session. The login type must be non-null, and when a
     * profile is given, so must its profile and identification types, because their IDs are read
     * without checks.
     */
    public void registerContinue(Context context, final SSRegisterModelVO registerModelVO, final ServiceCallback callback, final boolean useAuth)
    {
        this.context            = context;

        ServiceType serviceType                     = ServiceType.ServiceTypeRegisterContinue;
        final RegisterModelDAO requestModel         = new RegisterModelDAO();
        // Created on every call, but attached to the request only when the VO names a selected
        // card.
        final WalletCardDAO    requestWalletCardDAO = new WalletCardDAO();
        final UserProfileDAO   requestUserProfile   = new UserProfileDAO();


        requestModel.setLoginId( registerModelVO.getLoginId() );
        requestModel.setLoginTypeId( registerModelVO.getLoginType().getId() );
        requestModel.setLoginPassword( registerModelVO.getLoginPassword() );
        requestModel.setValidated( registerModelVO.isValidated() );

        // Without a profile, the request carries none. Each optional part inside is converted only
        // when present.
        if ( registerModelVO.getUserProfile() != null )
        {

            // The delivery address is copied field by field into a new AddressDAO.
            if ( registerModelVO.getUserProfile().getDeliveryAddress() != null )
            {
                AddressDAO deliveryAddress = new AddressDAO();


                deliveryAddress.setAddressLine1( registerModelVO.getUserProfile().getDeliveryAddress().getAddressLine1() );
                deliveryAddress.setAddressLine2( registerModelVO.getUserProfile().getDeliveryAddress().getAddressLine2() );
                deliveryAddress.setPostalCode( registerModelVO.getUserProfile().getDeliveryAddress().getPostalCode() );
                deliveryAddress.setState( registerModelVO.getUserProfile().getDeliveryAddress().getState() );
                deliveryAddress.setCity( registerModelVO.getUserProfile().getDeliveryAddress().getCity() );

                requestUserProfile.setDeliveryAddress( deliveryAddress );
            }


            if ( registerModelVO.getUserProfile().getResidentialAddress() != null )
            {
                // The residential address is passed through as the VO holds it, unlike the
                // delivery address above.
                requestUserProfile.setResidentialAddress( registerModelVO.getUserProfile().getResidentialAddress() );
            }

            requestUserProfile.setProfileTypeId( registerModelVO.getUserProfile().getProfileType().getId() );
            requestUserProfile.setMobileNo( registerModelVO.getUserProfile().getMobileNo() );
            requestUserProfile.setMobileNoCountryCode( registerModelVO.getUserProfile().getMobileNoCountryCode() );
            requestUserProfile.setIdentificationNo( registerModelVO.getUserProfile().getIdentificationNo() );
            requestUserProfile.setEmail( registerModelVO.getUserProfile().getEmail() );
            requestUserProfile.setFullName( registerModelVO.getUserProfile().getFullName() );
            requestUserProfile.setNickName( registerModelVO.getUserProfile().getNickName() );
            requestUserProfile.setIdentificationImage( registerModelVO.getUserProfile().getIdentificationImage() );
            requestUserProfile.setIdentificationImageAlt( registerModelVO.getUserProfile().getIdentificationImageAlt() );
            requestUserProfile.setIdentificationTypeId( registerModelVO.getUserProfile().getIdentificationType().getId() );
            requestUserProfile.setNationalityCountryCode( registerModelVO.getUserProfile().getNationalityCountryCode() );
            requestUserProfile.setProfileTypeId( registerModelVO.getUserProfile().getProfileType().getId() );
            requestUserProfile.setDateOfBirth( registerModelVO.getUserProfile().getDateOfBirth() );

            // When biometric identification is present, its biometric type must be set, since the
            // type's ID is read directly.
            if ( registerModelVO.getUserProfile().getBiometricIdentification() != null )
            {
                BiometricIdentificationDAO biometricIdentification = new BiometricIdentificationDAO();

                biometricIdentification.setBiometricTypeId( registerModelVO.getUserProfile().getBiometricIdentification().getBiometricType().getId() );
                biometricIdentification.setBiometricValue( registerModelVO.getUserProfile().getBiometricIdentification().getBiometricValue() );

                requestUserProfile.setBiometricIdentification( biometricIdentification );
            }

            // Occupation is converted only when present; its three fields are copied as is.
            if ( registerModelVO.getUserProfile().getOccupation() != null )
            {
                OccupationDAO occupation = new OccupationDAO();

                occupation.setIndustryTypeId( registerModelVO.getUserProfile().getOccupation().getIndustryTypeId() );
                occupation.setOccupationTypeId( registerModelVO.getUserProfile().getOccupation().getOccupationTypeId() );
                occupation.setIndustryValue( registerModelVO.getUserProfile().getOccupation().getIndustryValue() );

                requestUserProfile.setOccupation( occupation );
            }

            requestModel.setUserProfile( requestUserProfile );
        }

        if ( registerModelVO.getSelectedWalletCard() != null )
        {
            // Only the card name is copied from the selected card.
            requestWalletCardDAO.setCardName( registerModelVO.getSelectedWalletCard().getCardName() );

            requestModel.setSelectedWalletCard( requestWalletCardDAO );
        }

        // When an OTP is supplied, its type must be non-null. The type ID, PAC number and entered
        // value are sent.
        if ( registerModelVO.getOtp() != null )
        {
            OtpDAO requestOTP = new OtpDAO();

            requestOTP.setOtpTypeId( registerModelVO.getOtp().getOtpType().getId() );
            requestOTP.setOtpPacNo( registerModelVO.getOtp().getOtpPacNo() );
            requestOTP.setOtpValue( registerModelVO.getOtp().getOtpValue() );

            requestModel.setOtp( requestOTP );
        }

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                // useAuth only changes the URL; the request body built above is the same either
                // way.
                if ( useAuth )
                {
                    baseURL=baseURL + "/auth";    //Append URL with /auth
                }

                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                RegisterModelDAO       responseModel     = (RegisterModelDAO) obj;
                SSRegisterModelVO      registerModelVO   = new SSRegisterModelVO();

                // Identity fields come back from the server's response, not from the VO the caller
                // passed in.
                registerModelVO.setLoginId( responseModel.getLoginId() );
                registerModelVO.setLoginType( SSMobileWalletCoreEnumType.LoginType.fromId( responseModel.getLoginTypeId() ) );
                registerModelVO.setWalletId( responseModel.getWalletId() );
                // Always true after this step, whatever the response holds, unlike login, which
                // derives the value from hasCdcvm.
                registerModelVO.setCDCVMSetupRequired( true );

                if ( responseModel.getUserSessionCreatedData() != null )
                {
                    // The session is stored before onRegistrationCompleted, so that call runs with
                    // the new wallet, profile and logged-in flag already in UserDataHandler.
                    // Without session data neither happens, and only the IDs are returned.
                    storeSessionData( responseModel.getWalletId(),
                                      responseModel.getLoginId(),
                                      responseModel.getLoginTypeId(),
                                      responseModel.getUserSessionCreatedData() );

                    UserDataHandler.getInstance().onRegistrationCompleted();

                }

                deliverResult( serviceType, registerModelVO, callback );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }


    /**
     * Requests gateway URLs and a transaction request ID using an empty RegisterModelDAO. The
     * returned ID is the value that retrieveMyInfo sends.
     */
    public void initialMyInfo(Context context, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeInitialMyInfo;
        final RegisterModelDAO requestModel   = new RegisterModelDAO();

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                RegisterModelDAO       responseModel    = (RegisterModelDAO) obj;
                SSRegisterModelVO      registerModelVO  = new SSRegisterModelVO();

                registerModelVO.setGatewayBaseUrl( responseModel.getGatewayBaseUrl() );
                registerModelVO.setGatewayRequestUrl( responseModel.getGatewayRequestUrl() );
                registerModelVO.setTransactionRequestId( responseModel.getTransactionRequestId() );

                // Delivered straight through callback.onSuccess instead of deliverResult, unlike
                // the other calls that return a VO.
                callback.onSuccess( serviceType, registerModelVO );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }


    /**
     * Starts a password reset by identity. It sends the login ID and type and, when a profile is
     * given, its mobile number, email, identification and nationality. The identification type
     * must be set whenever a profile is present.
     */
    public void forgotPassword(Context context, SSForgotPasswordModelVO forgotPasswordModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeForgotPassword;
        final RegisterModelDAO requestModel   = new RegisterModelDAO();

        requestModel.setLoginId( forgotPasswordModelVO.getLoginId() );
        requestModel.setLoginTypeId( forgotPasswordModelVO.getLoginType().getId() );

        if ( forgotPasswordModelVO.getUserProfile() != null )
        {
            UserProfileDAO userProfileDAO = new UserProfileDAO();
            userProfileDAO.setMobileNo( forgotPasswordModelVO.getUserProfile().getMobileNo() );
            userProfileDAO.setMobileNoCountryCode( forgotPasswordModelVO.getUserProfile().getMobileNoCountryCode() );
            userProfileDAO.setEmail( forgotPasswordModelVO.getUserProfile().getEmail() );
            userProfileDAO.setIdentificationNo( forgotPasswordModelVO.getUserProfile().getIdentificationNo() );
            userProfileDAO.setIdentificationTypeId( forgotPasswordModelVO.getUserProfile().getIdentificationType().getId() );
            userProfileDAO.setNationalityCountryCode( forgotPasswordModelVO.getUserProfile().getNationalityCountryCode() );

            requestModel.setUserProfile( userProfileDAO );
        }

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                RegisterModelDAO responseModel     = (RegisterModelDAO) obj;
                SSRegisterModelVO registerModelVO  = new SSRegisterModelVO();

                // The reply is returned in an SSRegisterModelVO, not a forgot-password VO, and
                // holds only the OTP when the server sends one.
                if ( responseModel.getOtp() != null )
                {
                    SSOtpVO otpVO = new SSOtpVO();
                    otpVO.setOtpPacNo( responseModel.getOtp().getOtpPacNo() );
                    otpVO.setOtpType( SSMobileWalletCoreEnumType.OtpType.fromId( responseModel.getOtp().getOtpTypeId() ) );
                    otpVO.setOtpMobileNo( responseModel.getOtp().getOtpMobileNo() );
                    otpVO.setOtpMobileNoCountryCode( responseModel.getOtp().getOtpMobileNoCountryCode() );
                    otpVO.setAllowResendTimerMilliseconds( 10000L );
                    registerModelVO.setOtp( otpVO );
                }

                deliverResult( serviceType, registerModelVO, callback );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                // Processed like every other error here: stored in lastError and delivered.
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }

    /**
     * Changes or resets the password. It sends the wallet, the login identity, the old and new
     * passwords, the reset flag and an optional OTP answer.
     */
    public void changePassword(Context context, final SSChangePasswordModelVO changePasswordModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType = ServiceType.ServiceTypeChangePassword;
        final ChangePasswordModelDAO requestModel   = new ChangePasswordModelDAO();

        requestModel.setWalletId( changePasswordModelVO.getWalletId() );
        requestModel.setLoginId( changePasswordModelVO.getLoginId() );
        requestModel.setLoginTypeId( changePasswordModelVO.getLoginType().getId() );
        requestModel.setLoginPassword( changePasswordModelVO.getLoginPassword() );
        requestModel.setLoginPasswordNew( changePasswordModelVO.getLoginPasswordNew() );
        requestModel.setResetPassword( changePasswordModelVO.isResetPassword() );

        // The OTP is optional, but when present its type must be non-null.
        if ( changePasswordModelVO.getOtp() != null )
        {
            OtpDAO requestOTP = new OtpDAO();

            requestOTP.setOtpTypeId( changePasswordModelVO.getOtp().getOtpType().getId() );
            requestOTP.setOtpPacNo( changePasswordModelVO.getOtp().getOtpPacNo() );
            requestOTP.setOtpValue( changePasswordModelVO.getOtp().getOtpValue() );

            requestModel.setOtp( requestOTP );

        }

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {

                // The caller's reset flag is read when map runs and picks the path suffix, so one
                // service type reaches two different endpoints depending on that flag.
                if ( changePasswordModelVO.isResetPassword() )
                {
                    baseURL=baseURL + "/xauth";    //Append URL with /xauth
                }
                else
                {
                    baseURL=baseURL + "/auth";    //Append URL with /auth
                }

                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                ChangePasswordModelDAO      responseModel                   = (ChangePasswordModelDAO) obj;
                SSChangePasswordModelVO     changePasswordModelVO = new SSChangePasswordModelVO();

                // When the server flags a device switch, local authentication data is cleared
                // before the result is delivered. A failure is logged with its code and does not
                // stop delivery.
                if ( responseModel.isSwitchDevice() )
                {
                    try
                    {
                        UserDataHandler.getInstance().switchDeviceClearUserAuthenticationData();
                    }
                    catch ( SSError sse )
                    {
                        WalletSdkRuntime.getLogger().error( "switchDeviceClearUserAuthenticationData error :: "+sse.getCode() );
                    }
                }

                changePasswordModelVO.setWalletId( responseModel.getWalletId() );
                // The reset flag, login ID and login type are all echoed from the response.
                changePasswordModelVO.setResetPassword( responseModel.isResetPassword() );
                changePasswordModelVO.setLoginId( responseModel.getLoginId() );
                changePasswordModelVO.setLoginType( SSMobileWalletCoreEnumType.LoginType.fromId( responseModel.getLoginTypeId() ) );

                deliverResult( serviceType, changePasswordModelVO, callback );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );
    }

    /**
     * Requests account removal for a wallet. The server answers with an OTP challenge, which the
     * caller receives in the VO.
     */
    public void removeAccount(Context context, SSLoginModelVO loginModelVO, final ServiceCallback callback )
    {
        this.context            = context;

        ServiceType serviceType                 = ServiceType.ServiceTypeAccRemoval;
        final LoginModelDAO requestModel        = new LoginModelDAO();

        requestModel.setWalletId( loginModelVO.getWalletId() );

        ServiceRequests.sendRequestWithMapper( this.context, serviceType, requestModel, new ServiceResponseMapper()
        {
            @Override
            public String map(ServiceType serviceType, String baseURL, String nodeName )
            {
                return forwardRequest( serviceType, baseURL, nodeName, callback );
            }
        }, new wallet.service.ServiceCallback()
        {
            @Override
            public void onSuccess(ServiceType serviceType, Object obj )
            {
                onResult( serviceType, obj );

                LoginModelDAO  responseModel    = (LoginModelDAO) obj;
                SSLoginModelVO loginModelVO     = new SSLoginModelVO();

                loginModelVO.setWalletId( responseModel.getWalletId() );

                // The OTP is mapped without a null check, so this path relies on the response
                // always including one, unlike login, register and forgotPassword, which test for
                // it first.
                OtpDAO  otpDAO  = responseModel.getOtp();
                SSOtpVO otpVO   = new SSOtpVO();

                otpVO.setOtpPacNo( otpDAO.getOtpPacNo() );
                otpVO.setOtpType( SSMobileWalletCoreEnumType.OtpType.fromId( otpDAO.getOtpTypeId() ) );
                otpVO.setOtpMobileNo( otpDAO.getOtpMobileNo() );
                otpVO.setOtpMobileNoCountryCode( otpDAO.getOtpMobileNoCountryCode() );
                otpVO.setAllowResendTimerMilliseconds( 10000L );

                loginModelVO.setOtp( otpVO );

                deliverResult( serviceType, loginModelVO, callback );

            }

            @Override
            public void onError(ServiceType serviceType, SSError error )
            {
                lastError = handleError( serviceType, error, callback );

                if ( lastError.getType() == SSErrorType.SSErrorTypeBusiness )
                {
                    deliverError(serviceType, lastError, callback);
                }
                else
                {
                    deliverError(serviceType, lastError, callback);
                }
            }
        } );

    }

    /**
     * Copies a newly created session into UserDataHandler: identifiers, profile, lists,
     * certificates and flags. It then marks the user logged in, records the app unique name and
     * resets a stale daily counter. The login and registerContinue success paths call it.
     */
    public void storeSessionData(   String walletId,
                                    String loginId,
                                    int loginTypeId,
                                    UserSessionCreatedDataDAO userSessionCreateDataDAO )
    {
        try
        {
            // All writes share one try. An SSError from any setter skips every later step,
            // including setLoggedIn(true), so a partial store does not mark the user logged in.
            UserDataHandler.getInstance().setWalletId( walletId );
            UserDataHandler.getInstance().setLoginId( loginId );
            UserDataHandler.getInstance().setLoginTypeId( loginTypeId);

            //Store UserProfile
            UserDataHandler.getInstance().setUserProfile( userSessionCreateDataDAO.getUserProfile() );

            //Store Withdrawal Bank List
            UserDataHandler.getInstance().setWithdrawalBankList( userSessionCreateDataDAO.getWithdrawalBankList() );

            //Store TopUp Method List
            UserDataHandler.getInstance().setTopUpMethodList( userSessionCreateDataDAO.getTopUpMethodList() );

            //Store Parameter List
            UserDataHandler.getInstance().setParameterList(userSessionCreateDataDAO.getParameterList() );

            //Store BillPayment List
            UserDataHandler.getInstance().setBillPaymentList( userSessionCreateDataDAO.getBillPaymentList() );

            //Store Supplementary Profile List
            UserDataHandler.getInstance().setSupplementaryProfileList(userSessionCreateDataDAO.getSupplementaryProfileList() );

            //Store PreAuth Method List
            UserDataHandler.getInstance().setPreAuthMethodList( userSessionCreateDataDAO.getPreAuthMethodList() );

            //Store User Certificate
            UserDataHandler.getInstance().setUserCertificate( userSessionCreateDataDAO.getUserCertificate() );

            //Store User PIN Certificate
            UserDataHandler.getInstance().setUserPinCertificate( userSessionCreateDataDAO.getUserPinCertificate() );

            //Store Gateway Bank List
            UserDataHandler.getInstance().setGatewayBankList( userSessionCreateDataDAO.getGatewayBankList() );

            //Store Currency Format List
            UserDataHandler.getInstance().setCurrencyFormatList( userSessionCreateDataDAO.getCurrencyFormatList() );

            //Store issue new card List
            UserDataHandler.getInstance().setIssueNewCardList( userSessionCreateDataDAO.getIssueNewCardList() );

            //Store whether to show the Enable OOB screen
            UserDataHandler.getInstance().setShowEnableOobScreen( userSessionCreateDataDAO.getShowEnableOobScreen() );

            // Set only after every list, certificate and flag above has been stored, so this
            // method never raises the logged-in flag over a partial session.
            UserDataHandler.getInstance().setLoggedIn( true );
            // The app unique name comes from the SDK session config, not from the server response.
            UserDataHandler.getInstance().setAppUniqueName( WalletSession.getInstance().getConfig().getAppUniqueName() );

            // Runs last. A stored counter date from an earlier day zeroes the daily counter, while
            // a missing date leaves it alone.
            resetDailyCounter();

        } catch ( SSError sse )
        { }
    }

    /**
     * Turns a pipe-separated list of numeric feature IDs into a TransactionFeatureSupportedDAO and
     * stores it. A new DAO is built on each call, so flags from an earlier init are not carried
     * over. An empty value stores a DAO on which no flag has been set here.
     */
    private void applyTransactionFeatures( String   strTransactionFeatures ) throws SSError
    {
        TransactionFeatureSupportedDAO transactionFeatureSupported =  new TransactionFeatureSupportedDAO();
        if ( !StringFormatUtil.isEmptyString(strTransactionFeatures ) )
        {
            // The pipe is escaped because split takes a regex; unescaped, it would split between
            // every character. Example: three IDs joined by two pipes give three elements, each
            // parsed with Integer.parseInt. Trailing empty elements are dropped by split.
            String transactionFeatureList[] = strTransactionFeatures.split( "\\|" );

            for ( String featureId : transactionFeatureList )
            {
                // A non-numeric element, including the empty one left by a leading or doubled
                // pipe, makes parseInt throw NumberFormatException. This method does not catch it.
                TransactionFeatureType transactionFeatureType = TransactionFeatureType.fromId( Integer.parseInt( featureId ) );
                // Enum values without a case set nothing, and a repeated ID just sets the same
                // flag again.
                switch ( transactionFeatureType )
                {
                    case TransactionFeatureTypeP2P:
                        transactionFeatureSupported.setP2PSupported( true );
                        break;
                    case TransactionFeatureTypeRewardPoints:
                        transactionFeatureSupported.setRewardPointsSupported( true );
                        break;
                    case TransactionFeatureTypeSpendingInAppPurchase:
                        transactionFeatureSupported.setSpendingInAppPurchaseSupported( true );
                        break;
                    case TransactionFeatureTypeSpendingPassthrough:
                        transactionFeatureSupported.setSpendingPassthroughSupported( true );
                        break;
                    case TransactionFeatureTypeSpendingQRCustomerPresented:
                        transactionFeatureSupported.setSpendingQRCustomerPresentedSupported( true );
                        break;
                    case TransactionFeatureTypeSpendingQRMerchantPresented:
                        transactionFeatureSupported.setSpendingQRMerchantPresentedSupported( true );
                        break;
                    case TransactionFeatureTypeTopUp:
                        transactionFeatureSupported.setTopUpSupported( true );
                        break;
                    // Both specific top-up types also set the general top-up flag, so
                    // TopUpSupported is true when any of the three top-up IDs appears.
                    case TransactionFeatureTypeTopUpIPay88:
                        transactionFeatureSupported.setTopUpSupported( true );
                        transactionFeatureSupported.setTopUpIPay88Supported( true );
                        break;
                    case TransactionFeatureTypeTopUpEcom:
                        transactionFeatureSupported.setTopUpSupported( true );
                        transactionFeatureSupported.setTopUpEcomSupported( true );
                        break;
                    case TransactionFeatureTypeWithdrawal:
                        transactionFeatureSupported.setWithdrawalSupported( true );
                        break;
                    case TransactionFeatureTypeEcommerce:
                        transactionFeatureSupported.setEcommerceSupported( true );
                        break;
                    case TransactionFeatureTypeBindCard:
                        transactionFeatureSupported.setBindCardSupported( true );
                        break;
                    case TransactionFeatureTypeBillPayment:
                        transactionFeatureSupported.setBillPaymentSupported( true );
                        break;
                    case TransactionFeatureTypeTopUpPhysicalCard:
                        transactionFeatureSupported.setTopUpPhysicalCardSupported( true );
                        break;
                    case TransactionFeatureTypePreAuthCapture:
                        transactionFeatureSupported.setPreAuthSupported( true );
                        break;
                    case TransactionFeatureTypeHigherLimit:
                        transactionFeatureSupported.setHigherLimitSupported( true );
                        break;
                    case TransactionFeatureTypeSplitBill:
                        transactionFeatureSupported.setSplitBillSupported( true );
                        break;
                    case TransactionFeatureTypePremiumCard:
                        transactionFeatureSupported.setPremiumCardSupported( true );
                        break;
                    case TransactionFeatureTypeVisa:
                        transactionFeatureSupported.setVisaSupported( true );
                        break;
                    case TransactionFeatureTypeDuitNow:
                        transactionFeatureSupported.setDuitNowSupported( true );
                        break;
                }
            }
        }

        // Stored even when the list was empty, replacing whatever feature set an earlier call
        // left.
        UserDataHandler.getInstance().setTransactionFeatureSupported( transactionFeatureSupported );
    }
}
