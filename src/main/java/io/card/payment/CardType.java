package io.card.payment;

/**
 * Card brand, told from the number's leading digits (issuer identification number ranges), with
 * the number length of that brand. A number whose prefix fits no brand, or is too short to tell,
 * is UNKNOWN and is allowed the common length of 16.
 */
public enum CardType {
    AMEX(15, "34", "37"),
    DINERSCLUB(14, "300-305", "309", "36", "38-39"),
    DISCOVER(16, "6011", "622126-622925", "644-649", "65"),
    JCB(16, "3528-3589"),
    MASTERCARD(16, "51-55", "2221-2720"),
    VISA(16, "4"),
    UNKNOWN(16);

    private final int numberLength;
    private final String[] prefixRanges;

    CardType(int numberLength, String... prefixRanges) {
        this.numberLength = numberLength;
        this.prefixRanges = prefixRanges;
    }

    /**
     * @return how many digits a full card number of this type has
     */
    public int numberLength() {
        return numberLength;
    }

    /**
     * Finds the brand of a card number given as digits (other characters should be removed
     * first).
     *
     * @param number card number digits, possibly only the first few
     * @return the matching brand, or UNKNOWN
     */
    public static CardType fromCardNumber(String number) {
        if (number == null || number.isEmpty()) {
            return UNKNOWN;
        }
        for (CardType type : values()) {
            if (type.matches(number)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * True when the number starts with a prefix inside one of this brand's ranges ("lo" or
     * "lo-hi", both ends of the same digit count).
     */
    private boolean matches(String number) {
        for (String range : prefixRanges) {
            int dash = range.indexOf('-');
            String low = dash < 0 ? range : range.substring(0, dash);
            String high = dash < 0 ? range : range.substring(dash + 1);
            if (number.length() < low.length()) {
                continue;
            }
            String prefix = number.substring(0, low.length());
            if (prefix.compareTo(low) >= 0 && prefix.compareTo(high) <= 0) {
                return true;
            }
        }
        return false;
    }
}
