/*
 * Wraps a CookieManager that accepts every cookie and offers lookups, a cookie header string built
 * from the store, clearing, and installation as the JVM-wide default handler. Lookups match by
 * name prefix and return the first hit in store order. Whether getAllCookies emits every cookie or
 * only the session and token cookies depends on an HttpAPI setting read on each call.
 */
package my.com.elnefen.SSMobileHttpEngine.integration.internal;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;

import my.com.elnefen.SSMobileHttpEngine.HttpAPI;

public final class HttpCookieHelper {
    private HttpAPI httpApi;
    private CookieManager cookieManager = null;

    /**
     * Default constructor for HttpCookieHelper
     *
     * @param httpApi
     */
    public HttpCookieHelper(HttpAPI httpApi) {
        cookieManager = new CookieManager();
        // ACCEPT_ALL stores every cookie the server sends, whatever its origin.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        this.httpApi = httpApi;
    }

    /**
     * Get a specific cookie by its name in the cookie store
     *
     * @param name
     * @return HttpCookie - a cookie
     */
    public HttpCookie getCookieByName(String name) {
        HttpCookie cookie = null;
        for (HttpCookie c : cookieManager.getCookieStore().getCookies()) {
            // Prefix match: asking for "JSESSION" also returns a cookie named "JSESSIONID"; the
            // first match in store order wins, and null is returned when none match.
            if (c.getName().startsWith(name)) {
                cookie = c;
                break;
            }
        }
        return cookie;
    }

    /**
     * Get all cookies
     *
     * @return String - cookies in string
     */
    public String getAllCookies() {
        StringBuilder sb = new StringBuilder();
        // Each cookie is written as name=value with a trailing semicolon, e.g. two cookies give
        // "a=1;b=2;"; an empty store gives an empty string.
        if (httpApi.isEnableGetAllHttpCookies()) {
            for (HttpCookie c : cookieManager.getCookieStore().getCookies()) {
                sb.append(String.format("%s=%s;", c.getName(), c.getValue()));
            }
        } else {
            // Only the session cookie and then the token cookie are emitted here, each found by
            // prefix and skipped when absent.
            HttpCookie jSessionCookie = getCookieByName(HttpConstants.JSESSIONID_COOKIE);
            if (jSessionCookie != null) {
                sb.append(String.format("%s=%s;", jSessionCookie.getName(), jSessionCookie.getValue()));
            }

            HttpCookie zTokenCookie = getCookieByName(HttpConstants.ZTOKEN_COOKIE);
            if (zTokenCookie != null) {
                sb.append(String.format("%s=%s;", zTokenCookie.getName(), zTokenCookie.getValue()));
            }
        }

        return sb.toString();
    }

    public List<HttpCookie> getCookieList() {
        List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();

        return cookieList;
    }

    /**
     * Get CookieManager instance
     *
     * @return CookieManager
     */
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * Install the cookie manager as the default cookie handler
     */
    public void installAsDefault() {
        // Affects every HttpURLConnection in the process that relies on the default handler, not
        // only this helper's requests.
        CookieHandler.setDefault(cookieManager);
    }

    public void clearCookies() {
        // Empties the store, so getAllCookies returns an empty string until a response sets
        // cookies again.
        cookieManager.getCookieStore().removeAll();
    }

    public String getCookieValue(String cookieName) {
        String str = null;
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            // Same prefix rule as getCookieByName; returns null when no cookie matches.
            if (cookie.getName().startsWith(cookieName)) {
                str = cookie.getValue();
                break;
            }
        }

        return str;
    }
}
