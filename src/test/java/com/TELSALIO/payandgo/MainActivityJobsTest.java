/*
 * Runs app jobs through the handlers MainActivity registers on its Flutter engine, called directly
 * with a MethodCall built from key/value pairs. Before each test a WalletBackend is started, the
 * app's SERVER_IP preference is pointed at it, and the activity is built through the full
 * Robolectric lifecycle; after the test this is undone in reverse. The wallet() helper pumps the
 * main looper, presses OK on any alert, and collects the listener's log lines until an outcome
 * appears. The flow helpers stack as init, then register, then validate, then onboard, each
 * asserting that the step before it completed.
 */
package com.TELSALIO.payandgo;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import walletbackend.WalletBackend;

/**
 * App jobs through MainActivity's method channels, called as the Dart side (the host driver)
 * calls them, against a wallet backend stand-in started for each test; then the app's rules the
 * jobs rest on. Outcomes are what the app's listeners log, its preferences and its printed output.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    /**
     * call() looks up handlers under these two names, so they must equal the names MainActivity
     * registers.
     */
    private static final String MAIN = "com.TELSALIO.payandgo/main";
    private static final String WALLET = "com.TELSALIO.payandgo/FPWallet";
    /**
     * This is the mobile number every flow registers with; the login test uses 987654321 as a
     * number the server does not know.
     */
    private static final String MOBILE = "123456789";
    /**
     * Upper bound on each wallet() wait. With a 20 ms sleep per pass, that allows roughly 1500
     * polls.
     */
    private static final long TIMEOUT_MS = 30000;

    private WalletBackend backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() throws IOException {
        backend = new WalletBackend(null);
        backend.start();
        // commit() writes the preference synchronously, so the address is stored before setup()
        // builds the activity that reads it.
        preferences().edit().putString("SERVER_IP", backend.address()).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        // The activity is torn down before the backend stops, so no job is still talking to a
        // stopped server during teardown.
        controller.pause().stop().destroy();
        backend.stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void startSetsUpTheEnvironmentAndBothChannels() {
        // An unknown method answers notImplemented on both channels, which shows that each channel
        // has a handler installed.
        assertEquals("notImplemented", call(MAIN, "unknown"));
        assertEquals("notImplemented", call(WALLET, "unknown"));
        // PARTNER_ID is not set by this test, so the value must come from the activity's setup.
        assertEquals("YOUR_PARTNER_ID", preferences().getString("PARTNER_ID", null));
    }

    @Test
    public void placeOrderRepliesAtOnceAndThePayResultIsUnpaid() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is redirected because the pay result is printed rather than returned. The finally
        // block restores System.out even when the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("Request Sent", call(MAIN, "spayPlaceOrder", "dataString", "{\"orderNo\": \"ORDER-1\", \"amount\": \"10.00\"}"));
            // Idling runs the work the app posted to the main looper, so the pay result is printed
            // before output is restored.
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(out);
        }
        assertThat(printed.toString(), allOf(containsString("Return flag.. FAIL"), containsString("Return status.. UNPAID")));
    }

    @Test
    public void initializeSdkCompletes() {
        assertThat(wallet("initializeSdk", "initializeSdk", "appUniqueName", "com.TELSALIO.payandgo", "selectedLocale", "en"),
                containsString("onResponseCompleted"));
    }

    @Test
    public void initFpWalletCompletesAgainstTheServer() {
        // initializeSdk must complete before performInit; the init() helper asserts both steps in
        // this order.
        wallet("initializeSdk", "initializeSdk");
        assertThat(wallet("performInitFpWallet", "performInit"), containsString("onResponseCompleted"));
    }

    @Test
    public void registerHandsTheAppTheOtpTheServerIssued() {
        String outcome = register();
        assertThat(outcome, containsString("shouldPerformOTPValidation - "));
        // The PAC quoted in the outcome must be the last one the backend issued, and the OTP type
        // must be the registration type.
        assertThat(outcome, allOf(containsString("\"otpPacNo\": \"" + backend.lastPac() + "\""), containsString("OtpTypeRegistration")));
    }

    @Test
    public void otpValidationAcceptsTheIssuedOtpOnly() {
        register();
        // Appending a digit makes a different code (for example "123456" becomes "1234560"), which
        // must be refused. The real code is then still accepted.
        assertThat(validate(backend.lastOtp() + "0", backend.lastPac()), containsString("onError"));
        assertThat(validate(backend.lastOtp(), backend.lastPac()), containsString("onResponseCompleted"));
    }

    @Test
    public void registerContinueStoresTheWalletTheServerCreated() {
        onboard();
        String walletId = preferences().getString("WALLET_ID", null);
        // The backend's log must contain a line that names the wallet id the app stored and the
        // registered mobile number.
        assertThat(backend.log(0), hasItem(containsString("wallet " + walletId + " created for " + MOBILE)));
    }

    @Test
    public void loginIssuesAnOtpForAKnownMobileOnlyAndItsValidationStoresTheWallet() {
        onboard();
        String walletId = preferences().getString("WALLET_ID", null);
        // Removing WALLET_ID means the final assertion only passes if validating the login OTP
        // writes the id again. Init is repeated before logging in.
        preferences().edit().remove("WALLET_ID").commit();
        wallet("performInitFpWallet", "performInit");

        // A mobile number that was never registered is refused before any OTP is issued.
        assertThat(wallet("performLoginFpWallet", "performLogin", "phone_number", "987654321", "country_code", "MY"), containsString("onError"));
        assertThat(wallet("performLoginFpWallet", "performLogin", "phone_number", MOBILE, "country_code", "MY"),
                allOf(containsString("\"otpPacNo\": \"" + backend.lastPac() + "\""), containsString("OtpTypeLogin")));
        assertThat(validate(backend.lastOtp(), backend.lastPac()), containsString("onResponseCompleted"));
        assertEquals(walletId, preferences().getString("WALLET_ID", null));
    }

    @Test
    public void resendIssuesANewOtpAndTheOldOneNoLongerValidates() {
        register();
        String oldOtp = backend.lastOtp();
        String oldPac = backend.lastPac();
        assertThat(wallet("performOTPResendFpWallet", "performOTPResend"), containsString("onResponseCompleted"));
        // A resend issues a new PAC, and the old OTP and PAC pair must then fail validation.
        assertNotEquals(oldPac, backend.lastPac());
        assertThat(validate(oldOtp, oldPac), containsString("onError"));
        assertThat(validate(backend.lastOtp(), backend.lastPac()), containsString("onResponseCompleted"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theAppPostsToTheServerIpSetting() throws IOException {
        // A second backend is started so the test can tell which server actually received the
        // registration.
        WalletBackend other = new WalletBackend(null);
        other.start();
        try {
            // The activity is torn down and rebuilt after SERVER_IP changes, so setup reads the
            // new address.
            controller.pause().stop().destroy();
            preferences().edit().putString("SERVER_IP", other.address()).commit();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            register();
            assertNotNull(other.lastPac());
            // Only the new server issued a PAC; the original backend never saw a request, so its
            // last PAC is null.
            assertNull(backend.lastPac());
        } finally {
            // Only the extra backend is stopped here; the one from launch() is stopped in close().
            other.stop();
        }
    }

    @Test
    public void registerContinueBeforeOtpValidationIsRefused() {
        register();
        // Continuing registration before the OTP is validated is refused with code 80000.
        assertThat(wallet("performRegisterContinueFpWallet", "performRegisterContinue", "email", "ali@example.com"),
                allOf(containsString("[80000]"), containsString("onError")));
    }

    // ---------------------------------------------------------------- flows and the Dart side

    private void init() {
        assertThat(wallet("initializeSdk", "initializeSdk"), containsString("onResponseCompleted"));
        assertThat(wallet("performInitFpWallet", "performInit"), containsString("onResponseCompleted"));
    }

    private String register() {
        init();
        // The outcome text is returned without asserting on it, so callers can check either
        // success or an error.
        return wallet("performRegisterFpWallet", "performRegister", "phone_number", MOBILE, "country_code", "MY");
    }

    private void onboard() {
        register();
        // The OTP is validated with the backend's own last OTP and PAC, then registration
        // continues with the profile fields.
        assertThat(validate(backend.lastOtp(), backend.lastPac()), containsString("onResponseCompleted"));
        assertThat(wallet("performRegisterContinueFpWallet", "performRegisterContinue", "country_code", "MY",
                "email", "ali@example.com", "full_name", "Ali Bin Abu", "dob", "1990-01-31", "ic_no", "900131135555"),
                containsString("onResponseCompleted"));
    }

    private String validate(String otp, String pac) {
        return wallet("performOTPValidationFpWallet", "performOTPValidation", "otp", otp, "otp_pac", pac);
    }

    private SharedPreferences preferences() {
        // This preference file name must match the one the app reads SERVER_IP, PARTNER_ID and
        // WALLET_ID from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES_TEST_APP", Context.MODE_PRIVATE);
    }

    /** Calls channel's handler with method and the arguments (key, value...); returns its reply. */
    private Object call(String channel, String method, String... arguments) {
        // Arguments are read as key/value pairs; for example ("otp", "1", "otp_pac", "2") becomes
        // {otp=1, otp_pac=2}. An odd count throws on arguments[i + 1].
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < arguments.length; i += 2) {
            map.put(arguments[i], arguments[i + 1]);
        }
        // A one-element array lets the anonymous Result store the reply. If the handler replies
        // only after returning, the array is still empty and call() returns null.
        Object[] reply = new Object[1];
        controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().getMessageHandler(channel)
                .onMethodCall(new MethodCall(method, map), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Errors become "error " plus the code, so tests can compare replies as
                        // plain strings.
                        reply[0] = "error " + code;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        return reply[0];
    }

    /**
     * Calls a FPWallet method, then idles the main looper (pressing OK on an SDK alert, as a user
     * would) until the app's listener logs an outcome under tag flow (with or without ':');
     * returns the alerts' messages and the lines the listener logged.
     */
    private String wallet(String method, String flow, String... arguments) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The log size is recorded before the call, so only lines logged after it are scanned.
        int from = logs.size();
        call(WALLET, method, arguments);
        StringBuilder alerts = new StringBuilder();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Each alert shown is recorded with its message and then confirmed with the positive
            // button, so the flow can go on.
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing()) {
                alerts.append("alert ").append(shadowOf(alert).getMessage()).append('\n');
                alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // The lines are rebuilt on every pass from the alerts recorded so far plus every
            // matching log line since the call, so the returned text is complete.
            StringBuilder lines = new StringBuilder(alerts);
            boolean done = false;
            logs = ShadowLog.getLogs();
            for (ShadowLog.LogItem item : logs.subList(from, logs.size())) {
                // Tags are compared with ':' removed, so both "performInit:" and "performInit"
                // count for the flow "performInit".
                if (item.tag.replace(":", "").equals(flow)) {
                    lines.append(item.msg).append('\n');
                    // A flow is done once any of its messages starts with one of the four outcome
                    // words. The (?s) flag lets .* match across line breaks in multi-line
                    // messages.
                    done |= item.msg.matches("(onResponseCompleted|shouldPerformOTPValidation|onError|NullArgumentException)(?s).*");
                }
            }
            if (done) {
                return lines.toString();
            }
            try {
                // The sleep gives work on other threads time to post results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail() throws, so the null return is never reached; it is only there so the method
        // compiles.
        fail(method + ": no outcome logged within " + TIMEOUT_MS + " ms");
        return null;
    }
}
