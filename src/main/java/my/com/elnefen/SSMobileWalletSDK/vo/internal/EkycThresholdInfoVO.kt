/*
 * Holds eKYC threshold values as strings, read from the JSON stored in UserDataHandler's
 * retryEkycAndroidThreshold. Gson turns that JSON into an instance and can write an instance back
 * out as JSON.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.internal

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler

data class EkycThresholdInfoVO(
    var idBrightness: String = "0",
    var selfieBrightness: String = "0",
    var selfieSmileProb: String = "0",
    var selfieEyeOpenProb: String = "0",
    var selfieFaceWidthRatio: String = "0",
    var selfieAngleXOffset: String = "0",
    var selfieAngleYOffset: String = "0",
    var selfieAngleZOffset: String = "0",
    var ocr: String? = "",
) {

    companion object {
        private fun parseJson(json: String): EkycThresholdInfoVO {
            val gson = Gson()
            return try {
                // Gson returns null for empty input, and malformed JSON throws
                // JsonSyntaxException. In both cases a default instance is returned, with "0"
                // thresholds and an empty ocr.
                gson.fromJson(json, EkycThresholdInfoVO::class.java) ?: EkycThresholdInfoVO()
            } catch (e: JsonSyntaxException) {
                EkycThresholdInfoVO()
            }
        }

        fun getFromUserData(): EkycThresholdInfoVO {
            val dataJson = UserDataHandler.getInstance().retryEkycAndroidThreshold
            return parseJson(dataJson)
        }
    }

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    /**
     * Returns the same Gson JSON as toJson instead of the data-class default text.
     */
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
