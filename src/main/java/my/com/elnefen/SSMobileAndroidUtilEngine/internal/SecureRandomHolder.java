package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.security.SecureRandom;

/**
 * Holds the one SecureRandom that the engines share (CryptoUtil.SecureUtil).
 */
public final class SecureRandomHolder {

    /**
     * One generator for the whole process; SecureRandom is safe for concurrent use, so every
     * engine draws from this instance.
     */
    private static final SecureRandom SHARED = new SecureRandom();

    private SecureRandomHolder() {
    }

    public static SecureRandom getSharedSecureRandom() {
        return SHARED;
    }

    /**
     * Adds the bytes to the generator's seed; they supplement its own entropy, never replace it.
     */
    public static void seed(byte[] seed) {
        SHARED.setSeed(seed);
    }
}
