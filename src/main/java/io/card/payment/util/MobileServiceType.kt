/*
 * Lists the mobile service platforms a device can be identified as having.
 */
package io.card.payment.util

enum class MobileServiceType {
    UNKNOWN,
    GOOGLE_MOBILE_SERVICE,
    HUAWEI_MOBILE_SERVICE
}
