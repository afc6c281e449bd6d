package my.com.elnefen.SSMobileUtilEngine.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.ByteArrayHelper;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * Static byte helpers. Most delegate to ByteArrayHelper.
 */
@SuppressWarnings("WeakerAccess")
public final class ByteUtil {

	/**
	 * private constructor
	 */
	private ByteUtil() {
	}

	/**
	 * convert a decimal number into a BCD byte array.
	 *
	 * @param inputInt      the number to change
	 * @param byteArraySize the byte array size
	 * @return byte array corresponding to the input.
	 */
	public static final byte[] DecToBCDArray(int inputInt, int byteArraySize) {
		return ByteArrayHelper.decToBcd(inputInt, byteArraySize);
	}

	/**
	 * @param boolVal true or false
	 * @return byte array representing the boolean value
	 */
	public final static byte[] booleanToByteArray(boolean boolVal) {
		return ByteArrayHelper.booleanToBytes(boolVal);
	}

	/**
	 * for debug messages!
	 *
	 * @param data byte array needs to be printed.
	 * @return converted hex string wrapped in start and end markers
	 */
	public static String bytesToDebugString(byte[] data) {

			// Uses the spaced hex form and wraps it in START and END markers, each followed by a
			// newline.
			return ">>>>>>> START" + '\n' + "Bytes to send: " + HexUtil.encodeToString(data, true) + "END <<<<<<<" + '\n';
	}

	/**
	 * clear buffer by zeroing it
	 * @param b buffer to clear
	 */
	public static void clearBuffer( byte[] b ) {

		// Null and empty arrays are ignored, so callers can clear a buffer that may never have
		// been set.
		if( null == b || 0 == b.length ) {
			return;
		}
		// Zeroes in place; copies made earlier keep their contents.
		Arrays.fill( b, (byte)0x00 );
	}

	/**
	 * CRC16
	 */
	public static final int crc16(String s) {
		return ByteArrayHelper.crc16(s);
	}

	public final static int findIndexOfSubByteArray(byte[] srcArray, byte[] subArray, int theStartIndex) {
		return ByteArrayHelper.indexOfSubArray(srcArray, subArray, theStartIndex);
	}

	/**
	 * return after removing blanks
	 * @param input Input input String
	 * @return Trimmed String as byte[].
	 */
	public final static byte[] getTrimmedStringByteArray(byte[] input) {
		return ByteArrayHelper.trimmed(input);
	}

	/**
	 * XORs bVec1 and bVec2 up to number of length of bVec1. Then return a byte
	 * array length of bVec1.
	 *
	 * @param bVec1 1st byte array.
	 * @param bVec2 2nd byte array.
	 * @return Resulted char array after XOR
	 */
	public final static byte[] getXORBytes(byte[] bVec1, byte[] bVec2) {
		// Per the doc, the result has the length of bVec1.
		return ByteArrayHelper.xor(bVec1, bVec2);
	}

	/**
	 * XORs primData with auxData.
	 * Auxilary data can be shorter than main data.
	 *
	 * @param primData The primary data to save.
	 * @param auxData  The auxiliary data (byte array)
	 * @return byte array of primData XOR auxData.
	 */
	public final static byte[] getXORBytesWithMainData(byte[] primData, byte[] auxData) {
		return ByteArrayHelper.xorWithMainData(primData, auxData);
	}

	/**
	 * Encode integer into a byte array.
	 * @param intValue int value to encode.
	 * @return int as a byte array
	 */
	public final static byte[] intToByteArray(int intValue) {
		return ByteArrayHelper.intToBytes(intValue);
	}

	/**
	 * Copies bytes between arrays, same as System.arraycopy.
	 * @param src The source array.
	 * @param srcPos Starting position in the source array.
	 * @param dest The destination array.
	 * @param destPos Starting position in the destination data.
	 * @param size The size of the array to be copied.
	 */
	public static void memcpy(byte[] src, int srcPos, byte[] dest, int destPos, int size){
		// Throws IndexOutOfBoundsException when a range runs past either array and
		// NullPointerException on a null array. Overlapping ranges copy as if through a temporary
		// array.
		System.arraycopy(src, srcPos, dest, destPos, size);
	}

	public final static byte[] readInputStream( final InputStream inputStream ) throws IOException {
		return ByteArrayHelper.readAll(inputStream);
	}

	/**
	 * Takes a fallback value to return instead of throwing.
	 */
	public final static byte[] readInputStreamOrDefault( final InputStream inputStream, final byte[] defaultValue ) {
		return ByteArrayHelper.readAllOrDefault(inputStream, defaultValue);
	}

} // class
