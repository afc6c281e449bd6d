package my.com.elnefen.SSMobileHttpEngine.integration;

/**
 * Which HttpHandler implementation HttpHandler.init builds.
 */
public enum HttpHandlerType
{
    /** HttpURLConnection (HttpUrlConnectionHandler), with its cookie manager installed as default */
    HttpHandlerTypeDefault,

    /** OkHttp (OkHttpHandler), with certificate pinning */
    HttpHandlerTypeOKHttp
}
