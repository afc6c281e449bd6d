package io.card.payment;

/**
 * String helper for card entry: keeps the ASCII digits of a string.
 */
final class CardDigits {

    private CardDigits() {
    }

    /**
     * Returns only the digits '0'-'9' of the given string, in order: "4111 1111-11" gives
     * "4111111111". Null gives "".
     */
    static String digitsOnly(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII digits are kept. Other Unicode digits, which Character.isDigit accepts,
            // are dropped.
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
