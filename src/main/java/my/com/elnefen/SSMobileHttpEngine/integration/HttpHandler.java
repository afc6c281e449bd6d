/*
 * Provides the shared front end for plain-text GET and POST requests. init picks a concrete
 * handler from the API's configured type, attaches a cookie helper and an empty header map, and
 * later calls go through doHttpGet or doHttpPost. Each request resets the status code, hands off
 * to the subclass's performHttpRequest, then clears the headers added with setHttpHeader, so
 * headers must be set again before every request. Cookie lookups and clearing all go through the
 * one cookie helper, and the last status code stays readable until the next request or disconnect
 * resets it.
 */
package my.com.elnefen.SSMobileHttpEngine.integration;

import java.net.HttpCookie;
import java.util.HashMap;

import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.internal.HttpCookieHelper;
import my.com.elnefen.SSMobileHttpEngine.integration.internal.HttpUrlConnectionHandler;
import my.com.elnefen.SSMobileHttpEngine.integration.internal.OkHttpHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * This is a HttpHandler abstract class which will be subclassed by a HandlerType implementation
 */
public abstract class HttpHandler {
    // Http API instance.
    protected HttpAPI httpApi;
    /**
     * Set to true only when cookies are cleared on an OkHttp handler; being static, it is shared
     * by every handler instance.
     */
    protected static boolean cookiesCleared;
    protected HttpCookieHelper cookieHelper = null;
    protected int statusCode = 0;
    protected HashMap<String, String> headers = null;

    /**
     * Runs reset, request and post-reset in that order; if performHttpRequest throws,
     * postResetVariables is skipped and the headers stay in the map.
     */
    private String executeRequest(final String url, final String text, boolean isPost)
            throws SSError {

        resetVariables();
        String result = performHttpRequest(url, text, isPost);
        postResetVariables();

        return result;
    }

    public static final HttpHandler init(final HttpAPI httpApi) {
        HttpHandler httpHandler = null;

        // Only the OkHttp type gets OkHttpHandler; every other type falls to the HttpURLConnection
        // handler, whose cookie manager is also made the process-wide default CookieHandler so
        // platform URL connections store cookies in it.
        switch (httpApi.getHttpType()) {
            case HttpHandlerTypeOKHttp:
                httpHandler = new OkHttpHandler(httpApi);
                httpHandler.cookieHelper = new HttpCookieHelper(httpApi);
                break;
            default:
                httpHandler = new HttpUrlConnectionHandler();
                httpHandler.cookieHelper = new HttpCookieHelper(httpApi);
                httpHandler.cookieHelper.installAsDefault();
                break;
        }

        // These fields are filled after construction, so subclass constructors cannot rely on
        // httpApi or headers.
        httpHandler.headers = new HashMap<String, String>();
        httpHandler.httpApi = httpApi;

        return httpHandler;
    }

    public final void clearHttpAllCookies() {
        cookieHelper.clearCookies();
        if (httpApi.getHttpType() == HttpHandlerType.HttpHandlerTypeOKHttp)
            cookiesCleared = true;
    }

    public final void disconnectHTTP() throws SSError {
        if (httpApi.getLogger().isDebugEnabled()) {
            httpApi.getLogger().debug("Disconnect HTTP");
        }

        // Zeroes the status code before the subclass closes the connection.
        resetVariables();
        performDisconnectHTTP();
    }

    public final String doHttpGet(final String url) throws SSError {
        return executeRequest(url, null, false);
    }

    public final String doHttpPost(final String url, final String text) throws SSError {
        return executeRequest(url, text, true);
    }

    /**
     * Logs name, message and code at debug level, but the returned SSError carries only the code
     * and message.
     */
    protected SSError generateHttpRequestError(String errorName, String errorMessage,
                                               String errorCode) {
        if (httpApi.getLogger().isDebugEnabled()) {
            httpApi.getLogger().debug("Http Error Name : " + errorName + " | Error Message : "
                    + errorMessage + " | Error Code : " + errorCode);
        }

        return new SSError("SSMobileHttpEngine", SSErrorType.SSErrorTypeApplication,
                errorCode, null, errorMessage, null, null);
    }

    public final String getHttpAllCookies() {
        return cookieHelper.getAllCookies();
    }

    public final HttpCookie getHttpCookie(String name) {
        return cookieHelper.getCookieByName(name);
    }

    public final String getHttpCookieValue(String name) {
        return cookieHelper.getCookieValue(name);
    }

    public final int getHttpStatusCode() {
        return statusCode;
    }

    protected void postResetVariables() {
        headers.clear();
    }

    protected void resetVariables() {
        statusCode = 0;
    }

    public final void setHttpHeader(final String key, final String value) throws SSError {
        try {
            // Headers are stored only when the map exists, which init ensures; a repeated key
            // replaces the earlier value.
            if (headers != null)
                headers.put(key, value);
        } catch (Exception e) {
            throw generateHttpRequestError(e.getClass().getName(), e.getLocalizedMessage(), "21000");
        }
    }

    protected abstract void performDisconnectHTTP() throws SSError;

    protected abstract String performHttpRequest(final String url, final String text,
                                                 boolean isPost) throws SSError;
}
