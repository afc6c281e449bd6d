package my.com.elnefen.SSMobileHttpEngine;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandlerType;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Holds the settings that every HTTP handler reads through getters: the loggers, the handler
 * type, the cookie and SSL switches and the certificate pins (a comma-separated list of
 * AES-encrypted SHA-256 pins, or null for none).
 */
public final class HttpAPI
{
    /**
     * Every field is final and set once here, so all handlers read the same unchanging settings.
     */
    private final Logger logger;

    private final Logger performanceLogger;

    private final HttpHandlerType httpType;

    private final boolean enableGetAllHttpCookies;

    private final boolean enableBypassSSLCerts;

    /**
     * Stored as given, with no parsing or decryption in this class.
     */
    private final String certificatePinningSha256;

    /**
     * constructor
     */
    public HttpAPI(Logger logger,
                   Logger performanceLogger,
                   HttpHandlerType httpType,
                   boolean enableGetAllHttpCookies,
                   boolean enableBypassSSLCerts,
                   String certificatePinningSha256)
    {
        // No argument is checked for null; each getter returns exactly what was passed.
        this.logger = logger;

        this.performanceLogger = performanceLogger;

        this.httpType = httpType;

        this.enableGetAllHttpCookies = enableGetAllHttpCookies;

        this.enableBypassSSLCerts = enableBypassSSLCerts;

        this.certificatePinningSha256 = certificatePinningSha256;
    }

    public Logger getLogger()
    {
        return this.logger;
    }

    public Logger getPerformanceLogger()
    {
        return this.performanceLogger;
    }

    public HttpHandlerType getHttpType()
    {
        return this.httpType;
    }

    /**
     * true: every stored cookie is sent; false: only the session (JSESSIONID) and ztoken cookies
     */
    public boolean isEnableGetAllHttpCookies()
    {
        return this.enableGetAllHttpCookies;
    }

    public boolean isEnableBypassSSLCerts()
    {
        return this.enableBypassSSLCerts;
    }

    public String getCertificatePinningSha256()
    {
        return this.certificatePinningSha256;
    }
}
