package hostdriver;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.TELSALIO.payandgo.MainActivity;
import com.TELSALIO.payandgo.internal.model.ServiceModel;
import com.TELSALIO.payandgo.internal.model.vo.EnvironmentVO;
import com.TELSALIO.payandgo.internal.model.vo.ServiceVO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.SSMobileWalletSdk;
import my.com.elnefen.SSMobileWalletSDK.inHouse.WalletSdkFacade;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import walletbackend.WalletBackend;

/**
 * The host driver, playing the Dart side (an example, not a test; StartApp runs it with JUnitCore
 * so Robolectric hosts Android). It points the app at the wallet backend stand-in (shared
 * preference SERVER_IP; the stand-in's address from walletbackend.url, else one is started here),
 * launches MainActivity as Android does, then plays the script named by hostdriver.script, one
 * call a line: {@code <channel> <method> [<json arguments>]}; blank lines and # comments are
 * skipped. In a line, {otp} and {pac} stand for the last OTP and PAC the stand-in logged, {wallet}
 * for the last wallet it created, {name} for the last name=value it logged. A line
 * {@code sdk <method> [<json>]} (or {@code facade ...}) calls SSMobileWalletSdk's (WalletSdkFacade's)
 * public method of that name itself: the JSON object is the model VO, a JSON array the values of all
 * parameters but the activity, the design and the listener; the listener forwards every request to
 * ServiceModel as MainActivity's listeners do and prints every callback. Screen lines act on the
 * app's screens as a person does ({@link Screens}: {@code screen}, {@code type <idName> <text>},
 * {@code tap <idName>}, {@code back}, {@code fingerprint ok|fail}); the activities the app starts
 * are opened and closed as Android does, and the main looper's clock runs. {@code camera <image>}
 * points the stand-in camera at an image file and grants the camera permission. Each call goes to the
 * handler MainActivity set on that channel; the driver prints the reply, then idles the main
 * looper until the reply came and the app's log (Logcat) and the stand-in's log have been quiet
 * for a while, printing their new lines. A line that can't be sent fails the run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDriver
{
    static final String SCRIPT_PROPERTY = "hostdriver.script";
    static final String BACKEND_PROPERTY = "walletbackend.url";

    private static final String PREFERENCES = "SHARED_PREFERENCES_TEST_APP";
    private static final String SERVER_IP = "SERVER_IP";
    /** How long the logs must be quiet before a line counts as done (ms; tests may shorten it). */
    public static final String QUIET_PROPERTY = "hostdriver.quietMs";
    private static final long TIMEOUT_MS = 60000;
    private static final Pattern OTP_LINE = Pattern.compile("OTP (\\S+) PAC (\\S+) for");
    private static final Pattern WALLET_LINE = Pattern.compile("wallet (\\S+) created");
    private static final Pattern VALUE = Pattern.compile("(\\w+)=(\\S+)");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");
    private static final String LEVELS = "??VDIWEA";

    private final Gson gson = new Gson();
    private final Map<String, String> placeholders = new HashMap<>();
    private final long quietMs = Long.getLong(QUIET_PROPERTY, 1500);
    private String backendUrl;
    private WalletBackend ownBackend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Screens screens;
    private int logcatSeen;
    private int backendSeen;

    @Test
    public void run() throws Exception
    {
        start();
        int failures = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty(SCRIPT_PROPERTY)), StandardCharsets.UTF_8))
        {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#") && !play(line))
            {
                failures++;
            }
        }
        finish();
        Assert.assertEquals("script lines that could not be sent", 0, failures);
    }

    /** Starts the stand-in unless walletbackend.url names one, points the app at it, launches MainActivity. */
    public void start() throws Exception
    {
        backendUrl = System.getProperty(BACKEND_PROPERTY);
        if (backendUrl == null)
        {
            ownBackend = new WalletBackend(null);
            ownBackend.start();
            backendUrl = ownBackend.address();
        }
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(SERVER_IP, backendUrl).commit();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        screens = new Screens(controller);
        System.out.println("started " + activity.getClass().getName() + ", backend " + backendUrl);
        printNewLines();
    }

    /** Plays one script line ({name} filled in); false when it could not be sent. */
    public boolean play(String line) throws Exception
    {
        Matcher name = PLACEHOLDER.matcher(line);
        StringBuffer filled = new StringBuffer();
        while (name.find())
        {
            name.appendReplacement(filled, Matcher.quoteReplacement(placeholders.getOrDefault(name.group(1), name.group())));
        }
        line = name.appendTail(filled).toString();
        if (line.startsWith("camera "))
        {
            System.out.println("> " + line);
            System.setProperty("stub.camera.image", line.substring(7).trim());
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            return true;
        }
        if (Screens.plays(line) || Browser.plays(line))
        {
            System.out.println("> " + line);
            boolean done = Browser.plays(line) ? Browser.play(screens.top(), line) : screens.play(line);
            idle();
            return done;
        }
        return line.startsWith("sdk ") || line.startsWith("facade ") ? callSdk(activity, line) : send(activity, line);
    }

    /** Closes MainActivity and stops the stand-in this driver started. */
    public void finish() throws Exception
    {
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        if (ownBackend != null)
        {
            ownBackend.stop();
        }
    }

    /** Sends one script line; false when it could not be sent. */
    private boolean send(MainActivity activity, String line) throws Exception
    {
        String[] parts = line.split("\\s+", 3);
        String json = parts.length > 2 ? parts[2] : "null";
        System.out.println("> " + (parts.length > 2 ? parts[0] + " " + parts[1] + " " + json : line));
        MethodChannel.MethodCallHandler handler = parts.length < 2 ? null
                : activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().getMessageHandler(parts[0]);
        if (handler == null)
        {
            System.out.println("! no handler for channel " + parts[0] + " (line: <channel> <method> [<json>])");
            return false;
        }
        Object arguments;
        try
        {
            arguments = toJava(JsonParser.parseString(json));
        }
        catch (RuntimeException e)
        {
            System.out.println("! arguments are not JSON: " + e.getMessage());
            return false;
        }

        final String[] reply = new String[1];
        try
        {
            handler.onMethodCall(new MethodCall(parts[1], arguments), new MethodChannel.Result()
            {
                @Override
                public void success(Object result)
                {
                    reply[0] = "< success " + gson.toJson(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails)
                {
                    reply[0] = "< error " + errorCode + " " + errorMessage + " " + gson.toJson(errorDetails);
                }

                @Override
                public void notImplemented()
                {
                    reply[0] = "< notImplemented";
                }
            });
        }
        catch (RuntimeException e)
        {
            System.out.println("! the handler threw " + Log.getStackTraceString(e));
            return false;
        }

        long start = System.currentTimeMillis();
        long lastActivity = start;
        boolean replied = false;
        while (System.currentTimeMillis() - start < TIMEOUT_MS)
        {
            screens.tick();
            if (!replied && reply[0] != null)
            {
                System.out.println(reply[0]);
                replied = true;
            }
            if (printNewLines())
            {
                lastActivity = System.currentTimeMillis();
            }
            if (replied && System.currentTimeMillis() - lastActivity >= quietMs)
            {
                return true;
            }
            Thread.sleep(50);
        }
        System.out.println(replied ? "(still busy after " + TIMEOUT_MS + " ms)" : "! no reply within " + TIMEOUT_MS + " ms");
        return replied;
    }

    /** Calls SSMobileWalletSdk's or WalletSdkFacade's method; false when it could not be called. */
    private boolean callSdk(MainActivity activity, String line) throws Exception
    {
        String[] parts = line.split("\\s+", 3);
        String json = parts.length > 2 ? parts[2] : "[]";
        System.out.println("> " + parts[0] + " " + (parts.length > 1 ? parts[1] : "") + " " + json);
        Class<?> api = parts[0].equals("sdk") ? SSMobileWalletSdk.class : WalletSdkFacade.class;
        JsonElement values = JsonParser.parseString(json);
        for (Method method : api.getMethods())
        {
            if (parts.length < 2 || !method.getName().equals(parts[1]) || !Modifier.isStatic(method.getModifiers()))
            {
                continue;
            }
            List<Object> arguments = new ArrayList<>();
            int value = 0;
            boolean fits = true;
            for (Class<?> type : method.getParameterTypes())
            {
                if (Context.class.isAssignableFrom(type))
                {
                    arguments.add(activity);
                }
                else if (type == SSDesignVO.class)
                {
                    SSDesignVO design = new SSDesignVO();
                    design.setParentActivity(activity);
                    arguments.add(design);
                }
                else if (type.isInterface() && SSWalletSdkListener.class.isAssignableFrom(type))
                {
                    arguments.add(listener(type));
                }
                else if (values.isJsonArray() && value < values.getAsJsonArray().size())
                {
                    arguments.add(gson.fromJson(values.getAsJsonArray().get(value++), type));
                }
                else if (values.isJsonObject() && value++ == 0)
                {
                    arguments.add(gson.fromJson(values, type));
                }
                else
                {
                    fits = false;
                }
            }
            if (!fits || (values.isJsonArray() && value != values.getAsJsonArray().size()))
            {
                continue;
            }
            try
            {
                method.invoke(null, arguments.toArray());
                System.out.println("< called");
            }
            catch (InvocationTargetException e)
            {
                System.out.println("< threw " + e.getCause());
            }
            idle();
            return true;
        }
        System.out.println("! no public method " + (parts.length > 1 ? parts[1] : "") + " of " + api.getSimpleName() + " takes those arguments");
        return false;
    }

    /** A listener of the given type, forwarding requests to ServiceModel and printing callbacks. */
    private Object listener(Class<?> type)
    {
        EnvironmentVO environment = new EnvironmentVO();
        environment.setServerIp(backendUrl);
        environment.setPmk("YOUR_PMK");
        environment.setPartnerId("YOUR_PARTNER_ID");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            if (method.getDeclaringClass() == Object.class)
            {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            if (method.getName().startsWith("onSubmit") && method.getReturnType() == String.class)
            {
                System.out.println("sdk " + method.getName() + " " + args[1]);
                ServiceVO reply = (ServiceVO) ServiceModel.getInstance().performInitService((String) args[0], (String) args[1], environment);
                return reply != null ? reply.getPayload() : null;
            }
            StringBuilder text = new StringBuilder("sdk " + method.getName());
            for (Object arg : args == null ? new Object[0] : args)
            {
                text.append(' ').append(arg instanceof SSError || arg instanceof Activity ? String.valueOf(arg) : describe(arg));
            }
            System.out.println(text);
            return null;
        });
    }

    private String describe(Object value)
    {
        try
        {
            return gson.toJson(value);
        }
        catch (RuntimeException e)
        {
            return String.valueOf(value);
        }
    }

    /** Idles the main looper until the app's and the stand-in's logs have been quiet for a while. */
    private void idle() throws Exception
    {
        long start = System.currentTimeMillis();
        long lastActivity = start;
        while (System.currentTimeMillis() - start < TIMEOUT_MS && System.currentTimeMillis() - lastActivity < quietMs)
        {
            screens.tick();
            if (printNewLines())
            {
                lastActivity = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    /** Prints the app's Logcat lines and the stand-in's log lines not printed yet; true if any. */
    private boolean printNewLines() throws IOException
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        boolean any = logs.size() > logcatSeen;
        for (ShadowLog.LogItem item : logs.subList(logcatSeen, logs.size()))
        {
            System.out.println("logcat " + LEVELS.charAt(Math.min(item.type, 7)) + "/" + item.tag + ": " + item.msg
                    + (item.throwable != null ? "\n" + Log.getStackTraceString(item.throwable) : ""));
        }
        logcatSeen = logs.size();

        String text;
        try (InputStream in = new URL(backendUrl + WalletBackend.LOG_PATH + "?from=" + backendSeen).openStream())
        {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String line : text.split("\n"))
        {
            if (line.isEmpty())
            {
                continue;
            }
            System.out.println(line);
            backendSeen++;
            any = true;
            Matcher otp = OTP_LINE.matcher(line);
            if (otp.find())
            {
                placeholders.put("otp", otp.group(1));
                placeholders.put("pac", otp.group(2));
            }
            Matcher wallet = WALLET_LINE.matcher(line);
            if (wallet.find())
            {
                placeholders.put("wallet", wallet.group(1));
            }
            for (Matcher value = VALUE.matcher(line); value.find(); )
            {
                placeholders.put(value.group(1), value.group(2));
            }
        }
        return any;
    }

    /** JSON as the Flutter codec hands it over: Map, List, String, Boolean, Integer/Long, Double. */
    private static Object toJava(JsonElement json)
    {
        if (json == null || json.isJsonNull())
        {
            return null;
        }
        if (json.isJsonObject())
        {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
            {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray())
        {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray())
            {
                list.add(toJava(element));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean())
        {
            return primitive.getAsBoolean();
        }
        if (primitive.isString())
        {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        if (number.contains(".") || number.contains("e") || number.contains("E"))
        {
            return primitive.getAsDouble();
        }
        long value = primitive.getAsLong();
        return value == (int) value ? (Object) (int) value : (Object) value;
    }
}
