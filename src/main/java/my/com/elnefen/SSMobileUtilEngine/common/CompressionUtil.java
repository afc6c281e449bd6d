/*
 * Groups GZIP helpers in the nested Gzip class, which forwards to CompressionHolder.GzipCodec. The
 * String overloads go through Base64 text, while the byte overloads work on raw bytes.
 */
package my.com.elnefen.SSMobileUtilEngine.common;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.CompressionHolder;

public final class CompressionUtil {

	private CompressionUtil() {
	}

	/**
	 * GZIP compress and decompress
	 */
	public final static class Gzip {
		/**
		 * ServiceSecurityHandler relies on decompress(String) accepting this method's Base64
		 * output.
		 */
		public final static String compress(String data) {
			return CompressionHolder.GzipCodec.compressToBase64(data);
		}

		public final static byte[] compress(byte[] data) {
			return CompressionHolder.GzipCodec.compress(data);
		}

		public final static String decompress(String data) {
			return CompressionHolder.GzipCodec.decompressFromBase64(data);
		}

		public final static byte[] decompress(byte[] data) {
			return CompressionHolder.GzipCodec.decompress(data);
		}
	}
}
