package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and display formatting behind StringFormatUtil. Formatters give null for a null
 * input; checks give false for it. Amounts use "," for grouping and "." for decimals unless told
 * otherwise.
 */
public final class InputFormatUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * No spaces or dashes are allowed: "+60123456789" passes, "012-3456789" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");

    private InputFormatUtil() {
    }

    /** True when the text is empty after trimming, or null. */
    public static boolean isNullOrEmpty(String input) {
        return input == null || input.trim().isEmpty();
    }

    /** A card number: 12 to 19 digits passing the Luhn check. */
    public static boolean isLuhnValid(String cardNo) {
        // isDigitsOnly runs first, so null gives false before the length is read.
        if (!isDigitsOnly(cardNo) || cardNo.length() < 12 || cardNo.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // From the rightmost digit, every second digit is doubled; taking 9 off a doubled value
        // over 9 adds its digits (7*2=14 gives 5). "4111111111111111" sums to 30, so it is valid.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Non-empty and made only of the digits 0-9. */
    public static boolean isDigitsOnly(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** 7 to 15 digits, optionally after a leading "+". */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }

    /** Digits only, with a length from min to max. */
    public static boolean hasLengthBetween(String input, int minLength, int maxLength) {
        // A null or empty text fails even when minLength is 0.
        return isDigitsOnly(input) && input.length() >= minLength && input.length() <= maxLength;
    }

    /** As hasLengthBetween; when beginWithZero is set the number must also start with "0". */
    public static boolean isLengthAndZeroPrefixValid(String input, int minLength, int maxLength, boolean beginWithZero) {
        return hasLengthBetween(input, minLength, maxLength) && (!beginWithZero || input.startsWith("0"));
    }

    /** Letters, digits and printable ASCII symbols only (no spaces), with a length from min to max. */
    public static boolean isValidPassword(String input, int minLength, int maxLength) {
        if (input == null || input.length() < minLength || input.length() > maxLength) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // isLetterOrDigit accepts any Unicode letter or digit, so "é" passes. Other characters
            // must lie in 0x21-0x7E, which shuts out space and control characters.
            if (!Character.isLetterOrDigit(c) && (c < 0x21 || c > 0x7E)) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the first and last sections and masks the rest, e.g. "411111******1111". */
    public static String maskMiddle(String value, int firstLength, int lastLength, char mask) {
        // When the two kept sections would cover the whole text, it is returned unmasked. A
        // 16-digit number with 6 and 4 gives six kept, six masked and four kept.
        if (value == null || firstLength + lastLength >= value.length()) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.substring(0, firstLength));
        for (int i = firstLength; i < value.length() - lastLength; i++) {
            out.append(mask);
        }
        return out.append(value.substring(value.length() - lastLength)).toString();
    }

    /** Groups of chunkSize characters separated by one space, e.g. "4111 1111 1111 1111". */
    public static String splitIntoGroups(String value, int chunkSize) {
        if (value == null || chunkSize <= 0) {
            return value;
        }
        StringBuilder out = new StringBuilder();
        // The last group may be shorter: "12345" with 2 gives "12 34 5".
        for (int i = 0; i < value.length(); i += chunkSize) {
            if (i > 0) {
                out.append(' ');
            }
            out.append(value, i, Math.min(value.length(), i + chunkSize));
        }
        return out.toString();
    }

    /** An EMV amount in cents ("000000012345") as "123.45". */
    public static String formatCentsAmount(String amount) {
        return formatCents(amount, ',', '.', true);
    }

    /**
     * An amount in cents with two decimals and the given separators. With validateDigits a text
     * that is not all digits gives null; without it, non-digits are ignored.
     */
    public static String formatCents(String amount, char groupSeparator, char decimalSeparator, boolean validateDigits) {
        // With validateDigits, "12.34" gives null. Without it, the dot is dropped and "1234" gives
        // "12.34".
        if (amount == null || (validateDigits && !isDigitsOnly(amount))) {
            return null;
        }
        // "000000012345" gives "12345", then 123.45. BigDecimal drops the leading zeros and moves
        // the point exactly, with no double rounding.
        String digits = amount.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        return decimalFormat("#,##0.00", groupSeparator, decimalSeparator, true).format(new BigDecimal(digits).movePointLeft(2));
    }

    /** Mobile number in sections 3-3-4, e.g. "012-345-6789"; shorter numbers are kept as given. */
    public static String formatMobileNumber(String mobileNo) {
        // Longer numbers keep all extra digits in the last section: "01234567890" gives
        // "012-345-67890".
        if (mobileNo == null || mobileNo.length() < 10) {
            return mobileNo;
        }
        return mobileNo.substring(0, 3) + "-" + mobileNo.substring(3, 6) + "-" + mobileNo.substring(6);
    }

    /** "1,234.50". */
    public static String formatAmount(double amount) {
        return formatAmountWithSeparators(amount, ',', '.', false);
    }

    /** With showFractional "1,234.50", without it "1,234.5". */
    public static String formatDecimalAmount(double amount, boolean showFractional) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        return decimalFormat(showFractional ? "#,##0.00" : "#,##0.##", ',', '.', true).format(amount);
    }

    /** formatAmount of a numeric text; null when it is not a number. */
    public static String formatAmountDefault(String amount) {
        return formatAmountString(amount, true);
    }

    /** formatDecimalAmount of a numeric text; null when it is not a number. */
    public static String formatAmountString(String amount, boolean showFractional) {
        if (amount == null) {
            return null;
        }
        try {
            // Spaces around the number are allowed. "", "abc" and grouped text such as "1,234"
            // make BigDecimal throw, giving null.
            return decimalFormat(showFractional ? "#,##0.00" : "#,##0.##", ',', '.', true).format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatAmountWithSeparators(double amount, char groupSeparator, char decimalSeparator, boolean removeGrouping) {
        // removeGrouping is inverted into the grouping flag: true gives "1234.50".
        return decimalFormat("#,##0.00", groupSeparator, decimalSeparator, !removeGrouping).format(amount);
    }

    /** Drops one leading "0", e.g. "0123456789" gives "123456789". */
    public static String removeLeadingZero(String phoneNo) {
        if (phoneNo != null && phoneNo.startsWith("0")) {
            return phoneNo.substring(1);
        }
        return phoneNo;
    }

    /** Drops a leading "0" when removeLeading is set, and adds one when addLeading is set and none is there. */
    public static String adjustLeadingZero(String phoneNo, boolean removeLeading, boolean addLeading) {
        String result = removeLeading ? removeLeadingZero(phoneNo) : phoneNo;
        // A null number stays null whatever the flags.
        if (result != null && addLeading && !result.startsWith("0")) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Puts separator at each listed position of the result, after removing separators already in
     * the value; e.g. "1225" with {2} and '/' gives "12/25". With forceExtra a separator due right
     * after the last character is added as well ("12" gives "12/").
     */
    public static String insertSeparatorAt(String value, char separator, int[] positions, boolean forceExtra) {
        if (value == null || positions == null) {
            return value;
        }
        // Old separators are stripped first, so reformatting already formatted text gives the same
        // result. Positions count in the result: "311225" with {2,5} and '/' gives "31/12/25".
        String clean = value.replace(String.valueOf(separator), "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < clean.length(); i++) {
            // The check is against the output length, which includes separators already inserted.
            if (isListed(positions, out.length())) {
                out.append(separator);
            }
            out.append(clean.charAt(i));
        }
        // The extra separator is never added to empty text.
        if (forceExtra && clean.length() > 0 && isListed(positions, out.length())) {
            out.append(separator);
        }
        return out.toString();
    }

    /** The phone code followed by the number, e.g. "60" and "123456789" give "60123456789". */
    public static String appendToNumber(String phoneCode, String phoneNo) {
        if (phoneNo == null) {
            return null;
        }
        // A null phone code counts as no code.
        return (phoneCode == null ? "" : phoneCode) + phoneNo;
    }

    /** The number without the leading phone code, when it starts with it. */
    public static String removeCountryPrefix(String phoneCode, String phoneNo) {
        // An empty code is never stripped.
        if (phoneNo != null && phoneCode != null && !phoneCode.isEmpty() && phoneNo.startsWith(phoneCode)) {
            return phoneNo.substring(phoneCode.length());
        }
        return phoneNo;
    }

    /** The whole stream read as UTF-8; the stream is left open. */
    public static String readStreamToString(InputStream in) throws IOException {
        return new String(ByteArrayHelper.readAll(in), StandardCharsets.UTF_8);
    }

    /** The text without its "." characters, e.g. "12.34" gives "1234". */
    public static String removeDots(String value) {
        return value == null ? null : value.replace(".", "");
    }

    private static boolean isListed(int[] positions, int index) {
        // Positions need not be sorted, and duplicates do no harm.
        for (int position : positions) {
            if (position == index) {
                return true;
            }
        }
        return false;
    }

    private static DecimalFormat decimalFormat(String pattern, char groupSeparator, char decimalSeparator, boolean grouping) {
        // Locale.US fixes the remaining symbols (digits, minus) to ASCII whatever the device
        // locale; only the two separators are overridden.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(groupSeparator);
        symbols.setDecimalSeparator(decimalSeparator);
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setGroupingUsed(grouping);
        return format;
    }
}
