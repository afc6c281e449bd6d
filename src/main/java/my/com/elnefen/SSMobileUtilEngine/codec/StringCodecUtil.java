/*
 * Static UTF-8 and HTML-escape conversions, each forwarded to TextCodec.
 */
package my.com.elnefen.SSMobileUtilEngine.codec;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.TextCodec;

public final class StringCodecUtil {

	/**
	 * The private constructor keeps this utility class from being instantiated.
	 */
	private StringCodecUtil() {
	}

	public final static String decodeEscapeHTML(String data) {
		return TextCodec.decodeEscapeHTML(data);
	}

	public final static String decodeUTF8(byte[] data) {
		return TextCodec.decodeUTF8(data);
	}

	public final static String encodeEscapeHTML(String data) {
		return TextCodec.encodeEscapeHTML(data);
	}

	public final static byte[] encodeUTF8(String data) {
		return TextCodec.encodeUTF8(data);
	}
}
