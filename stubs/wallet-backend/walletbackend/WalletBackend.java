package walletbackend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the wallet backend: a small HTTP server on loopback (a free port) speaking the
 * protocol the app and the SDK define, with its state in memory.
 *
 * A request is a POST of the app's ServiceVO JSON {merchantKey, partnerId, payload, locale}. Its
 * payload is the PayloadDAO envelope {udid, timeZone, language, timestamp, appUniqueName, randomId,
 * salt, cipherText}: salt must be the hex SHA-256 of timestamp + udid + cipherText (service
 * encryption is off, so cipherText is the MessageDAO JSON in clear: authToken, walletId and
 * requestModel with its "modelType"). The answer is a ServiceVO whose payload is an envelope
 * {udid, timestamp, language, nonce, salt, cipherText} signed as PayloadServiceHandler verifies it,
 * around a message {authToken, walletId, responseModel (same "modelType")} or {error {code,
 * message}} for a business error. A request the stand-in cannot read gets a ServiceVO error.
 *
 * Each path has a Handler (path -> handler; "/auth" variants too); {@link Accounts} installs
 * those of init, registration, OTP and login, {@link Ledger} the money services, {@link Cards} the
 * card services, {@link Gateway} those of the payment gateway. A Page answers a GET of its path (the
 * web pages the SDK's web views load); an extension adds to the answer member of its name wherever
 * an answer carries it. The log (one line per request, one per OTP issued) goes to the given stream
 * and is kept: lastOtp(), lastPac(), log(from), and for readers in
 * another class loader or process GET {@value #LOG_PATH}?from=N (the lines from the Nth on).
 */
public final class WalletBackend
{
    public static final String LOG_PATH = "/stand-in/log";

    private static final String TAG = "[wallet-backend] ";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** The last wallet each device (udid) was answered for. */
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, List<Consumer<JsonElement>>> extensions = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final PrintStream out;

    private HttpServer server;
    private ExecutorService executor;
    private String lastOtp;
    private String lastPac;

    /** A stand-in that also prints its log on stdout. */
    public WalletBackend()
    {
        this(System.out);
    }

    /** A stand-in printing its log on out (null: kept only). */
    public WalletBackend(PrintStream out)
    {
        this.out = out;
        Accounts accounts = new Accounts(this);
        accounts.install();
        Ledger ledger = new Ledger(this, accounts);
        ledger.install();
        new Cards(this, accounts, ledger).install();
        new Pins(this).install();
        new Gateway(this, ledger).install();
    }

    // ---------------------------------------------------------------- handler API

    /** A service handler: computes the answer from the request and the state. */
    public interface Handler
    {
        Answer handle(Call call) throws BusinessError;
    }

    /** A request as a handler sees it: the request model (never null) and the message header. */
    public static final class Call
    {
        public final String path;
        public final JsonObject model;
        public final String authToken;
        public final String walletId;
        public final String udid;

        Call(String path, JsonObject model, String authToken, String walletId, String udid)
        {
            this.path = path;
            this.model = model;
            this.authToken = authToken;
            this.walletId = walletId;
            this.udid = udid;
        }

        /** The model's member as text, null when absent. */
        public String string(String key)
        {
            return text(model, key);
        }

        /** The model's member as a number, fallback when absent. */
        public int integer(String key, int fallback)
        {
            JsonElement value = model.get(key);
            return value == null || value.isJsonNull() ? fallback : value.getAsInt();
        }

        /** The model's member as an object, empty when absent. */
        public JsonObject object(String key)
        {
            JsonElement value = model.get(key);
            return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        }
    }

    /** A handler's answer: the response model and the message's authToken / walletId. */
    public static final class Answer
    {
        public final JsonObject model = new JsonObject();
        String authToken;
        String walletId;

        public Answer put(String key, Object value)
        {
            if (value instanceof JsonElement)
            {
                model.add(key, (JsonElement) value);
            }
            else if (value instanceof Number)
            {
                model.addProperty(key, (Number) value);
            }
            else if (value instanceof Boolean)
            {
                model.addProperty(key, (Boolean) value);
            }
            else if (value != null)
            {
                model.addProperty(key, value.toString());
            }
            return this;
        }

        public Answer authToken(String authToken)
        {
            this.authToken = authToken;
            return this;
        }

        public Answer walletId(String walletId)
        {
            this.walletId = walletId;
            return this;
        }
    }

    /** A refusal the SDK reports as a business error with this code and message. */
    public static final class BusinessError extends Exception
    {
        final String code;

        public BusinessError(String code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    private static final class Route
    {
        final boolean tokenRequired;
        final Handler handler;

        Route(boolean tokenRequired, Handler handler)
        {
            this.tokenRequired = tokenRequired;
            this.handler = handler;
        }
    }

    /**
     * Answers path and path + "/auth" with handler. With tokenRequired, a request must carry an
     * authToken this stand-in issued, else it is refused.
     */
    public synchronized void handle(String path, boolean tokenRequired, Handler handler)
    {
        routes.put(path, new Route(tokenRequired, handler));
        routes.put(path + "/auth", new Route(tokenRequired, handler));
    }

    /** A page of the stand-in's web side: the HTML for a GET's query, or (text not starting with '<') a URL to redirect to. */
    public interface Page
    {
        String page(Map<String, String> query);
    }

    /** Serves GET path with page (the web pages the SDK's web views load). */
    public synchronized void page(String path, Page page)
    {
        pages.put(path, page);
    }

    /** Lets part add to the answer member of that name wherever an answer carries it (e.g. the session data of a login). */
    public synchronized void extend(String member, Consumer<JsonElement> part)
    {
        extensions.computeIfAbsent(member, key -> new ArrayList<>()).add(part);
    }

    /** The handler answering path, null for none (a handler installed later may pass calls on to it). */
    public synchronized Handler handler(String path)
    {
        Route route = routes.get(path);
        return route == null ? null : route.handler;
    }

    /** A new session token, bound to walletId (null before a wallet is known). */
    public synchronized String newToken(String walletId)
    {
        String token = randomHex(16);
        tokens.put(token, walletId);
        return token;
    }

    /** The last wallet answered to the device, null for none. */
    public synchronized String walletOfDevice(String udid)
    {
        return devices.get(udid);
    }

    /** The wallet a token was issued for, null for none or an unknown token. */
    public synchronized String walletOf(String token)
    {
        return tokens.get(token);
    }

    // ---------------------------------------------------------------- server

    public synchronized void start() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "wallet-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        log("listening on " + address());
    }

    public synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port()
    {
        return server.getAddress().getPort();
    }

    /** The base URL the app's serverIp takes: http://127.0.0.1:PORT, no trailing slash. */
    public synchronized String address()
    {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    // ---------------------------------------------------------------- log

    /** Logs an issued OTP: kept as the last one and written as "OTP otp PAC pac for mobile". */
    public synchronized void otpIssued(String otp, String pac, String mobile)
    {
        lastOtp = otp;
        lastPac = pac;
        log("OTP " + otp + " PAC " + pac + " for " + mobile);
    }

    public synchronized String lastOtp()
    {
        return lastOtp;
    }

    public synchronized String lastPac()
    {
        return lastPac;
    }

    /** The log lines from index from on. */
    public synchronized List<String> log(int from)
    {
        return new ArrayList<>(log.subList(Math.min(Math.max(from, 0), log.size()), log.size()));
    }

    synchronized void log(String line)
    {
        log.add(TAG + line);
        if (out != null)
        {
            out.println(TAG + line);
        }
    }

    // ---------------------------------------------------------------- protocol

    private void serve(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && LOG_PATH.equals(path))
            {
                String query = exchange.getRequestURI().getQuery();
                int from = query != null && query.startsWith("from=") ? Integer.parseInt(query.substring(5)) : 0;
                StringBuilder text = new StringBuilder();
                for (String line : log(from))
                {
                    text.append(line).append('\n');
                }
                reply(exchange, 200, text.toString());
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && pages.containsKey(path))
            {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery() == null ? new String[0] : exchange.getRequestURI().getRawQuery().split("&"))
                {
                    String[] nameValue = pair.split("=", 2);
                    query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
                }
                String text;
                synchronized (this)
                {
                    text = pages.get(path).page(query);
                    log("GET " + path + (text.startsWith("<") ? "" : " -> " + text));
                }
                if (!text.startsWith("<"))
                {
                    exchange.getResponseHeaders().set("Location", text);
                }
                reply(exchange, text.startsWith("<") ? 200 : 302, text.startsWith("<") ? text : "");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer;
            int status = 200;
            synchronized (this)
            {
                Route route = routes.get(path);
                if (!"POST".equals(exchange.getRequestMethod()) || route == null)
                {
                    log(exchange.getRequestMethod() + " " + path + ": no such service");
                    status = 404;
                    answer = serviceError("404", "No service " + path);
                }
                else
                {
                    answer = answer(path, route, body);
                }
            }
            reply(exchange, status, answer);
        }
        catch (RuntimeException e)
        {
            log("failed: " + e);
            reply(exchange, 500, serviceError("500", String.valueOf(e)));
        }
    }

    /** The ServiceVO answer to one POST on path. */
    private String answer(String path, Route route, String body)
    {
        JsonObject envelope;
        JsonObject message;
        try
        {
            JsonObject serviceVO = JsonParser.parseString(body).getAsJsonObject();
            envelope = JsonParser.parseString(text(serviceVO, "payload")).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            log(path + ": unreadable ServiceVO or payload");
            return serviceError("9994", "Unreadable request payload");
        }
        String timestamp = text(envelope, "timestamp");
        String udid = text(envelope, "udid");
        String language = text(envelope, "language");
        String cipherText = text(envelope, "cipherText");
        if (!sha256Hex(timestamp + udid + cipherText).equalsIgnoreCase(String.valueOf(text(envelope, "salt"))))
        {
            log(path + ": error 9999 invalid salt");
            return envelopeError(udid, language, "9999", "Invalid salt");
        }
        try
        {
            message = JsonParser.parseString(cipherText).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            log(path + ": unreadable message");
            return envelopeError(udid, language, "9994", "Unreadable message");
        }
        JsonElement requestModel = message.get("requestModel");
        Call call = new Call(path, requestModel != null && requestModel.isJsonObject() ? requestModel.getAsJsonObject()
                : new JsonObject(), text(message, "authToken"), text(message, "walletId"), udid);

        JsonObject reply = new JsonObject();
        try
        {
            if (route.tokenRequired && (call.authToken == null || !tokens.containsKey(call.authToken)))
            {
                throw new BusinessError("9401", "Unknown session token");
            }
            Answer result = route.handler.handle(call);
            for (Map.Entry<String, List<Consumer<JsonElement>>> extension : extensions.entrySet())
            {
                if (result.model.has(extension.getKey()))
                {
                    extension.getValue().forEach(part -> part.accept(result.model.get(extension.getKey())));
                }
            }
            if (!result.model.has("modelType") && call.model.has("modelType"))
            {
                result.model.add("modelType", call.model.get("modelType"));
            }
            if (result.authToken != null)
            {
                reply.addProperty("authToken", result.authToken);
            }
            if (result.walletId != null)
            {
                reply.addProperty("walletId", result.walletId);
                devices.put(udid, result.walletId);
            }
            reply.add("responseModel", result.model);
            log(path + ": ok");
        }
        catch (BusinessError e)
        {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            reply.add("error", error);
            log(path + ": error " + e.code + " " + e.getMessage());
        }
        String messageText = gson.toJson(reply);
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject answer = envelope(udid, language, now);
        answer.addProperty("cipherText", messageText);
        answer.addProperty("salt", sha256Hex(now + udid + messageText));
        return serviceVO(answer);
    }

    /** An envelope-level error, signed over code + message + HTTP status (200: a business error). */
    private String envelopeError(String udid, String language, String code, String message)
    {
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("httpStatusCode", 200);
        JsonObject answer = envelope(udid, language, now);
        answer.add("error", error);
        answer.addProperty("salt", sha256Hex(now + udid + code + message + 200));
        return serviceVO(answer);
    }

    private JsonObject envelope(String udid, String language, String timestamp)
    {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("udid", udid);
        envelope.addProperty("timestamp", timestamp);
        envelope.addProperty("language", language);
        envelope.addProperty("nonce", randomHex(16));
        return envelope;
    }

    private String serviceVO(JsonObject envelope)
    {
        JsonObject serviceVO = new JsonObject();
        serviceVO.addProperty("payload", gson.toJson(envelope));
        return gson.toJson(serviceVO);
    }

    /** A ServiceVO carrying an error instead of a payload (the app reports it itself). */
    private String serviceError(String code, String message)
    {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject serviceVO = new JsonObject();
        serviceVO.add("error", error);
        return gson.toJson(serviceVO);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException
    {
        // \\uXXXX for anything outside ASCII: the app reads the answer in its default charset.
        StringBuilder ascii = new StringBuilder(body.length());
        for (char c : body.toCharArray())
        {
            ascii.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = ascii.toString().getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody())
        {
            stream.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String text(JsonObject object, String key)
    {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Lowercase hex SHA-256 of the UTF-8 text, as the SDK's salts and OTP keys. */
    static String sha256Hex(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    synchronized String randomHex(int bytes)
    {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value)
        {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    synchronized String randomDigits(int count)
    {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
