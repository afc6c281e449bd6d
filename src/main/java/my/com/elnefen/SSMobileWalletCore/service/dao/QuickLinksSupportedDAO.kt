/*
 * Holds on/off flags for quick-link features; the any-enabled check is true only when the virtual
 * flex or Fasspay flag is set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao

class QuickLinksSupportedDAO {
    var isFasspayPaymentEnabled: Boolean = false
    var isVirtualFlexQuickLinkEnabled: Boolean = false
    var isVeganlifeEnabled: Boolean = false
    var isVCCEnabled: Boolean = false

    fun isAnyQuickLinksEnabled(): Boolean {
        return isVirtualFlexQuickLinkEnabled or isFasspayPaymentEnabled

    }
}
