/*
 * Wraps javax.crypto Cipher for DESede encryption, decryption and key generation. The six public
 * entry points differ only in mode, chaining and IV, and all of them go through process. process
 * builds a fresh Cipher on each call, so calls share no cipher state. generateKey takes its
 * randomness from the generator shared through SecureRandomHolder.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede) without padding, behind CryptoUtil.DES3: data must be a multiple of 8 bytes.
 * A 16-byte (double length) key is used as K1 K2 K1. CBC without an IV, or with one that is not 8
 * bytes long, uses 8 zero bytes. Any failure gives null.
 */
public final class TripleDesCipher {

    private static final int BLOCK_SIZE = 8;

    private TripleDesCipher() {
    }

    public static byte[] decryptCbc(byte[] key, byte[] data) {
        return process(Cipher.DECRYPT_MODE, "DESede/CBC/NoPadding", key, null, data);
    }

    public static byte[] decryptCbc(byte[] key, byte[] iv, byte[] data) {
        return process(Cipher.DECRYPT_MODE, "DESede/CBC/NoPadding", key, iv, data);
    }

    public static byte[] decryptEcb(byte[] key, byte[] data) {
        return process(Cipher.DECRYPT_MODE, "DESede/ECB/NoPadding", key, null, data);
    }

    public static byte[] encryptCbc(byte[] key, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", key, null, data);
    }

    public static byte[] encryptCbc(byte[] key, byte[] iv, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", key, iv, data);
    }

    public static byte[] encryptEcb(byte[] key, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", key, null, data);
    }

    public static byte[] generateKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            // 168 is the three-key DESede size; because the shared SecureRandom is passed in,
            // bytes added through SecureRandomHolder.seed also feed key generation.
            generator.init(168, SecureRandomHolder.getSharedSecureRandom());
            return generator.generateKey().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] process(int mode, String transformation, byte[] key, byte[] iv, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] fullKey = key;
            // Bytes 0-7 are copied again into 16-23, so the third DES key equals the first. Keys
            // of any other length reach SecretKeySpec unchanged, and a length DESede rejects fails
            // in init and gives null.
            if (key.length == 16) {
                fullKey = new byte[24];
                System.arraycopy(key, 0, fullKey, 0, 16);
                System.arraycopy(key, 0, fullKey, 16, 8);
            }
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(fullKey, "DESede");
            // The chaining mode is read from the transformation text; ECB takes no IV, so init
            // gets only the key.
            if (transformation.contains("/CBC/")) {
                byte[] ivBytes = (iv != null && iv.length == BLOCK_SIZE) ? iv : new byte[BLOCK_SIZE];
                cipher.init(mode, keySpec, new IvParameterSpec(ivBytes));
            } else {
                cipher.init(mode, keySpec);
            }
            // With NoPadding, doFinal throws IllegalBlockSizeException for, say, 12 bytes of data;
            // the catch below turns that into null like every other failure.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
