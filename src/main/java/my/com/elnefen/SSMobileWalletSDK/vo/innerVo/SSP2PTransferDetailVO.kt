/*
 * Serializable holder for a transfer party's wallet account number, mobile number, full name and
 * wallet ID, all null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo

import java.io.Serializable
import my.com.elnefen.SSMobileWalletCore.service.dao.P2PTransferDetailDAO

class SSP2PTransferDetailVO() : Serializable {
    var walletAccountNo: String? = null
    var mobileNo: String? = null
    var fullName: String? = null
    var walletId: String? = null

    /**
     * Assigns the four matching fields from the DAO, so the object needs no separate setter calls.
     */
    constructor(p2pTransferDetailDAO: P2PTransferDetailDAO) : this() {
        walletAccountNo = p2pTransferDetailDAO.walletAccountNo
        mobileNo = p2pTransferDetailDAO.mobileNo
        fullName = p2pTransferDetailDAO.fullName
        walletId = p2pTransferDetailDAO.walletId
    }
}
