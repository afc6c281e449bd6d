/*
 * Shows a web page in a WebView that is built at runtime and placed inside the top-up layout, with
 * the toolbar styled from the wallet session's design. The page address comes from the launching
 * intent's extras. onCreate must set the content view, build the web view and read the address
 * before a WebViewHandler is created and told to load. The handler then calls back into this
 * activity when loading starts, finishes or fails, and when a link is followed. A loading dialog
 * is shown when a load starts and dismissed when it finishes. Back, cancel and the system back
 * press all end the activity.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.SSMobileWalletCore.R
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime
import my.com.elnefen.SSMobileWalletSDK.ui.internal.webView.WebViewHandler
import my.com.elnefen.SSMobileWalletSDK.ui.internal.webView.WebViewHandlerListener
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO

internal class WalletSdkWebViewActivity : SSCustomUIAppBaseActivity(), WebViewHandlerListener {
    companion object {
        private const val TAG = "WalletSdkWebViewActivity :: "
    }

    /**
     * Stays empty when the intent has no extras, and becomes null when the extras lack the address
     * key; either value is handed to loadUrl as it is.
     */
    private var baseUrl: String? = ""

    private lateinit var webView: WebView

    private var webViewController: WebViewHandler? = null

    /**
     * The layout is found on first use, so it can only be read after the content view is set in
     * onCreate.
     */
    private val topUpLayout: Lazy<RelativeLayout> = lazy {
        findViewById(R.id.ss_mobile_top_up_webview_layout)
    }

    private fun getDesignVo(): SSDesignVO? {
        return designVoLazy.value
    }

    /**
     * The design is read from the wallet session on first use and then kept for the life of the
     * activity.
     */
    private val designVoLazy: Lazy<SSDesignVO?> = lazy(DesignVoSupplier)

    private object DesignVoSupplier : (() -> SSDesignVO?) {
        override fun invoke(): SSDesignVO? {
            return WalletSession.getInstance().getDesign()
        }
    }

    // Strips percent signs from the URL before it is logged
    private fun sanitizeUrl(url: String?): String {
        // For example, "a%20b" becomes "a20b", while null or an empty string gives "".
        return if (url != null && url.length != 0) Regex("%").replace(url, "") else ""
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come first, because setUpWebView looks up the top-up layout inside this
        // content view.
        super.setContentViewWithAnimation(
            R.layout.ss_activity_wallet_sdk_topup_webview, false
        )

        setUpWebView()
        readBaseUrlFromIntent()
        setUpDesignVO()

        // The listener is set before loadUrl, so the handler's start and finish callbacks can
        // reach this activity.
        webViewController = WebViewHandler().apply {
            setListener(this@WalletSdkWebViewActivity)
        }.also {
            it.loadUrl(baseUrl, webView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the handler so that this finished activity no longer holds a reference to it.
        webViewController = null;
    }


    private fun setUpDesignVO() {
        getDesignVo()?.let { design ->
            design.toolbar?.let { setToolbarDesign(it) }
        }
    }


    private fun getTopUpLayout(): RelativeLayout {
        return topUpLayout.value
    }

    private fun setUpWebView() {
        webView = WebView(this)

        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        webView.layoutParams = params

        // The web view fills the whole top-up layout.
        getTopUpLayout().addView(webView)
    }

    private fun readBaseUrlFromIntent(){
        val bundle = intent.extras
        if (bundle != null) {
            // Returns null when the key is missing, which overwrites the empty default.
            baseUrl = bundle.getString("Webview_Base_Url_Intent")
        }
    }

    override fun btnBackOnClicked(view: View?) {
        onBackPressed()
    }

    override fun btnCancelOnClicked(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun webViewHandlerDidFinishLoad(wv: WebView?) {
        // Closes the dialog that webViewHandlerDidStartLoad opened.
        LoadingViewDialog.dismissLoading();

        // The logger is checked for null before each use, so logging is skipped when no logger has
        // been set.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled)
            WalletSdkRuntime.getLogger().debug("WalletSdkWebViewActivity ::  ===== webViewHandlerDidFinishLoad :  ===== ${sanitizeUrl(wv?.url)}")

    }

    override fun webViewHandlerDidStartLoad(wv: WebView?) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled)
            WalletSdkRuntime.getLogger().debug("WalletSdkWebViewActivity ::  ===== webViewHandlerDidStartLoad :  ===== ${sanitizeUrl(wv?.url)}")

        // A dialog is opened on every load start, and each one is closed when
        // webViewHandlerDidFinishLoad runs.
        LoadingViewDialog.showLoading(this, R.style.SSFadeInOutAnim)
    }

    override fun webViewHandlerDidLoadFailed(wv: WebView?, error: SSError?) {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled) {
            WalletSdkRuntime.getLogger()
                .debug("WalletSdkWebViewActivity ::  ===== webViewHandlerDidLoadFailed :  ===== ===== ${sanitizeUrl(wv?.url)}")
            WalletSdkRuntime.getLogger()
                .debug("WalletSdkWebViewActivity ::  ===== Error :  ===== ${error?.code} - ${error?.message}")
        }
    }

    override fun webViewHandlerOverrideUrlLoading(view: WebView?, url: String?) {
        if (url == null) return
        // Gives the link to whichever installed app handles ACTION_VIEW for that address.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this URL; the page stays as it is.
        }
    }

    /**
     * Connection events need no action on this screen.
     */
    override fun webViewHandlerDidOpenConnection() {
    }

    override fun webViewHandlerDidCloseConnection() {
    }
}
