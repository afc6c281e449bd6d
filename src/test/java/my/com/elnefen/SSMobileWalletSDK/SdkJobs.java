package my.com.elnefen.SSMobileWalletSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;

import com.TELSALIO.payandgo.internal.model.ServiceModel;
import com.TELSALIO.payandgo.internal.model.vo.ApplicationVO;
import com.TELSALIO.payandgo.internal.model.vo.EnvironmentVO;
import com.TELSALIO.payandgo.internal.model.vo.ServiceVO;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IdentificationType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.LoginType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import walletbackend.WalletBackend;

/**
 * Test helper for the SDK's jobs: starts the wallet backend stand-in, initialises the SDK and the
 * wallet against it from an activity (the app's activity, as MainActivity sets it), and makes
 * listeners that forward every request to the app's ServiceModel (as MainActivity's do) and queue every callback, which {@link #await} waits for.
 */
final class SdkJobs
{
    /**
     * There is one backend per instance, and every test builds its own SdkJobs.
     */
    final WalletBackend backend = new WalletBackend(null);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EnvironmentVO environment = new EnvironmentVO();
    /**
     * Callbacks are kept in arrival order. Every callback a job raises must be awaited, or the
     * next await receives it instead.
     */
    private final Deque<Object[]> callbacks = new ArrayDeque<>();

    SdkJobs() throws Exception
    {
        // The backend must be running before its address goes into the environment.
        backend.start();
        ApplicationVO.getInstance().setActivity(activity);
        environment.setServerIp(backend.address());
        environment.setPmk("YOUR_PMK");
        environment.setPartnerId("YOUR_PARTNER_ID");
        SSConfigVO config = new SSConfigVO();
        config.setApplicationContext(activity.getApplicationContext());
        config.setAppUniqueName("com.TELSALIO.payandgo");
        config.setApplicationLocale("en");
        // The SDK init answers through the listener like any job, so it is awaited before any test
        // step.
        SSMobileWalletSdk.initializeSdk(config, listener(SSWalletSdkListener.class));
        await("onResponseCompleted");
    }

    /** The wallet init that login and registration follow. */
    void init() throws Exception
    {
        // This runs before every login and registration, so a second registration runs on a fresh
        // wallet init.
        SSMobileWalletSdk.performInit(activity, "YOUR_PMK", null, listener(SSWalletSdkListener.class));
        await("onResponseCompleted");
    }

    /** Registers the mobile number with the name and password (its OTP validated); the wallet id. */
    String register(String mobileNo, String fullName, String password) throws Exception
    {
        return register(mobileNo, fullName, password, ProfileType.ProfileTypePersonal);
    }

    /** Registers a wallet of that profile type; the wallet id. */
    String register(String mobileNo, String fullName, String password, ProfileType profileType) throws Exception
    {
        init();
        SSRegisterModelVO register = new SSRegisterModelVO();
        register.setUserProfile(profile(mobileNo));
        SSMobileWalletSdk.performRegister(activity, register, listener(SSWalletSdkRegistrationListener.class));
        // The OTP is read from the backend after the request that sent it, so lastOtp belongs to
        // this registration.
        validateOtp(await("shouldPerformOTPValidation"), backend.lastOtp());
        await("onResponseCompleted");
        // The second step takes a fresh model carrying the password, name, profile type and
        // identification.
        SSRegisterModelVO registerContinue = new SSRegisterModelVO();
        registerContinue.setLoginPassword(password);
        registerContinue.setUserProfile(profile(mobileNo));
        registerContinue.getUserProfile().setFullName(fullName);
        registerContinue.getUserProfile().setProfileType(profileType);
        registerContinue.getUserProfile().setIdentificationType(IdentificationType.IdentificationTypeNRIC);
        // The identification number ends in the last five digits of the mobile number. For
        // example, 123456789 gives 900131156789 and 198765432 gives 900131165432.
        registerContinue.getUserProfile().setIdentificationNo("9001311" + mobileNo.substring(mobileNo.length() - 5));
        SSDesignVO design = new SSDesignVO();
        design.setParentActivity(activity);
        SSMobileWalletSdk.performRegisterContinue(activity, registerContinue, design, listener(SSWalletSdkRegistrationListener.class));
        return this.<SSResponseVO>await("onResponseCompleted").getWalletId();
    }

    /** Password login after a wallet init; the callback's argument (the login model or the error). */
    <T> T login(String mobileNo, String password) throws Exception
    {
        init();
        SSLoginModelVO login = new SSLoginModelVO();
        login.setLoginId(mobileNo);
        login.setLoginType(LoginType.LoginTypeMobileNo);
        login.setMobileNoCountryCode("MY");
        login.setLoginPassword(password);
        SSMobileWalletSdk.performLogin(activity, login, listener(SSWalletSdkLoginListener.class));
        // Null accepts whichever callback comes next, so a failed login returns the SSError
        // instead of failing the test.
        return await(null);
    }

    /** Validates the OTP the SDK asked for with the given value. */
    void validateOtp(SSOtpModelVO otp, String value) throws Exception
    {
        otp.getOtp().setOtpValue(value);
        SSMobileWalletSdk.performOTPValidation(activity, otp, listener(SSWalletSdkListener.class));
    }

    static SSUserProfileVO profile(String mobileNo)
    {
        SSUserProfileVO profile = new SSUserProfileVO();
        profile.setMobileNo(mobileNo);
        profile.setMobileNoCountryCode("MY");
        return profile;
    }

    /** A listener of the type: requests go to ServiceModel, callbacks to the queue. */
    <T> T listener(Class<T> type)
    {
        // One handler serves every listener interface through a dynamic proxy.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            // Object methods are answered here rather than queued. The proxy compares by identity,
            // hashes to 0 and prints as its type name.
            if (method.getDeclaringClass() == Object.class)
            {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            // An onSubmit call asks the app to send a request. The first two arguments go to
            // ServiceModel and its payload is returned. An SSError hands null back to the SDK
            // instead of throwing.
            if (method.getName().startsWith("onSubmit"))
            {
                try
                {
                    return ((ServiceVO) ServiceModel.getInstance().performInitService((String) args[0], (String) args[1], environment)).getPayload();
                }
                catch (SSError e)
                {
                    return null;
                }
            }
            // The queue is shared with await, and both touch it only under its lock.
            synchronized (callbacks)
            {
                // Only the first argument is kept, and a callback without arguments queues null.
                callbacks.add(new Object[] {method.getName(), args == null ? null : args[0]});
            }
            return null;
        }));
    }

    /**
     * Idles the main looper until the next callback (an SDK error alert is confirmed, as a person
     * would) and returns its argument; fails if it is not the one named (null: any).
     */
    @SuppressWarnings("unchecked")
    <T> T await(String callback) throws Exception
    {
        // This waits up to 30 s in 20 ms steps, so background work can finish between looper runs.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20))
        {
            // The SDK's main-thread work runs only when the looper is idled.
            ShadowLooper.idleMainLooper();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // isShowing stops an already confirmed dialog, which is still the latest, from being
            // clicked again.
            if (alert != null && alert.isShowing())
            {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            synchronized (callbacks)
            {
                Object[] next = callbacks.poll();
                if (next != null)
                {
                    // The callback's argument is the failure message, so an unexpected onError
                    // shows its error. When callback is null, any name matches.
                    assertEquals(String.valueOf(next[1]), callback == null ? next[0] : callback, next[0]);
                    return (T) next[1];
                }
            }
        }
        // This is reached only if no callback arrived, and the return after fail is never used.
        fail("no " + callback + " within 30 s");
        return null;
    }

    /** The code of the error the next callback reports. */
    String error() throws Exception
    {
        // This fails unless the next callback is onError.
        return this.<SSError>await("onError").getCode();
    }
}
