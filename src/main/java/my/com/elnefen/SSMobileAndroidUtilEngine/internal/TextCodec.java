/*
 * Converts between strings and UTF-8 bytes, and between plain text and HTML entity text, and keeps
 * no state between calls. Escaping is one pass over the characters. Unescaping looks for a ';'
 * after each '&' and passes the text between them to decodeEntity; a null answer there makes the
 * caller copy the '&' as plain text and move on one character.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 and HTML-escape conversions behind StringCodecUtil. A null input gives null.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decodeUTF8(byte[] data) {
        // StandardCharsets.UTF_8 is always present, so no exception needs handling; malformed
        // bytes become the replacement character U+FFFD.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] encodeUTF8(String data) {
        return data == null ? null : data.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Escapes the five HTML special characters: {@code & < > " '}.
     */
    public static String encodeEscapeHTML(String data) {
        if (data == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                // The numeric form is written because decodeEscapeHTML reads it back through its
                // '#' branch, so encoding and then decoding gives back the input.
                case '\'': out.append("&#39;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }

    /**
     * Turns the named entities amp, lt, gt, quot, apos, nbsp and numeric entities ({@code &#39;},
     * {@code &#x27;}) back into characters; anything else is kept as written.
     */
    public static String decodeEscapeHTML(String data) {
        if (data == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(data.length());
        int i = 0;
        while (i < data.length()) {
            char c = data.charAt(i);
            // Only an '&' looks for a ';', and the entity is the text between them. For "&&amp;"
            // the first '&' tries "&amp", fails and is copied; the next '&' then decodes, giving
            // "&&".
            int end = c == '&' ? data.indexOf(';', i) : -1;
            String decoded = end > i ? decodeEntity(data.substring(i + 1, end)) : null;
            if (decoded != null) {
                out.append(decoded);
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static String decodeEntity(String entity) {
        switch (entity) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return "\u00A0";
            default: break;
        }
        // "&#;" is too short for this branch and gives null; "&#x;" reaches parseInt with an empty
        // string.
        if (entity.length() > 1 && entity.charAt(0) == '#') {
            try {
                boolean hex = entity.charAt(1) == 'x' || entity.charAt(1) == 'X';
                int codePoint = Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10);
                return new String(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
