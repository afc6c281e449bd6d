/*
 * Maps the android.util.Base64 flag API onto java.util.Base64. decode accepts either alphabet, and
 * encodeToString picks the alphabet, padding and line breaks from flags combined with |.
 */
package my.com.elnefen.SSMobileUtilEngine.codec;

/**
 * Base64 with the flags of android.util.Base64. encodeToString(byte[]) writes one line
 * (NO_WRAP); decode ignores white space. A null input gives null.
 */
public final class Base64 {

	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int CRLF = 4;
	public static final int URL_SAFE = 8;

	private Base64() {
	}

	public static byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		String clean = data.replaceAll("\\s", "");
		// Any '-' or '_' selects the URL-safe alphabet; input that also holds '+' or '/' then
		// throws IllegalArgumentException.
		if (clean.indexOf('-') >= 0 || clean.indexOf('_') >= 0) {
			return java.util.Base64.getUrlDecoder().decode(clean);
		}
		return java.util.Base64.getDecoder().decode(clean);
	}

	public static byte[] decode(byte[] data) {
		return data == null ? null : decode(new String(data, java.nio.charset.StandardCharsets.US_ASCII));
	}

	public static byte[] encode(byte[] data, int flags) {
		String text = encodeToString(data, flags);
		return text == null ? null : text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	}

	public static String encodeToString(byte[] data) {
		return encodeToString(data, NO_WRAP);
	}

	public static String encodeToString(byte[] data, int flags) {
		if (data == null) {
			return null;
		}
		java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
		if ((flags & NO_PADDING) != 0) {
			encoder = encoder.withoutPadding();
		}
		String text = encoder.encodeToString(data);
		// NO_WRAP overrides CRLF, and DEFAULT (0) wraps with "\n".
		if ((flags & NO_WRAP) != 0) {
			return text;
		}
		String newLine = (flags & CRLF) != 0 ? "\r\n" : "\n";
		StringBuilder wrapped = new StringBuilder();
		// Output is split into 76-character lines, and every line is followed by the newline, the
		// last one included. For example, 100 characters become 76 + newline + 24 + newline.
		for (int i = 0; i < text.length(); i += 76) {
			wrapped.append(text, i, Math.min(text.length(), i + 76)).append(newLine);
		}
		return wrapped.toString();
	}
}
