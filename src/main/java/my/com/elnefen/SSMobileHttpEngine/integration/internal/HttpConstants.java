/*
 * Holds the header names, cookie names and connect timeout used by the HTTP handlers in this
 * package; the private constructor blocks instantiation.
 */
package my.com.elnefen.SSMobileHttpEngine.integration.internal;

final class HttpConstants {
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CACHE_CONTROL = "Cache-Control";
    public static final String PRAGMA = "Pragma";
    public static final String COOKIE = "Cookie";
    public static final String JSESSIONID_COOKIE = "JSESSIONID";
    public static final String ZTOKEN_COOKIE = "ztoken";
    public static final int CONNECT_TIMEOUT_MS = 60000;

    private HttpConstants() {
    }
}
