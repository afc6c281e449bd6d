package my.com.elnefen.SSMobileWalletCore.service.dao

/**
 * Plain holder; every field stays null until a caller sets it.
 */
class P2PTransferDetailDAO {

    /**
     * Wallet id
     */
    var walletId: String? = null

    /**
     * Wallet account no
     */
    var walletAccountNo: String? = null

    /**
     * mobile phone number
     */
    var mobileNo: String? = null

    /**
     * Full name
     */
    var fullName: String? = null

}
