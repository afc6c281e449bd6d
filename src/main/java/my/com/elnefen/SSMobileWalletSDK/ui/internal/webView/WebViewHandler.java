/*
 * Loads content into an Android WebView either by handing a URL or HTML string straight to the
 * WebView or by first downloading the page over HttpURLConnection on a background AsyncTask.
 * Callers set a listener and optionally a mode, then call loadUrl or loadWithBaseUrl. Both go
 * through configureAndLoad, which configures the WebView, installs PageClient and starts a
 * LoadTask. LoadTask picks the string to show in doInBackground, and onPostExecute picks the
 * WebView load call from the current mode. The mode, the open connection and the running task are
 * instance state shared by these steps, and page events and failures reach the caller through
 * WebViewHandlerListener.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.webView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

/**
 * this class is to handle different load methods for webView
 */
public final class WebViewHandler {

    /**
     * Chooses how LoadTask treats its input string: loadByLocalHTML and loadByURL pass it to
     * WebView.loadUrl, loadByData shows it as HTML through loadData, and loadByDataWithBaseURL
     * treats it as a URL to download and then shows the downloaded HTML through
     * loadDataWithBaseURL.
     */
    public enum LoadMode {
        loadByLocalHTML,
        loadByURL,
        loadByData,
        loadByDataWithBaseURL
    }

    /**
     *  listener for WebViewHandler
     */
    private WebViewHandlerListener listener;

    /**
     * WebView the content is loaded into
     */
    private WebView webView;

    /**
     * to indicate different loading methods
     */
    private LoadMode loadMode;
    /**
     * Set only by loadWithBaseUrl and kept for every later load on this handler; configureAndLoad
     * copies it into each LoadTask when it is non-null.
     */
    private String baseUrl;
    /**
     * Written on the background thread by LoadTask and disconnected by cancelConnection, so the
     * two threads share it.
     */
    private HttpURLConnection connection;
    /**
     * This and termsUrl are the exact URLs that PageClient passes to the listener instead of
     * letting the WebView navigate.
     */
    private String privacyUrl;
    private String termsUrl;
    /**
     * Only the newest task should finish, so configureAndLoad cancels this one before replacing
     * it; a cancelled AsyncTask does not run onPostExecute.
     */
    private LoadTask loadTask;

    /**
     * Delegates to the platform default hostname verifier, so host names are checked the same way
     * as on a plain HttpsURLConnection.
     */
    static final HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier()
    {
        @Override
        public boolean verify(String s, SSLSession sslSession)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Builds a TLS context from the default trust managers (a null KeyStore selects the system
     * store) and installs its socket factory as the process-wide default for every later
     * HttpsURLConnection. Any exception is swallowed and leaves the previous default in place.
     */
    private static void trustAllCertificates() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManager = trustManagerFactory.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManager, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public WebViewHandler(){
        super();
        listener = null;
        // With this default, loadUrl on a non-file URL downloads the page itself and shows it with
        // the page's own URL as base.
        loadMode = LoadMode.loadByDataWithBaseURL;
        this.privacyUrl = "https://payment.ipay88.com/privacy.asp";
        this.termsUrl = "https://www.mepsfpx.com.my/FPXMain/termsAndConditions.jsp";
    }

    public void setListener(WebViewHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * Also notifies the listener of a closed connection even when nothing was running.
     */
    public final void cancel() {
        // always cancel the connection
        this.cancelConnection();
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }

    public WebViewHandlerListener getListener() {
        return this.listener;
    }

    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
    }


    /**
     * load content from the url
     * @param url
     * @param webView
     */
    public final void loadUrl(String url, WebView webView) {
        // The check ignores case and matches "file:" anywhere in the string. Any other URL keeps
        // the previous mode, and the switch to local stays for later calls.
        if (url.toLowerCase().contains("file:")){
            this.loadMode = LoadMode.loadByLocalHTML;
        }
        this.configureAndLoad(url, webView);
    }


    /**
     * Load the given data into this WebView, using baseUrl as the base URL for the content
     * @param data
     * @param baseUrl
     * @param webView
     * @param loadMode
     */
    public final void loadWithBaseUrl(String data, String baseUrl, WebView webView, LoadMode loadMode) {
        // Both values stay on the handler, so a later loadUrl reuses this base URL and mode unless
        // they are changed.
        this.baseUrl = baseUrl;
        this.loadMode = loadMode;
        this.configureAndLoad(data, webView);
    }


    private void cancelConnection(){
        if (loadTask != null && !loadTask.isCancelled()){
            this.loadTask.cancel(true);
        }
        if (connection != null){
            // Runs the disconnect on a new thread so the caller, often the UI thread, does no
            // network work.
            Thread backgroundThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            });
            backgroundThread.start();
        }

        // Fires on every cancel, whether or not a task or connection existed.
        if (listener != null ){
            listener.webViewHandlerDidCloseConnection();
        }
    }

    /**
     * load content with different method
     * local html, urls and given data are loaded directly,
     * otherwise the html content is downloaded from network
     */
    private void configureAndLoad(String data, WebView webView){
        this.webView = webView;
        // These settings are applied again on every load, before any network check or task runs.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        // new page client with our implementation and hook current view and callback
        webView.setWebViewClient(new PageClient());
        // Outside local mode, a non-null result from the reachability check reports error code
        // "1000" and starts no task; local files skip the check.
        if (loadMode != LoadMode.loadByLocalHTML && AndroidDeviceUtil.checkNetworkReachability() != null) {
            if (listener != null){
                SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeApplication,
                        "1000",
                        null,
                        null,
                        null,
                        null);

                listener.webViewHandlerDidLoadFailed(webView, error);
            }
        }

        else{
            if (listener != null){
                listener.webViewHandlerDidOpenConnection();
            }
            // Cancels the previous task before starting a new one, so an older slow download
            // cannot overwrite the new page.
            if (loadTask != null) {
                if (!loadTask.isCancelled()) {
                    loadTask.cancel(true);
                }
                loadTask = null;
            }
            loadTask = new LoadTask ();
            // Only a non-null value is copied, so the task's base stays null until loadWithBaseUrl
            // has been called.
            if (baseUrl != null){
                loadTask.baseUrl = baseUrl;
            }
            // doInBackground runs on a worker thread; onPostExecute then runs on the UI thread
            // with its result.
            loadTask.execute(new String[]{data});
        }

    }

    /**
     * doInBackground returns the string to show, or null for any failure, and onPostExecute turns
     * null into error "9994".
     */
    private class LoadTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the input string; in download mode it is updated on each redirect, so the final
         * address becomes the base URL when none was given.
         */
        String url = null;
        String baseUrl = null;
        @Override
        protected String doInBackground(String... urls ) {
            try {
                url = urls[0];
                if (loadMode == LoadMode.loadByLocalHTML){
                    // A single space is non-empty, so onPostExecute's length check passes and it
                    // loads url itself.
                    return " ";
                }
                else if (loadMode == LoadMode.loadByData){
                    if (baseUrl != null){
                        // Changes the handler's mode for later loads too. For example,
                        // loadWithBaseUrl("<p>x</p>", base, view, loadByData) ends in
                        // loadDataWithBaseURL(base, "<p>x</p>", ...).
                        loadMode = LoadMode.loadByDataWithBaseURL;
                        return url;
                    }
                    else
                        return url;
                }
                else if (loadMode == LoadMode.loadByURL)
                    return url;
                else if (loadMode == LoadMode.loadByDataWithBaseURL){
                    // Redirects check and decrement this budget. Redirects one to five see 5, 4,
                    // 3, 2 and 1 and are followed; a sixth sees 0 and returns null.
                    int maxIteration = 5;
                    while (true) {
                        final URL urlobj = new URL(url);
                        // Closes the connection left by the previous redirect step or an earlier
                        // task before opening a new one.
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                        // Only https URLs with the config flag set install the socket factory
                        // above and the hostname verifier. Because the factory is process-wide,
                        // later connections also use it.
                        if (urlobj.getProtocol().toLowerCase().equals("https") && CoreEnvironment.getCoreConfig().isSslBypassEnabled()) {
                            trustAllCertificates();
                            HttpsURLConnection httpsConnection = (HttpsURLConnection) urlobj.openConnection();
                            httpsConnection.setHostnameVerifier(allowAllHostnameVerifier);
                            connection = httpsConnection;
                        } else {
                            connection = (HttpURLConnection) urlobj.openConnection();
                        }
                        // Only connecting is limited to 60 seconds; reading the body has no
                        // timeout set here.
                        connection.setConnectTimeout(60 * 1000);
                        connection.connect();
                        int statusCode = connection.getResponseCode();
                        // Only 200 yields content. Other 2xx codes and all 4xx and 5xx codes
                        // return null.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            if (connection.getInputStream() != null){
                                return StringFormatUtil.inputStreamToString(connection.getInputStream());
                            }
                            else return null;
                        } else if ((statusCode >= 300) && (statusCode < 400)) {
                            // Handle redirections
                            url = new URL(urlobj, connection.getHeaderField("Location")).toString();
                            if (maxIteration-- <= 0) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                }
            }catch(Exception e) {
                // Malformed URLs and I/O errors end up here; they are only logged at debug level
                // and fall through to return null.
                if (WalletSdkRuntime.getLogger() != null
                        && WalletSdkRuntime.getLogger().isDebugEnabled()){
                    WalletSdkRuntime.getLogger().debug("WebViewHandler Exception : "+e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String content) {
            // A null or empty result, or a handler that never got a WebView, takes the failure
            // branch below.
            if (content != null && content.length() > 0 && webView != null) {
                switch (loadMode){
                    case loadByData:
                        // if this is data , load html content directly
                        webView.getSettings().setJavaScriptEnabled(true);
                        final CookieManager cookieManager = CookieManager.getInstance();
                        // Third-party and first-party cookies are accepted for this WebView before
                        // the raw HTML is loaded.
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                        cookieManager.setAcceptCookie(true);
                        cookieManager.acceptCookie();
                        webView.loadData(content, "text/html; charset=utf-8", "UTF-8");
                        break;
                    case loadByLocalHTML:
                    case loadByURL:
                        // Loads the original input string as a URL; the returned content is only a
                        // marker.
                        webView.loadUrl(url);
                        break;
                    case loadByDataWithBaseURL:
                        // An explicit base URL wins; otherwise the downloaded page's final URL
                        // resolves its relative links.
                        if (baseUrl != null)
                            webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
                        else
                            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);

                }

            } else {
                if (getListener() != null){
                    // Unlike the "1000" error, this one carries a localized message taken from the
                    // SDK's string resources.
                    SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeApplication,
                            "9994",
                            null,
                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                            null,
                            null);

                    getListener().webViewHandlerDidLoadFailed(webView, error);
                }
            }
        }
    }


    /**
     * Forwards WebView page events to the listener, rejects SSL errors and intercepts the privacy
     * and terms links.
     */
    private class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getListener() != null){
                getListener().webViewHandlerDidStartLoad(view);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getListener() != null) {
                getListener().webViewHandlerDidFinishLoad(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (getListener() != null){
                // The WebView error code becomes the error's code string and the description is
                // dropped.
                SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeApplication,
                        String.valueOf(errorCode),
                        null,
                        null,
                        null,
                        null);

                getListener().webViewHandlerDidLoadFailed(view, error);
            }
        }

        /**
         * Every SSL error aborts that load, and the listener gets no failure callback for it.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // if the certificate is not correct, cancel it
            handler.cancel();// not allowed
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses exact string equality, so a query string or trailing slash makes the link load
            // normally. Returning true stops the WebView's own navigation, and with no listener
            // every URL loads in the WebView.
            if (getListener() != null && (url.equals(termsUrl) || url.equals(privacyUrl))){
                getListener().webViewHandlerOverrideUrlLoading(view, url);
                return true;
            }
            return false;
        }

    }

    /**
     * Copies the raw resource byte by byte and decodes it with the platform default charset. A
     * null context gives null, and a read error returns whatever was read before it.
     */
    private String readRawResource(Context context, int resourcesID){
        if (context == null){
            return null;
        }
        InputStream inputStream = context.getResources().openRawResource(resourcesID);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toString();
    }
}
