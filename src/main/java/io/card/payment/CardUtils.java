package io.card.payment;

import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Date;

/**
 * Card has various card utility methods in this class
 */
class CardUtils {

    /**
     * Luhn algorithm to be used to check that the card number is well-formed. We expect a valid, non-null card number
     * here; any non-digit character fails the check.
     *
     * @param cardNumber credit card number
     * @return true if the card number is well-formed, false otherwise
     */
    public static boolean isValidLuhn(final String cardNumber) {
        // Row 0 keeps a digit as it is. Row 1 doubles the digit and sums its digits, so 7 gives
        // 14, which gives 5. Counting from the rightmost digit, odd i uses row 1. Example:
        // "79927398713" sums to 70 and passes.
        final int[][] sumTable = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {0, 2, 4, 6, 8, 1, 3, 5, 7, 9}};
        int sum = 0;
        final CharacterIterator it = new StringCharacterIterator(cardNumber);
        char c = it.last();
        for (int i = 0; c != CharacterIterator.DONE; i++) {
            // Spaces and dashes fail. An empty string gives a sum of 0 and passes.
            if(!Character.isDigit(c)){
                return false;
            }
            sum += sumTable[i & 1][c - '0'];
            c = it.previous();
        }
        return (sum % 10) == 0;
    }

    /**
     * @param value - Date in string format
     * @return Date object, or null if it cannot be parsed
     */
    public static Date parseExpiryDate(final String value) {
        String expiryDateString = CardDigits.digitsOnly(value);
        // Only 4 or 6 characters can parse; any other length returns null.
        SimpleDateFormat format = getDateFormat(expiryDateString.length());
        if (format != null) {
            try {
                // Non-lenient parsing rejects months such as 00 or 13 instead of rolling them
                // over.
                format.setLenient(false);
                return format.parse(expiryDateString);
            } catch (ParseException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Checks if expiry date is valid
     * @param value - date formatted with String value
     * @return true - if date is valid
     */
    public static boolean isValidExpiryDate(final String value) {
        String expiryDateString = CardDigits.digitsOnly(value);
        SimpleDateFormat format = getDateFormat(expiryDateString.length());
        if (format == null) {
            return false;
        }
        try {
            format.setLenient(false);
            Date parsedDate = format.parse(expiryDateString);
            // getMonth is 0-based and getYear counts from 1900, hence the adjustments; "1229"
            // gives month 12, year 2029.
            return isValidExpiry(parsedDate.getMonth() + 1, parsedDate.getYear() + 1900);
        } catch (ParseException ignored) {
            return false;
        }
    }

    /**
     * Validates expiry month and year
     * @param expiryMonth - month of expiry
     * @param expiryYear - year of expiry
     * @return true - if valid expiry date
     */
    public static boolean isValidExpiry(final int expiryMonth, final int expiryYear) {
        final int MIN_MONTH_NUMBER = 1;
        final int MAX_MONTH_NUMBER = 12;
        // Valid from the current month through the current year plus 15. A card expiring this
        // month still passes.
        final int ADD_YEARS = 15;
        Calendar dt = Calendar.getInstance();
        int currentYear = dt.get(Calendar.YEAR);
        int currentMonth = dt.get(Calendar.MONTH) + 1; // Months are 0 based.
        if (expiryMonth < MIN_MONTH_NUMBER || MAX_MONTH_NUMBER < expiryMonth) {
            return false;
        }
        if (expiryYear < currentYear) {
            return false;
        }
        if (expiryYear == currentYear && expiryMonth < currentMonth) {
            return false;
        }
        // The current year plus 15 passes; plus 16 fails.
        return expiryYear <= currentYear + ADD_YEARS;
    }

    /**
     * Return an appropriate SimpleDateFormat, or null if given length is not appropriate.
     * The appropriate SimpleDateFormat will parse the string of length 4 into a MMyy
     * date (2 digits for month and for year) and of length 6 into a MMyyyy date (two digits
     * for month and 4 for year).
     */
    public static SimpleDateFormat getDateFormat(int length) {
        SimpleDateFormat sdf;
        // A new instance on every call, since SimpleDateFormat is not thread-safe and callers
        // change its leniency. With "yy", two-digit years resolve to within 80 years before and 20
        // years after the current date.
        if (length == 4) {
            sdf = new SimpleDateFormat("MMyy");
        } else if (length == 6) {
            sdf = new SimpleDateFormat("MMyyyy");
        } else {
            sdf = null;
        }
        return sdf;
    }

    /**
     * Needs at least 15 characters and groups them 4-6-5: "123456789012345" becomes "1234 567890
     * 12345".
     */
    private static String formatAmex(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            if (i == 4 || i == 10) {
                sb.append(' ');
            }
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Needs at least 16 characters and groups them 4-4-4-4.
     */
    private static String formatStandard(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i != 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Return a nice formatted card number using the default card type determination.
     * This is what appears in the card number box during and after scanning.
     *
     * @param number The card number to format.
     */
    public static String formatForDisplay(String number) {
        return formatCardNumber(number, true, null);
    }

    /**
     * Return a nice formatted card number.
     *
     * @param number     The card number to format.
     * @param sanitize   If true, sanitize the card number first.
     * @param cardType   If given, will use the given CardType. If null,
     *                   will attempt to determine the card type from the number itself.
     * @return The card number as we'd like to display it, or the given number unchanged if its length does not
     *         match the card type.
     */
    public static String formatCardNumber(String number, boolean sanitize, CardType cardType) {
        String digits = number;
        if (sanitize) {
            digits = CardDigits.digitsOnly(number);
        }
        if (cardType == null) {
            cardType = CardType.fromCardNumber(digits);
        }

        int numberLength = cardType.numberLength();
        // Only 15- and 16-digit types are reformatted. In every other case the original number is
        // returned, not the sanitized digits.
        if (digits.length() == numberLength) {
            if (numberLength == 16) {
                number = formatStandard(digits);
            } else if (numberLength == 15) {
                number = formatAmex(digits);
            }
        }
        return number;
    }
}
