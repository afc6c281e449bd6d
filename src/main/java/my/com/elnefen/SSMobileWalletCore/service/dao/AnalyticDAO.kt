package my.com.elnefen.SSMobileWalletCore.service.dao

class AnalyticDAO {

    /**
     * Initialise all elements of a [AnalyticDAO]
     */
    constructor()
    /**
     * Convenience constructor; the time stamp is stored as given, and null is allowed.
     */
    constructor(loadingTimeStamp: String?) : this() {
        this.loadingTimeStamp = loadingTimeStamp
    }

    /**
     * Loading time stamp
     */
    var loadingTimeStamp: String? = null
}
