/*
 * Static hex conversion helpers, each forwarding its arguments unchanged to ByteHexUtil; the class
 * keeps no state, so calls need no particular order.
 */
package my.com.elnefen.SSMobileUtilEngine.codec;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.ByteHexUtil;

/**
 * HexUtil with conversion to and from Hexadecimal data and ASCII
 */
public final class HexUtil {

	public static final String checkCRC(byte[] p_ucDataIn) {
		return ByteHexUtil.xorChecksumHex(p_ucDataIn);
	}

	public static final byte checkCRCByte(byte[] p_ucDataIn) {
		return ByteHexUtil.xorChecksum(p_ucDataIn);
	}

	/**
	 * ServiceSecurityHandler decodes keys and ciphertext with this method. NumberFormatException
	 * is unchecked, so callers there catch it through their catch of Exception.
	 */
	public static byte[] decode(String hexString) throws NumberFormatException {
		return ByteHexUtil.hexToBytes(hexString);
	}

	public static byte[] decode(byte[] encoded) throws NumberFormatException {
		return ByteHexUtil.hexAsciiToBytes(encoded);
	}

	public static byte[] encode(byte[] decoded) {
		return ByteHexUtil.bytesToHexCompact(decoded);
	}

	/**
	 * Takes an offset and a length, whereas the four-argument overload takes start and end
	 * indices.
	 */
	public static byte[] encode(byte[] decoded, int offset, int length) {
		return ByteHexUtil.bytesToHex(decoded, offset, length);
	}

	public static byte[] encode(byte[] p_ucBytesToConvert, int startIndex, int endIndex, boolean delimiter) {
		return ByteHexUtil.bytesToHexRange(p_ucBytesToConvert, startIndex, endIndex, delimiter);
	}

	public static byte[] encode(byte[] decoded, boolean delimiter) {
		return ByteHexUtil.bytesToHexSpaced(decoded, delimiter);
	}

	/**
	 * Its output must be readable by decode(String), since ServiceSecurityHandler passes
	 * ciphertext through both.
	 */
	public static String encodeToString(byte[] decoded) {
		return ByteHexUtil.bytesToHexString(decoded);
	}

	/**
	 * Takes start and end indices; insertSpaces is passed straight through.
	 */
	public static String encodeToString(byte[] p_ucBytesToConvert, int startIndex, int endIndex, boolean insertSpaces) {
		return ByteHexUtil.bytesToAsciiRange(p_ucBytesToConvert, startIndex, endIndex, insertSpaces);
	}

	public static String encodeToString(byte[] decoded, boolean insertSpaces) {
		return ByteHexUtil.bytesToAscii(decoded, insertSpaces);
	}

	public final static String fromHexString(String hexString) {
		return ByteHexUtil.hexToString(hexString);
	}

	public static final String fromInt(int p_iValue) {
		return ByteHexUtil.toHexByte(p_iValue);
	}

	public static final String fromString(String string) {
		return ByteHexUtil.stringToHex(string);
	}

    public static final boolean isHexString(String data) {
		return ByteHexUtil.isHexString(data);
    }

	/**
	 * Combines two bytes into one int through ByteHexUtil.combineTwoBytes.
	 */
	public static final int toInt(byte a, byte b) {
		return ByteHexUtil.combineTwoBytes(a, b);
	}

	public static final int toInt(String s) {
		return ByteHexUtil.parseHexByte(s);
	}


} // end class HexUtil
