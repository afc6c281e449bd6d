/*
 * Serializable holder for two optional timestamps, both null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo

import java.io.Serializable

class SSAnalyticVO : Serializable {
    var loadingTimeStamp: Double? = null
    var fireToServerTimeStamp: Double? = null
}
