package my.com.elnefen.SSMobileUtilEngine.security;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.DigestUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * HashUtil class is to provide the MD5, SHA1 and SH256 hashing operation
 * for the given bytes input.
 */

public final class HashUtil
{
    /**
     * Work out the MD5 hash value base on the given hex string.
     *
     * @param message String format in hex format.
     * @return MD5 hash value in hex format.
     */

    public static String md5(String message)
    {
        // The string is read as hex, not as text. For example, md5("00") hashes the single byte
        // 0x00, not the two characters '0' '0'. The result is 16 bytes, written as 32 hex
        // characters.
        return HexUtil.encodeToString(md5(HexUtil.decode(message)));
    }

    /**
     * Work out the MD5 hash value base on the given bytes input.
     *
     * @param message bytes value to be computed.
     * @return MD5 hash value.
     */

    public static byte[] md5(byte[] message)
    {
        // "MD5", "SHA-1" and "SHA-256" are the standard MessageDigest algorithm names.
        return DigestUtil.digest("MD5",message);
    }

    /**
     * Work out the SHA-1 hash value base on the given hex string.
     *
     * @param message String format in hex format.
     * @return SHA-1 hash value in hex format.
     */

    public static String sha1(String message)
    {
        // The input is hex-decoded as in md5. SHA-1 gives 20 bytes, written as 40 hex characters.
        return HexUtil.encodeToString(sha1(HexUtil.decode(message)));
    }

    /**
     * Work out the SHA-1 hash value base on the given bytes input.
     *
     * @param message bytes value to be computed.
     * @return SHA-1 hash value.
     */

    public static final byte[] sha1(byte[] message)
    {
        return DigestUtil.digest("SHA-1",message);
    }

    /**
     * Work out the SHA-256 hash value base on the given hex string.
     *
     * @param message String format in hex format.
     * @return SHA-256 hash value in hex format.
     */

    public static String sha256(String message)
    {
        // The input is hex-decoded as in md5. SHA-256 gives 32 bytes, written as 64 hex
        // characters.
        return HexUtil.encodeToString(sha256(HexUtil.decode(message)));
    }

    /**
     * Work out the SHA-256 hash value base on the given bytes input.
     *
     * @param message bytes value to be computed.
     * @return SHA-256 hash value.
     */
    public static byte[] sha256(byte[] message)
    {
        return DigestUtil.digest("SHA-256",message);
    }

}
