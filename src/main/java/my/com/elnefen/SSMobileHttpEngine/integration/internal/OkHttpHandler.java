/*
 * Sends GET or POST requests through one OkHttpClient shared by every instance, with a shared
 * in-memory cookie store keyed by host name. The constructor rebuilds that shared client from a
 * shared builder with 60-second timeouts and no connection retry, and adds an explicit TLS socket
 * factory when the bypass flag is set. performHttpRequest builds the request from the URL,
 * optional cookies and custom headers, and may install certificate pins decrypted with a lazily
 * loaded runtime key. It then runs the call, stores the status code and returns the body text,
 * turning failures into SSError codes. Because the client and builder are static, each constructor
 * call and each pinning step replaces the client for all instances.
 */
package my.com.elnefen.SSMobileHttpEngine.integration.internal;

import java.io.EOFException;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

import okhttp3.CertificatePinner;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This is a specific implementation of HttpHandler using Square's OkHttp.
 */
final public class OkHttpHandler extends HttpHandler
{
    /**
     * Content type for POST bodies, so the request parameter is sent as UTF-8 plain text.
     */
    private final static MediaType plainTextType = MediaType.parse("text/plain; charset=utf-8");

    /**
     * OkHttp builder methods change this builder in place, so settings such as the cookie jar and
     * a certificate pinner stay on every client built from it later.
     */
    static private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    /**
     * Used for every call and for cancelAll; it is replaced by the constructor, by pinning and
     * after an SSLException, and this first client has no cookie jar until a constructor runs.
     */
    static private OkHttpClient httpClient = new OkHttpClient();

    /**
     * Filled on first use by getRuntimeKey and reused for later pin decryption.
     */
    private String runtimeKey;

    /**
     * Cookies are stored per host only, so path, port and scheme do not separate them.
     */
    private static CookieJar cookieJar = new CookieJar()
    {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public List<Cookie> loadForRequest(HttpUrl url)
        {
            // Initialize if flag indicates that cookiejars were cleared
            if(cookiesCleared)
            {
                // The flag is reset before the removal, so only the host of the first request
                // after a clear loses its stored cookies.
                cookiesCleared = false;

                cookieStore.remove(url.host());
            }

            List<Cookie> cookieList = cookieStore.get(url.host());

            // An unknown host gets an empty list, so OkHttp adds no cookies for it.
            return (cookieList != null) ? cookieList : new ArrayList<Cookie>();
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
        {
            if(cookies != null)
            {
                List<Cookie> oldCookieList = cookieStore.get(url.host());

                // Once a host has cookies, incoming cookies only replace stored entries of the
                // same kind and are never appended.
                if(oldCookieList != null && oldCookieList.size() > 0)
                {
                    // An empty incoming list leaves the stored cookies unchanged.
                    if(cookies.size() > 0)
                    {
                        // The update works on a copy, which then replaces the stored list in the
                        // map.
                        List<Cookie> newCookieList = new ArrayList<>(oldCookieList);

                        // Each stored cookie is replaced by the first incoming cookie of the same
                        // kind. Example: stored [JSESSIONID=a, lang=en] with incoming
                        // [JSESSIONID=b, x=1] gives [JSESSIONID=b, lang=en], and x is dropped.
                        for(int oldCookieIndex=0;oldCookieIndex < newCookieList.size();oldCookieIndex++)
                        {
                            for (Cookie newCookie: cookies)
                            {
                                // The ztoken match ignores case; the JSESSIONID match below is
                                // case-sensitive.
                                if(newCookie.name().toLowerCase().contains("ztoken") && newCookieList.get(oldCookieIndex).name().toLowerCase().contains("ztoken"))
                                {
                                    newCookieList.set(oldCookieIndex, newCookie);

                                    break;
                                }
                                else if(newCookie.name().contains("JSESSIONID") && newCookieList.get(oldCookieIndex).name().contains("JSESSIONID"))
                                {
                                    newCookieList.set(oldCookieIndex, newCookie);

                                    break;
                                }
                            }
                        }

                        cookieStore.put(url.host(), newCookieList);
                    }
                }
                else
                {
                    // The first save for a host, or a save after its list became empty, stores the
                    // incoming list as it is.
                    cookieStore.put(url.host(), cookies);
                }
            }
        }
    };

    static
    {
        // Runs once at class load, so every client built from the shared builder shares one cookie
        // store.
        clientBuilder.cookieJar(cookieJar);
    }

    /** Constructor
     */
    public OkHttpHandler(HttpAPI httpAPI)
    {
        // Both branches set the same timeouts. Only this one installs an explicit socket factory,
        // built on the platform's default X509 trust manager.
        if (httpAPI.isEnableBypassSSLCerts())
        {
            try
            {
                // Use the platform's default trust manager to validate certificate chains
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system default trust store.
                trustManagerFactory.init((KeyStore) null);

                X509TrustManager defaultTrustManager = null;

                for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
                {
                    if (trustManager instanceof X509TrustManager)
                    {
                        defaultTrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }

                if (defaultTrustManager == null)
                {
                    throw new IllegalStateException("No X509TrustManager available");
                }

                // Install the default trust manager
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { defaultTrustManager }, new java.security.SecureRandom());

                // Create an ssl socket factory with the default trust manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                // Sets 60000 ms connect, write and read timeouts and turns off retry on connection
                // failure; the result replaces the client for all instances.
                httpClient = clientBuilder.sslSocketFactory(sslSocketFactory, defaultTrustManager).connectTimeout(60000, TimeUnit.MILLISECONDS).writeTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false).build();
            }
            catch (Exception e)
            {
                // Any setup failure is wrapped as unchecked, so construction fails.
                throw new RuntimeException(e);
            }
        }
        else
        {
            httpClient = clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS).writeTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false).build();
        }
    }

    /** Get runtime key
     *
     */
    private String getRuntimeKey()
    {
        // A null or empty key is loaded once from the default and then cached.
        if (StringFormatUtil.isEmptyString(this.runtimeKey))
        {
            this.runtimeKey = CryptoUtil.AES.getRuntimeKeyDefault();
        }

        return this.runtimeKey;
    }

    @Override
    protected void performDisconnectHTTP()
    {
        // Cancels every queued and running call of the shared client, including calls started by
        // other instances.
        OkHttpHandler.httpClient.dispatcher().cancelAll();
    }

    @Override
    protected String performHttpRequest(String serviceURL, String requestParam, boolean isHTTPPostRequest) throws SSError
    {
        if (this.httpApi.getLogger().isDebugEnabled())
        {
            this.httpApi.getLogger().debug("Service URL :: %s", serviceURL);
        }

        boolean alreadyInit = false;

        Request request = null;
        Request.Builder builder = null;
        SSError httpError = null;

        if (this.httpApi.isEnableBypassSSLCerts())
        {
            alreadyInit = true;

            // A Cookie header built from all cookies is added only in bypass mode.
            builder = new Request.Builder().url(serviceURL).addHeader("Cookie", this.getHttpAllCookies());
        }

        if (!alreadyInit)
        {
            builder = new Request.Builder().url(serviceURL);
        }

        // Entries with an empty key are skipped.
        if (this.headers != null && this.headers.size() > 0)
        {
            for (String key : this.headers.keySet())
            {
                if (!StringFormatUtil.isEmptyString(key))
                {
                    builder.addHeader(key, this.headers.get(key));
                }
            }
        }

        // Check request HTTP method
        if (isHTTPPostRequest)
        {
            // Construct post request body
            RequestBody requestBody = RequestBody.create(OkHttpHandler.plainTextType, requestParam);

            // Only POST sends requestParam; GET ignores it.
            builder.post(requestBody);
        }
        else
        {
            // Construct get request
            builder.get();
        }

        String resultParam = null;

        try
        {
            request = builder.build();

            // start time instance
            if (this.httpApi.getPerformanceLogger().isInfoEnabled())
            {
                this.httpApi.getPerformanceLogger().info("Time Taken to make request");
            }

            // Check if HTTPS need to pin the certificate
            String httpProtocol = serviceURL.substring(0, 5);

            String certPinningStr = this.httpApi.getCertificatePinningSha256();

            // Pinning runs only when pins are configured, bypass is off and the URL is https.
            if (certPinningStr != null && certPinningStr.length() > 0 && !this.httpApi.isEnableBypassSSLCerts() && httpProtocol.equalsIgnoreCase("https"))
            {
                String hostAddr = "";

                Pattern pattern = Pattern.compile(Pattern.quote("//") + "(.*?)" + Pattern.quote(":"));

                Matcher matcher = pattern.matcher(serviceURL);

                // If there are several matches, the last one is kept.
                while (matcher.find())
                {
                    hostAddr = matcher.group(1);
                }

                // A URL with no port does not match, so the host parsed by OkHttp is used.
                if (hostAddr.isEmpty())
                {
                    hostAddr = request.url().host();
                }

                // The setting is a comma-separated list of encrypted pins, and each is decrypted
                // with the runtime key in base64 mode.
                String[] certSHA256 = certPinningStr.split(",");

                ArrayList<String> decryptedSHA265 = new ArrayList<>();

                for (String str : certSHA256)
                {
                    decryptedSHA265.add(CryptoUtil.AES.decrypt(getRuntimeKey(), str, CryptoUtil.EncodingMode.EncodingModeBase64KeyBase64Data));
                }

                // A setting made only of commas, such as ",", splits into no entries and takes the
                // error branch.
                if (decryptedSHA265.size() > 0)
                {
                    // OkHttp throws IllegalArgumentException for pin strings it cannot parse; the
                    // catch below maps that case.
                    CertificatePinner.Builder certBuilder = new CertificatePinner.Builder().add(hostAddr, decryptedSHA265.toArray(new String[0]));

                    if (certBuilder != null)
                    {
                        // The pinner is set on the shared builder, so it also stays on clients
                        // built later by the constructor or after an SSL failure.
                        OkHttpHandler.clientBuilder.certificatePinner(certBuilder.build());
                    }
                    else
                    {
                        httpError = this.generateHttpRequestError(IOException.class.getName(), null, "-1006");
                    }

                    // Rebuilt on every pinned request, replacing the client used by all instances.
                    OkHttpHandler.httpClient = OkHttpHandler.clientBuilder.build();
                }
                else
                {
                    httpError = this.generateHttpRequestError(IOException.class.getName(), null, "-1006");
                }
            }

            // A pinning setup error stops the request before any network call.
            if (httpError != null)
            {
                throw httpError;
            }

            // Synchronous call; it blocks the calling thread until a response arrives or a timeout
            // occurs.
            Response response = OkHttpHandler.httpClient.newCall(request).execute();

            // Stored for any status, so non-2xx bodies are still returned as text.
            this.statusCode = response.code();

            if (this.httpApi.getPerformanceLogger().isInfoEnabled())
            {
                this.httpApi.getPerformanceLogger().info("Server HTTP IO");
            }

            // string() reads the whole body into memory and closes it.
            resultParam = response.body().string();
        }
        catch (IOException ioException)
        {
            // Classifies by substring of the exception's text, checked in this order: refused
            // connection gives -1004, EOF gives -1005, pinning gives -1006, and anything else
            // gives -1004 with the message.
            if (ioException.toString().toLowerCase().contains(new String("ECONNREFUSED").toLowerCase()))
            {
                httpError = this.generateHttpRequestError(IOException.class.getName(),
                    null,
                    "-1004");
            }
            else if (ioException.toString().toLowerCase().contains(new String("EOFException").toLowerCase()))
            {
                httpError = this.generateHttpRequestError(EOFException.class.getName(),
                    "Connection Error",
                    "-1005");
            }
            else if (ioException.toString().toLowerCase().contains(new String("pinning").toLowerCase()))
            {
                httpError = this.generateHttpRequestError(EOFException.class.getName(),
                    null,
                    "-1006");
            }
            else
            {
                httpError = this.generateHttpRequestError(ioException.getClass().getName(),
                    ioException.getLocalizedMessage(),
                    "-1004");
            }

            // After any SSLException, the shared client ends up rebuilt from the shared builder,
            // keeping the cookie jar and any pinner.
            if (ioException instanceof SSLException)
            {
                OkHttpHandler.httpClient = null;
                OkHttpHandler.httpClient = new OkHttpClient();
                OkHttpHandler.httpClient = OkHttpHandler.clientBuilder.build();
            }
        }
        catch (IllegalArgumentException illegalArgumentException)
        {
            // Only messages mentioning "pins" map to -1006; any other IllegalArgumentException
            // gives -1004 with the exception message.
            if (illegalArgumentException.toString().toLowerCase().contains(new String("pins").toLowerCase()))
            {
                httpError = this.generateHttpRequestError(EOFException.class.getName(),
                    null,
                    "-1006");
            }
            else
            {
                httpError = this.generateHttpRequestError(illegalArgumentException.getClass().getName(),
                    illegalArgumentException.getLocalizedMessage(),
                    "-1004");
            }
        }

        // Every failure path leaves the method here by throwing the recorded error.
        if (httpError != null)
        {
            throw httpError;
        }

        return resultParam;
    }
}
