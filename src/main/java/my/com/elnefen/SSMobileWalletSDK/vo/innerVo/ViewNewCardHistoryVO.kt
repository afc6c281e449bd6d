package my.com.elnefen.SSMobileWalletSDK.vo.innerVo

/*
 * This represent the history of new cards viewed by a wallet user
 * The key in the map cardHistoryList represents the cardId and value represents the viewed flag
 * Default is true
 */
class ViewNewCardHistoryVO(val walletId: String) {

    var cardHistoryList: MutableMap<String, Boolean> = HashMap() // Key is "cardId" and value is "Viewed Flag"

    /**
     * True when any stored flag is false; an empty map gives false. Cards without an entry never
     * count here.
     */
    fun isCardNotViewed(): Boolean {
        for (set in cardHistoryList.entries) {
            if (!set.value) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the viewed flag stored for cardId, or true when cardHistoryList has no entry for it.
     */
    fun isCardViewed(cardId: String): Boolean {
        return cardHistoryList.getOrDefault(cardId, true)
    }
}
