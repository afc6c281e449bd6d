/*
 * Carries out the HTTP requests for HTTPHandler with HttpURLConnection: sets headers (cookies,
 * no-cache, close, then the handler's extra headers), writes a POST body, records the status code,
 * and reads the body from the input stream on 200 or the error stream otherwise. Exceptions are
 * recorded through setHttpRequestError and the method returns null; an EOF failure retries by
 * calling itself again. Extra headers are cleared after each request, and the connection field is
 * shared with performDisconnectHTTP, which closes whatever connection is current on another
 * thread.
 */
package com.TELSALIO.payandgo.internal.service;

import com.TELSALIO.payandgo.internal.common.Constant;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;

class DefaultHTTPHandler extends HTTPHandler {

    private static final String LOG_TAG = "HTTPHandler";
    /**
     * Rebuilt for each response read; holds the last body text.
     */
    private StringBuilder stringBuilder = null;
    private long serverIOTimer;
    private HttpURLConnection httpURLConnection = null;
    /**
     * TIMEOUT_INTERVAL from HTTPHandler is used for both the connect and the read timeouts.
     */
    private final int timeoutInMiliSeconds = TIMEOUT_INTERVAL;
    private boolean isRecoverFromNoCookie = false;
    /**
     * With 2 retries a request runs at most three times: counter 0 retries, 1 retries, 2 records
     * the EOF error. resetVariables zeroes the counter.
     */
    private static final int MAXIMUM_RETRIES_HTTP_CONNECTION = 2;
    private int retryCounter = 0;

    @Override
    protected void performDisconnectHTTP() {

        // Runs on its own thread so the caller does not wait on the disconnect. The field that
        // performHTTPRequest uses is left for the next request to replace.
        final HttpURLConnection toClose = httpURLConnection;
        // The reference is captured first, so the thread closes the connection that was current at
        // call time even if the field is later nulled or replaced.
        Thread disconnectTask = new Thread() {
            @Override
            public void run() {

                if (toClose != null) {

                    toClose.disconnect();
                }
            }
        };
        disconnectTask.start();
    }

    DefaultHTTPHandler() {
    }

    @Override
    protected void resetVariables() {
        super.resetVariables();
        retryCounter = 0;
    }

    @Override
    protected void postResetVariables() {
        super.postResetVariables();
    }

    @Override
    protected String performHTTPRequest(String url, String params, boolean isPost) {
        String parsedString = "";

        boolean isRetry = false;

        try {
            URL _url = new URL(url);

            // Both branches store into the same field; no hostname verifier or socket factory is
            // set on the connection here.
            if (_url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) _url.openConnection();
                httpURLConnection = httpsConnection;
            } else {


                httpURLConnection = (HttpURLConnection) _url.openConnection();

            }
            httpURLConnection.setDoOutput(isPost);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(timeoutInMiliSeconds);
            httpURLConnection.setReadTimeout(timeoutInMiliSeconds);
            // The POST length is the byte count of params in the platform default charset, so
            // params must be non-null for POST; GET streams zero bytes.
            httpURLConnection.setFixedLengthStreamingMode(isPost ? params.getBytes().length : 0);

            if (isPost) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "text/plain");
                // Matches the streaming length, for example "abc" sends Content-Length 3.
                httpURLConnection.setRequestProperty("Content-Length", String.format("%d", params.getBytes().length));
            } else {
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", "0");
            }

            httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
            httpURLConnection.setRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestProperty("Cookie", getAllCookies());
            httpURLConnection.setRequestProperty("Connection", "close");

            // Applied after the defaults, so an extra header with the same name replaces the value
            // set above.
            if (hashMapHttpHeader != null && hashMapHttpHeader.size() > 0) {
                for (String key : hashMapHttpHeader.keySet()) {
                    if (key != null) {
                        if (!key.isEmpty()) {
                            httpURLConnection.setRequestProperty(key, hashMapHttpHeader.get(key));
                        }
                    }
                }
            }

            httpURLConnection.connect();

            if (isPost) {

                OutputStream os = new BufferedOutputStream(httpURLConnection.getOutputStream());
                os.write(params.getBytes());

                os.flush();
                os.close();
            }

            BufferedReader br = null;
            // Stored in the inherited httpStatusCode, which BaseServiceAdapter reads after the
            // call.
            httpStatusCode = httpURLConnection.getResponseCode();
            // A 200 reads the input stream and any other code the error stream, which can be null,
            // in which case the result is null.
            if (httpStatusCode == Constant.HTTP_STATUS_CODE_OK) {

                if (httpURLConnection.getInputStream() != null) {

                    br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                }

            } else {

                if (httpURLConnection.getErrorStream() != null) {

                    br = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
                }

            }


            if (br != null) {

                String line;
                stringBuilder = new StringBuilder();
                while ((line = br.readLine()) != null) {

                    // Line endings are normalised, for example "a\r\nb" becomes "a\nb\n".
                    stringBuilder.append(line).append("\n");
                }

                br.close();
                parsedString = stringBuilder.toString();

            } else {

                parsedString = null;
            }

        } catch (MalformedURLException e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), 0);

        } catch (UnknownHostException e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), 0);

        } catch (UnsupportedEncodingException e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), 0);

        } catch (SocketTimeoutException e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), HTTP_ERRCD_CONNECT_TIMEOUT_EXCEPTION);

        } catch (ConnectTimeoutException e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), HTTP_ERRCD_CONNECT_TIMEOUT_EXCEPTION);

        } catch (IOException e) {
            parsedString = null;
            // Classified by the exception's text: "ECONNREFUSED" records a connection failure and
            // "EOFException" triggers a retry until the limit.
            if (e.toString().toLowerCase().contains(new String("ECONNREFUSED").toLowerCase())) {

                setHttpRequestError("IOException", "Could not connect to the server", HTTP_ERRCD_IO_EXCEPTION);
            } else if (e.toString().toLowerCase().contains(new String("EOFException").toLowerCase())) {

                if (retryCounter < MAXIMUM_RETRIES_HTTP_CONNECTION) {

                    isRetry = true;
                } else {

                    setHttpRequestError("EOFException", "Connection Error", HTTP_ERRCD_ANDROID_CONNECTION_EOFEXCEPTION);
                }
            } else {

                setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), HTTP_ERRCD_IO_EXCEPTION);
            }

        } catch (Exception e) {

            parsedString = null;
            setHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), HTTP_ERRCD_IO_EXCEPTION);
        }

        // Each attempt disconnects and clears the field before any retry opens a new connection.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }

        httpURLConnection = null;

        //If EOFException happen, retry again
        if (isRetry) {
            retryCounter++;
            // The retry's result replaces the null from this attempt; extra headers are still
            // present because clearing happens only after this call.
            parsedString = performHTTPRequest(url, params, isPost);
        }

        if (hashMapHttpHeader != null && hashMapHttpHeader.size() > 0) {
            // Extra headers therefore apply to one request, including its retries.
            hashMapHttpHeader.clear();
        }

        return parsedString;
    }

    /**
     * Despite the name, it delegates to the platform default hostname verifier; nothing in this
     * class installs it on a connection.
     */
    static final HostnameVerifier DO_NOT_VERIFY_CERTIFICATE = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    };
}
