/*
 * Android input filters that accept or reject each edit by testing the inserted text against a
 * fixed regular expression. The base class keeps one compiled pattern, and its filter tests the
 * whole source sequence. Every nested subclass only supplies its own anchored character-class
 * pattern.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public abstract class RegexInputFilter implements InputFilter {
    private final static String errorPrefix = "c";
    private Pattern pattern;

    public RegexInputFilter(String pattern) {
        this(Pattern.compile(pattern));
    }

    /**
     * Refusing a null Pattern here means filter never dereferences null.
     */
    public RegexInputFilter(Pattern pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException(errorPrefix + " regex pattern is null");
        }

        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests all of source, not only start to end; returning null keeps the edit as typed,
        // while an empty string drops the whole insertion, e.g. pasting "12a" into a
        // DtmfInputFilter field inserts nothing. For a deletion source is empty and matches no
        // pattern here, but replacing nothing with nothing still lets the deletion proceed.
        boolean isMatched = pattern.matcher(source).matches();
        CharSequence second = null;

        if (!isMatched) {
            second = "";
        }
        return second;
    }

    public static class AddressInputFilter extends RegexInputFilter {
        /**
         * Letters, digits, spaces and other whitespace, hyphen, comma, @, backslash and slash.
         */
        private final static String regex = "^[0-9a-zA-Z \\-\\,\\@\\\\/\\s\\n]+$";

        public AddressInputFilter () {
            super(regex);
        }
    }

    public static class DtmfInputFilter extends RegexInputFilter {
        private final static String regex = "^[0-9\\#\\*]+$";

        public DtmfInputFilter() {
            super(regex);
        }
    }

    public static class AlphabeticInputFilter extends RegexInputFilter {
        private final static String regex = "^[a-zA-Z ]+$";

        public AlphabeticInputFilter() {
            super(regex);
        }
    }

    public static class AlphanumericInputFilter extends RegexInputFilter {
        private final static String regex = "^[A-Za-z0-9]+$";

        public AlphanumericInputFilter() {
            super(regex);
        }
    }

    public static class NumericDashInputFilter extends RegexInputFilter {
        private final static String regex = "^[0-9\\-]+$";

        public NumericDashInputFilter() {
            super(regex);
        }
    }

    public static class NumericSpaceInputFilter extends RegexInputFilter {
        /**
         * \s also admits tabs and newlines, not only spaces.
         */
        private final static String regex = "^[0-9\\s]+$";

        public NumericSpaceInputFilter() {
            super(regex);
        }
    }

    public static class PrintableAsciiInputFilter extends RegexInputFilter {
        /**
         * Letters, digits and ASCII punctuation but no space, so "a b" is rejected.
         */
        private final static String regex = "^[A-Za-z0-9\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\<\\>\\=\\?\\@\\[\\]\\{\\}\\\\\\^\\_\\`\\~\\|]+$";

        public PrintableAsciiInputFilter() {
            super(regex);
        }
    }

}
