package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding, behind CryptoUtil.AES. The forms without an IV, and any IV
 * that is not 16 bytes long, use an IV of 16 zero bytes, so the same key and data always give the
 * same output. Any failure (null input, bad key length, wrong key) gives null.
 */
public final class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;
    private static final int DEFAULT_KEY_SIZE = 256;

    private AesCipher() {
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, key, null, data);
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return process(Cipher.DECRYPT_MODE, key, null, data);
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
        return process(Cipher.DECRYPT_MODE, key, iv, data);
    }

    // CipherKeys' key halves stay hidden: no decoder is written, so no runtime key exists.
    public static String getRuntimeKey(String secretKey, String saltKey) {
        return null;
    }

    // No decoder is written for the hidden default key either (see getRuntimeKey).
    public static String getRuntimeKeyDefault() {
        return null;
    }

    public static byte[] generateKey() {
        return generateKey(DEFAULT_KEY_SIZE);
    }

    public static byte[] generateKey(int keySize) {
        return generateKey(keySize, SecureRandomHolder.getSharedSecureRandom());
    }

    public static byte[] generateKey(SecureRandom random) {
        return generateKey(DEFAULT_KEY_SIZE, random);
    }

    private static byte[] generateKey(int keySize, SecureRandom random) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(keySize, random);
            return generator.generateKey().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] process(int mode, byte[] key, byte[] iv, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] ivBytes = (iv != null && iv.length == BLOCK_SIZE) ? iv : new byte[BLOCK_SIZE];
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivBytes));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
