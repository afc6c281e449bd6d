/*
 * Converts RSA keys between Java key objects, Base64 strings, modulus and exponent byte pairs and
 * XML, and encrypts or decrypts with them. Failures come back as null rather than as exceptions,
 * so callers check the result. The KeyPair overloads pick the public or private half and hand it
 * on, and all encryption and decryption ends in process. The XML export goes through
 * extractFromPublicKey and the import through restoreToPublicKey, and their matching unsigned byte
 * handling lets a key exported here be read back.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.security.RSAComponent;

/**
 * RSA behind CryptoUtil.RSA: RSA/ECB/PKCS1Padding, 2048-bit keys by default. Keys as strings are
 * Base64 of X.509 (public) or PKCS#8 (private) encodings; as XML they take the .NET form
 * {@code <RSAKeyValue><Modulus>b64</Modulus><Exponent>b64</Exponent></RSAKeyValue>}.
 * Any failure gives null.
 */
public final class RsaCipher {

    /**
     * PKCS#1 v1.5 padding costs 11 bytes per block, so a 2048-bit key takes at most 256 - 11 = 245
     * bytes of plaintext; longer data makes doFinal throw, and process then returns null.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int DEFAULT_KEY_SIZE = 2048;

    private RsaCipher() {
    }

    public static byte[] encrypt(PublicKey publicKey, byte[] data) {
        return process(Cipher.ENCRYPT_MODE, publicKey, data);
    }

    public static byte[] encrypt(KeyPair keyPair, byte[] data) {
        return keyPair == null ? null : encrypt(keyPair.getPublic(), data);
    }

    public static byte[] decrypt(PrivateKey privateKey, byte[] data) {
        return process(Cipher.DECRYPT_MODE, privateKey, data);
    }

    public static byte[] decrypt(KeyPair keyPair, byte[] data) {
        return keyPair == null ? null : decrypt(keyPair.getPrivate(), data);
    }

    public static KeyPair generateKeyPair() {
        return generateKeyPair(DEFAULT_KEY_SIZE);
    }

    public static KeyPair generateKeyPair(int keySize) {
        return generateKeyPair(keySize, SecureRandomHolder.getSharedSecureRandom());
    }

    public static KeyPair generateKeyPair(int keySize, SecureRandom secureRandom) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // An unsupported key size makes initialize throw; the catch turns that into null.
            generator.initialize(keySize, secureRandom);
            return generator.generateKeyPair();
        } catch (Exception e) {
            return null;
        }
    }

    public static PublicKey formatStringToPublicKey(String publicKeyStr) {
        try {
            // A string that does not decode, or that decodes to something other than an X.509 RSA
            // public key, ends in the catch and gives null.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyStr)));
        } catch (Exception e) {
            return null;
        }
    }

    public static PrivateKey formatStringToPrivateKey(String privateKeyStr) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatPublicKeyToString(PublicKey publicKey) {
        return publicKey == null ? null : Base64.encodeToString(publicKey.getEncoded());
    }

    public static String formatPrivateKeyToString(PrivateKey privateKey) {
        return privateKey == null ? null : Base64.encodeToString(privateKey.getEncoded());
    }

    public static PublicKey restoreToPublicKey(RSAComponent rsaComponent) {
        return rsaComponent == null ? null : restoreToPublicKey(rsaComponent.getModulus(), rsaComponent.getExponent());
    }

    public static PublicKey restoreToPublicKey(byte[] modulus, byte[] exponent) {
        try {
            // Signum 1 reads the bytes as an unsigned magnitude, so a modulus whose first byte is
            // 0xC3 stays positive instead of becoming a negative two's complement value.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }

    public static RSAComponent extractFromPublicKey(PublicKey publicKey) {
        if (!(publicKey instanceof RSAPublicKey)) {
            return null;
        }
        RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
        // Both parts are stripped of the sign byte, so a 2048-bit modulus comes out as 256 bytes,
        // the length the .NET XML form carries.
        return new RSAComponent(unsignedBytes(rsaKey.getModulus()), unsignedBytes(rsaKey.getPublicExponent()));
    }

    public static String exportKeyToXml(PublicKey publicKey) {
        RSAComponent component = extractFromPublicKey(publicKey);
        if (component == null) {
            return null;
        }
        return "<RSAKeyValue><Modulus>" + Base64.encodeToString(component.getModulus())
                + "</Modulus><Exponent>" + Base64.encodeToString(component.getExponent())
                + "</Exponent></RSAKeyValue>";
    }

    public static PublicKey restoreToPublicKeyFromXml(String xmlString) {
        // Each element is found independently by name, so the order of Modulus and Exponent in the
        // text does not matter and any other elements are ignored.
        String modulus = xmlElement(xmlString, "Modulus");
        String exponent = xmlElement(xmlString, "Exponent");
        if (modulus == null || exponent == null) {
            return null;
        }
        try {
            return restoreToPublicKey(Base64.decode(modulus), Base64.decode(exponent));
        } catch (Exception e) {
            return null;
        }
    }

    private static String xmlElement(String xml, String name) {
        if (xml == null) {
            return null;
        }
        // The lazy group with DOTALL stops at the first closing tag, even across line breaks, and
        // trim removes whitespace around the Base64 text.
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /** Big-endian magnitude without the sign byte BigInteger adds before a set top bit. */
    private static byte[] unsignedBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // For a 2048-bit modulus with its top bit set, toByteArray gives 257 bytes starting with
        // 0x00, and this drops that byte to leave 256; the length check keeps zero as the single
        // byte {0}.
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }

    private static byte[] process(int mode, java.security.Key key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            // A new Cipher is made on every call, so no cipher state is carried from one call to
            // the next.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            // Decrypting with the wrong private key or altered data makes doFinal throw a padding
            // error, which the catch turns into null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
