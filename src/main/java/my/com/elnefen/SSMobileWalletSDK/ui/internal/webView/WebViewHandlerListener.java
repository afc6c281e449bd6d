/*
 * Callbacks that WebViewHandler sends for connection open and close, page start and finish, load
 * failures and intercepted privacy or terms links.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.webView;

import android.webkit.WebView;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

public interface WebViewHandlerListener {

    void webViewHandlerDidFinishLoad(WebView view);
    void webViewHandlerDidStartLoad(WebView view);
    void webViewHandlerDidOpenConnection();
    void webViewHandlerDidCloseConnection();
    void webViewHandlerDidLoadFailed(WebView view, SSError error);
    void webViewHandlerOverrideUrlLoading(WebView view,String url);
}
