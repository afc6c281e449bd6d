/*
 * Performs each request over HttpURLConnection. It opens a connection from the URL, sets method,
 * body length, cache and cookie headers plus any caller headers, writes the POST body, reads the
 * whole response text from the input or error stream, and maps failures to SSError codes. The
 * finally block disconnects, may issue a recursive retry on an end-of-stream error or when a
 * non-200 outcome leaves the cookie store empty, clears headers and logs elapsed time. The
 * connection, start time, retry count and retry flag live in fields, so one instance handles one
 * request at a time; disconnects run on a separate thread.
 */
package my.com.elnefen.SSMobileHttpEngine.integration.internal;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;

public final class HttpUrlConnectionHandler extends HttpHandler {
    /**
     * Delegates every check to the platform's default hostname verifier, so hostnames are checked
     * as on an ordinary HTTPS connection.
     */
    final static HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };
    /**
     * Used for both the connect and read timeouts, in milliseconds (60 seconds).
     */
    private final int connectTimeoutMs = 60000;
    private StringBuilder responseBuilder = null;
    private HttpURLConnection connection = null;
    /**
     * Holds the start timestamp, then is overwritten with the elapsed time in the finally block.
     */
    private long requestStartTime;
    // Retry Logic
    private boolean needsRetry = false;
    /**
     * Counts retries within one call chain and is reset to 0 before each top-level request.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 2;

    /**
     * Default constructor for HttpUrlConnectionHandler
     */
    public HttpUrlConnectionHandler() {
    }

    /**
     * Disconnect connection to the server.
     */
    @Override
    protected void performDisconnectHTTP() {
        // Runs off the caller's thread so a blocking disconnect does not stall it. The field is
        // left for the request thread to clear.
        final HttpURLConnection toClose = connection;
        Thread t = new Thread() {
            public void run() {
                // Null when no request is in flight, since the request's finally block sets the
                // field to null.
                if (toClose != null) {
                    toClose.disconnect();
                }
            }
        };
        t.start();
    }

    /**
     * Perform Http request.
     *
     * @throws SSError
     */
    @Override
    protected String performHttpRequest(final String url, final String text, boolean isPost)
            throws SSError {
        SSError sError = null;
        boolean retryRequest = false;
        // Timing is taken only for a real performance logger; with DiscardLogger both the start
        // stamp and the elapsed calculation are skipped.
        if (!(httpApi.getPerformanceLogger() instanceof DiscardLogger)) {
            requestStartTime = System.currentTimeMillis();
        }

        try {
            URL severUrl = new URL(url);

            String protocol = severUrl.getProtocol();
            // The custom verifier is applied only to https URLs with bypass enabled; the protocol
            // check ignores case.
            if (protocol.toLowerCase().equals("https") && httpApi.isEnableBypassSSLCerts()) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) severUrl.openConnection();
                httpsURLConnection.setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
                connection = httpsURLConnection;
            } else {
                connection = (HttpURLConnection) severUrl.openConnection();
            }

            connection.setDoOutput(isPost); // true when posting url.
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(connectTimeoutMs);
            // The streaming length is the body's byte count in the platform default charset,
            // matching what is written later; GET declares 0. For POST a null text makes getBytes
            // throw, which the generic Exception branch reports as -1004.
            connection.setFixedLengthStreamingMode(isPost ? text.getBytes().length : 0);

            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty(HttpConstants.CONTENT_TYPE, "text/plain");
                // Same byte count as the streaming length, e.g. the body "abc" gives
                // Content-Length 3.
                connection.setRequestProperty(HttpConstants.CONTENT_LENGTH, String.format("%d", text.getBytes().length));
            } else {
                connection.setRequestMethod("GET");
                connection.setRequestProperty(HttpConstants.CONTENT_TYPE, "application/x-www-form-urlencoded");
                connection.setRequestProperty(HttpConstants.CONTENT_LENGTH, "0");
            }

            connection.setRequestProperty(HttpConstants.CACHE_CONTROL, "no-cache");
            connection.setRequestProperty(HttpConstants.PRAGMA, "no-cache");
            // Sends the helper's cookie string, e.g. "JSESSIONID=x;ztoken=y;"; because it is set
            // before the caller headers, a caller-supplied Cookie header replaces it.
            connection.setRequestProperty(HttpConstants.COOKIE, getHttpAllCookies());
            connection.setRequestProperty("Connection", "close");

            // Caller headers override the defaults above for the same key; blank keys are skipped.
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    if (!StringFormatUtil.isEmptyString(key))
                        connection.setRequestProperty(key, headers.get(key));
                }
            }

            // Performance Logger
            if (httpApi.getPerformanceLogger().isInfoEnabled()) {
                httpApi.getPerformanceLogger().info("Prepare request");
            }

            connection.connect();

            // The body is written after connect and before getResponseCode, which completes the
            // request and reads the reply.
            if (isPost) {
                OutputStream outSide1 = new BufferedOutputStream(connection.getOutputStream());
                outSide1.write(text.getBytes());
                outSide1.flush();
                outSide1.close();
            }

            // Blocks until the server answers; a read timeout here surfaces as
            // SocketTimeoutException.
            statusCode = connection.getResponseCode();

            if (httpApi.getLogger().isDebugEnabled()) {
                httpApi.getLogger().debug("HTTP Status Code : %d", statusCode);
            }

            BufferedReader brBuffer = null;

            // Only status 200 reads the input stream; any other status reads the error stream,
            // which may be null, and the result is then null.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                if (connection.getInputStream() != null)
                    brBuffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            } else {
                if (connection.getErrorStream() != null)
                    brBuffer = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            }

            String outSide2 = null;
            if (brBuffer != null) {
                responseBuilder = new StringBuilder();
                String line = null;
                // Every line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n".
                while ((line = brBuffer.readLine()) != null) {
                    responseBuilder.append(line).append("\n");
                }
                brBuffer.close();
                outSide2 = responseBuilder.toString();
            }

            // Performance Logger
            if (httpApi.getPerformanceLogger().isInfoEnabled()) {
                // Connection is already built at this moment
                httpApi.getPerformanceLogger().info("Server HTTP IO");
            }


            return outSide2;
        } catch (MalformedURLException e) {
            sError = generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(),
                    "21000");
        } catch (UnknownHostException e) {
            sError = generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(),
                    "21000");
        } catch (UnsupportedEncodingException e) {
            sError = generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(),
                    "21000");
        } catch (SocketTimeoutException e) {
            if (httpApi.getLogger().isDebugEnabled()) {
                httpApi.getLogger().debug("Http timeout");
            }

            sError = generateHttpRequestError(e.getClass().getName(), null, "-1001");
        } catch (ConnectException e) {
            if (httpApi.getLogger().isDebugEnabled()) {
                httpApi.getLogger().debug("Http timeout");
            }

            sError = generateHttpRequestError(e.getClass().getName(), null, "-1001");
        } catch (IOException e) {
            // Connection refusal and end-of-stream are recognised from the exception's text,
            // ignoring case, because both can arrive as plain IOExceptions.
            Class eClass = null;

            if (e.toString().toLowerCase().contains(new String("ECONNREFUSED").toLowerCase())) {
                eClass = java.io.IOException.class;

                sError = generateHttpRequestError(eClass.getName(), null, "-1004");
            } else if (e.toString().toLowerCase().contains(
                    new String("EOFException").toLowerCase())) {
                eClass = EOFException.class;
                String description = "Connection Error";

                // End-of-stream retries while retryCount is 0 or 1, giving at most two extra
                // attempts before -1005 is raised.
                if (retryCount < MAX_RETRIES) {
                    retryRequest = true;
                } else {
                    sError = generateHttpRequestError(eClass.getName(), description, "-1005");
                }
            } else {
                sError = generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(),
                        "-1004");
            }
        } catch (Exception e) {
            sError = generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(),
                    "-1004");
        } finally {
            // An empty cookie store triggers one extra request unless this one succeeded.
            if (!needsRetry && statusCode != HttpURLConnection.HTTP_OK && cookieHelper.getCookieList() != null &&
                    cookieHelper.getCookieList().size() == 0) {
                if (httpApi.getLogger().isDebugEnabled()) {
                    httpApi.getLogger().debug("COOKIE", "RETRY because of the stupid cookie wont " +
                            "received.");
                }

                // statusCode is still 0 when an exception came before any response, so such
                // failures with an empty cookie store also trigger this retry.
                retryRequest = true;
                needsRetry = true;
            }

            // Disconnects before any retry so the recursive call opens a fresh connection into the
            // cleared field.
            if (connection != null) {
                connection.disconnect();
            }

            connection = null;

            if (retryRequest) {
                retryCount++;
                // The retry reuses the same url, text and method and runs before the headers are
                // cleared, so caller headers are sent again.
                performHttpRequest(url, text, isPost);
            }

            // Clears caller headers so they apply to one request only.
            if (headers != null && headers.size() > 0) {
                headers.clear();
            }

            if (!(httpApi.getPerformanceLogger() instanceof DiscardLogger)) {
                // Turns the start stamp into elapsed milliseconds, e.g. start 1000 and end 1250
                // logs "Server IO : 250ms".
                requestStartTime = System.currentTimeMillis() - requestStartTime;
                if (httpApi.getPerformanceLogger().isInfoEnabled()) {
                    httpApi.getPerformanceLogger().info("Server IO : " +
                            String.valueOf(requestStartTime) + "ms");
                }
            }

            if (sError != null) {
                // The error is thrown only after disconnect, any retry, header clearing and timing
                // have run.
                throw sError;
            }
        }
        return null;
    }

    @Override
    protected void resetVariables() {
        super.resetVariables();
        // Gives each top-level request a fresh retry budget; needsRetry is left unchanged.
        retryCount = 0;
    }
}
