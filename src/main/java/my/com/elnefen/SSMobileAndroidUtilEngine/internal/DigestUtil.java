package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.security.MessageDigest;

/**
 * Message digests behind HashUtil ("MD5", "SHA-1", "SHA-256"). A null input or an unknown
 * algorithm gives null.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static byte[] digest(String algorithm, byte[] data) {
        if (algorithm == null || data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
