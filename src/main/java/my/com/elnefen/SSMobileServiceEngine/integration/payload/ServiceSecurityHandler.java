/*
 * Protects service payloads with three schemes that share this instance's state. The first is
 * hybrid RSA/AES: encryptRequest sends a fresh AES key under the server public key set by
 * storePublicKey, and decryptResponse unwraps replies with the key pair made by
 * generateKeyPairXml. The second is a session key derived from a dmk, a transaction id and a
 * random id: encryptWithSessionKey stores that key so that a later decryptWithSessionKey can use
 * it. The third is a per-type runtime key, derived from constant pairs and cached. The GZIP flag
 * on serviceAPI chooses compression and Base64 or hex output for both directions, and every
 * failure is rethrown as the same SSError.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerKeyType;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.ByteUtil;
import my.com.elnefen.SSMobileUtilEngine.common.CompressionUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

/**
 * The maps and sessionKey are plain instance fields with no locking; only deriveSessionKey takes a
 * lock.
 */
final class ServiceSecurityHandler {

    private final ServiceAPI serviceAPI;
    private final SecureRandom secureRandom;
    /**
     * Holds the key derived by the most recent encryptWithSessionKey call, so
     * decryptWithSessionKey can only decrypt after a successful encrypt with non-empty input; it
     * stays null otherwise.
     */
    private byte[] sessionKey = null;

    /**
     * Keyed by serviceAPI.getServerIdentifier(). Each generateKeyPairXml call replaces the entry,
     * so replies built for an earlier exported public key can no longer be decrypted.
     */
    private final Map<String, KeyPair> keyPairs = new HashMap<>();
    /**
     * Filled by storePublicKey and read by encryptRequest under the same server identifier.
     */
    private final Map<String, PublicKey> publicKeys = new HashMap<>();
    /**
     * Keyed only by the first key string, so the pair's second string plays no part in lookup.
     */
    private final Map<String, String> runtimeKeys = new HashMap<>();

    public ServiceSecurityHandler(ServiceAPI serviceAPI, SecureRandom secureRandom) {
        this.serviceAPI = serviceAPI;
        this.secureRandom = secureRandom;
    }

    /* -------------------------------------------------------------------------------------- */
    /* --Method for Runtime Key Combine ----------------------------------------------------------- */
    // Returns the cached runtime key for key1, deriving and caching it when missing
    private String getOrCreateRuntimeKey(String key1, String key2) {
        String runtimeKey = getCachedRuntimeKey(key1);

        // An empty cached value counts as a miss, so the key is derived again.
        if (runtimeKey == null || runtimeKey.isEmpty()) {
            runtimeKey = CryptoUtil.AES.getRuntimeKey(key1, key2);
            cacheRuntimeKey(key1, runtimeKey);
        }
        return runtimeKey;
    }

    /* --Method for Public Key Generate ----------------------------------------------------------- */
    public String generateKeyPairXml() throws SSError {
        String xmlKey = null;

        try {
            // A 2048-bit pair is made with the injected SecureRandom, stored, then read back under
            // the same identifier for export.
            KeyPair keyPair = CryptoUtil.RSA.generateKeyPair(2048, secureRandom);
            keyPairs.put(serviceAPI.getServerIdentifier(), keyPair);

            KeyPair identifierKeyPair = keyPairs.get(serviceAPI.getServerIdentifier());
            if (identifierKeyPair != null) {
                xmlKey = CryptoUtil.RSA.exportKeyToXML(identifierKeyPair.getPublic());
            }
        } catch (Exception ex) {
            // Any failure becomes SSError code 9994, and the original exception is not attached.
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }

        return xmlKey;
    }

    /* --Method for Encrypt Request with Server Public Key ----------------------------------------------------------- */
    public String encryptRequest(String plainInput) throws SSError {
        try {
            // Each request gets its own AES key, so no two messages share one.
            byte[] symmKey = CryptoUtil.AES.generateKey(secureRandom);
            // RSA wraps the Base64 text of the AES key rather than its raw bytes; decryptResponse
            // mirrors this by Base64-decoding after RSA decryption.
            byte[] symmKeyB64 = Base64.encode(symmKey, 2);
            String encodedPayload;

            // With GZIP on, the input is compressed to Base64 text, encrypted, and Base64-encoded;
            // with it off, the input is encrypted and hex-encoded. The receiver must use the same
            // flag.
            if (serviceAPI.isEnableGZIP()) {
                String compressPlainInput = CompressionUtil.Gzip.compress(plainInput);

                encodedPayload = Base64.encodeToString(
                        CryptoUtil.AES.encrypt(symmKey, compressPlainInput.getBytes()), 2);
            } else {
                encodedPayload = HexUtil.encodeToString(
                        CryptoUtil.AES.encrypt(symmKey, plainInput.getBytes()));
            }
            // If storePublicKey was never called, the lookup yields null, encryption fails, and
            // the failure surfaces as SSError.
            String rsaSymmetricKey = Base64.encodeToString(
                    CryptoUtil.RSA.encrypt(publicKeys.get(serviceAPI.getServerIdentifier()), symmKeyB64),
                    2);

            // Both key buffers are zeroed once they are no longer needed; clearBuffer skips null
            // or empty arrays.
            ByteUtil.clearBuffer(symmKey);
            ByteUtil.clearBuffer(symmKeyB64);

            // The envelope is "<wrapped key>|<payload>". Neither Base64 nor hex output contains
            // '|', so decryptResponse can split it back into exactly two parts.
            return rsaSymmetricKey + "|" + encodedPayload;

        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    /* --Method for Encrypt SecurityTk Value ----------------------------------------------------------- */
    public String encryptSecurityTk(String plainInput, String transactionId, String SHA256RandomId, String dmk)
            throws SSError {

        // Only presence flags are logged, never the values themselves.
        if (serviceAPI.getLogger().isDebugEnabled()) {
            serviceAPI.getLogger().debug("processSecurityTkEncrypt :: plainText present = " + !StringFormatUtil.isEmptyString(plainInput));
            serviceAPI.getLogger().debug("processSecurityTkEncrypt :: sha256 TransactionId present = " + !StringFormatUtil.isEmptyString(transactionId));
            serviceAPI.getLogger().debug("processSecurityTkEncrypt :: randomId present = " + !StringFormatUtil.isEmptyString(SHA256RandomId));
        }
        try {
            // Empty input returns null without deriving a key.
            if (!StringFormatUtil.isEmptyString(plainInput)) {
                // All three inputs are hex strings; a bad decode or encrypt ends in SSError.
                byte[] tk = deriveSessionKey(HexUtil.decode(dmk), HexUtil.decode(transactionId),
                        HexUtil.decode(SHA256RandomId));
                // Unlike encryptWithSessionKey, this neither compresses nor keeps the derived key.
                return HexUtil.encodeToString(
                        CryptoUtil.AES.encrypt(tk, CipherKeys.keyBytes, StringCodecUtil.encodeUTF8(plainInput)));
            }

            return null;

        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    /* --Method for Encrypt response with sessionKey ----------------------------------------------------------- */
    public String encryptWithSessionKey(String plainInput, String sha256TxnId, String randomId, String dmk)
            throws SSError {

        // The old key is zeroed and dropped first, so an empty or failed call leaves sessionKey
        // null, and a later decryptWithSessionKey then returns null.
        ByteUtil.clearBuffer(sessionKey);
        sessionKey = null;

        try {
            if (!StringFormatUtil.isEmptyString(plainInput)) {
                String processedInput = plainInput;

                // compress(String) yields Base64 text, which is then UTF-8 encoded and encrypted;
                // decryptWithSessionKey reverses these steps in the opposite order.
                if (serviceAPI.isEnableGZIP()) {
                    processedInput = CompressionUtil.Gzip.compress(plainInput);
                }

                byte[] tk = deriveSessionKey(HexUtil.decode(dmk), HexUtil.decode(sha256TxnId),
                        HexUtil.decode(randomId));
                // The same array is kept, not copied, and is cleared only at the start of the next
                // call.
                sessionKey = tk;

                return HexUtil.encodeToString(
                        CryptoUtil.AES.encrypt(tk, CipherKeys.keyBytes, StringCodecUtil.encodeUTF8(processedInput)));
            }

            return null;

        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    /* --Method for Store Server Public Key ----------------------------------------------------------- */
    public void storePublicKey(String key) {
        PublicKey publicKey = CryptoUtil.RSA.restoreToPublicKeyFromXML(key);
        publicKeys.put(serviceAPI.getServerIdentifier(), publicKey);
    }

    /* --Method to Get Runtime Key Based on Type----------------------------------------------------------- */
    private String getRuntimeKeyForType(ServiceHandlerKeyType keyType) {
        String pKey;
        String sKey;

        // Default covers ServiceHandlerKeyTypeDefault and every other value, including any
        // constants added later.
        switch (keyType) {
            case ServiceHandlerKeyTypeTokenBasedInit:
                pKey = CipherKeys.encodedKeyThree;
                sKey = CipherKeys.encodedKeyFour;
                break;
            case ServiceHandlerKeyTypeTokenBasedRefreshInit:
                pKey = CipherKeys.encodedKeyFive;
                sKey = CipherKeys.encodedKeySix;
                break;
            default:
                pKey = CipherKeys.encodedKeyOne;
                sKey = CipherKeys.encodedKeyTwo;
                break;
        }
        // Because the cache is keyed by pKey, each of the three pairs is derived at most once per
        // instance.
        return getOrCreateRuntimeKey(pKey, sKey);
    }

    /* --Method for Encrypt response based on Key Type + GZIP----------------------------------------------------------- */
    public String encryptWithKeyType(ServiceHandlerKeyType keyType, String plainInput) throws SSError {
        try {
            String runtimeKey;
            CryptoUtil.EncodingMode encodingMode;

            if (serviceAPI.isEnableGZIP()) {

                // The Default type is never compressed, yet still uses Base64 mode while GZIP is
                // on. For example, with GZIP on and TokenBasedInit, the input is compressed, the
                // keyThree/keyFour runtime key is used, and the Base64 mode is applied.
                if (keyType != ServiceHandlerKeyType.ServiceHandlerKeyTypeDefault) {
                    plainInput = CompressionUtil.Gzip.compress(plainInput);
                }
                runtimeKey = getRuntimeKeyForType(keyType);
                encodingMode = CryptoUtil.EncodingMode.EncodingModeBase64KeyBase64Data;

            } else {

                runtimeKey = getRuntimeKeyForType(keyType);
                encodingMode = CryptoUtil.EncodingMode.EncodingModeHexKeyHexData;
            }
            return CryptoUtil.AES.encrypt(runtimeKey, plainInput, encodingMode);

        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    /* --Method for Cache the Runtime Key ----------------------------------------------------------- */
    private void cacheRuntimeKey(String identifier, String cipherKey) {
        // A later value for the same identifier overwrites the earlier one.
        runtimeKeys.put(identifier, cipherKey);
    }

    /* --Method for Get the Runtime Key ----------------------------------------------------------- */
    private String getCachedRuntimeKey(String key) {
        return runtimeKeys.get(key);
    }

    /* --Method to Decrypt Response ----------------------------------------------------------- */
    public String decryptResponse(String plainInput) throws SSError {

        try {
            if (!StringFormatUtil.isEmptyString(plainInput)) {
                // The pipe is escaped because split takes a regex. Only the first two parts are
                // read, and input with no '|' is returned unchanged.
                String[] parts = plainInput.split("\\|");

                String rsaEncryptedSymmKey = null;
                String encodedResponse = null;
                int partLength = parts.length;

                if (partLength > 1) {

                    rsaEncryptedSymmKey = parts[0];
                    encodedResponse = parts[1];

                } else {
                    return plainInput; // Return Original Message if no format is matched
                }

                byte[] rsaSymmetricKey = null;
                byte[] symmetricKey = null;
                byte[] decodedPayload = null;
                String result = null;

                if (rsaEncryptedSymmKey != null) {
                    // This needs a key pair from generateKeyPairXml; without one, getPrivate fails
                    // and the failure surfaces as SSError.
                    rsaSymmetricKey = CryptoUtil.RSA.decrypt(
                            keyPairs.get(serviceAPI.getServerIdentifier()).getPrivate(),
                            Base64.decode(rsaEncryptedSymmKey));

                    // The RSA result is the Base64 text of the AES key, as encryptRequest produced
                    // it.
                    symmetricKey = Base64.decode(rsaSymmetricKey);

                    if (serviceAPI.isEnableGZIP()) {
                        // This reverses the GZIP branch of encryptRequest: Base64-decode,
                        // AES-decrypt, Base64-decode the decrypted bytes, then gunzip. The String
                        // is built with the platform default charset.
                        decodedPayload = CryptoUtil.AES.decrypt(symmetricKey, Base64.decode(encodedResponse));
                        result = new String(CompressionUtil.Gzip.decompress(Base64.decode(decodedPayload)));
                    } else {
                        // The non-GZIP path hex-decodes, decrypts, and builds the String from the
                        // raw bytes.
                        decodedPayload = CryptoUtil.AES.decrypt(symmetricKey, HexUtil.decode(encodedResponse));
                        result = new String(decodedPayload);
                    }

                    // The unwrapped key material is zeroed before returning.
                    ByteUtil.clearBuffer(symmetricKey);
                    ByteUtil.clearBuffer(rsaSymmetricKey);
                }
                return result;
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    /* --Method for Decrypt Response Using SessionKey ----------------------------------------------------------- */
    public String decryptWithSessionKey(String cipherText) throws SSError {

        try {
            String plainText = null;

            if (StringFormatUtil.isEmptyString(cipherText)) {
                return null;
            }

            // Without a prior encryptWithSessionKey, this returns null instead of failing.
            if (sessionKey != null) {

                // This decrypts with the same key and CipherKeys.keyBytes that
                // encryptWithSessionKey used to encrypt.
                byte[] result = CryptoUtil.AES.decrypt(
                        sessionKey,
                        CipherKeys.keyBytes,
                        HexUtil.decode(cipherText));

                if (result != null) {
                    plainText = StringCodecUtil.decodeUTF8(result);
                }

                // Decompression runs on the UTF-8 text, because the encrypt side compressed to
                // Base64 text before encoding.
                if (serviceAPI.isEnableGZIP()) {
                    plainText = CompressionUtil.Gzip.decompress(plainText);
                }
            }
            return plainText;

        } catch (Exception ex) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null, null,
                    null);
        }
    }

    // Encrypts transactionId|SHA256RandomId with the dmk and keeps the first 32 bytes as the key
    private byte[] deriveSessionKey(byte[] dmk, byte[] transactionId, byte[] SHA256RandomId) throws SSError {

        // The lock is the class object, so derivations are serialized across all instances.
        synchronized (ServiceSecurityHandler.class) {

            byte[] derivedKey = null;
            // 30 is only the initial capacity; the stream grows as needed.
            ByteArrayOutputStream stream = new ByteArrayOutputStream(30);

            try {
                // The order is transactionId then the random id; swapping them yields a different
                // key.
                stream.write(transactionId);
                stream.write(SHA256RandomId);

                byte[] hashedData = CryptoUtil.AES.encrypt(
                        dmk,
                        CipherKeys.keyBytes,
                        stream.toByteArray());

                // The first 32 output bytes become the key. For example, 32-byte inputs give 64
                // encrypted bytes, of which the first 32 are kept. If the output were shorter,
                // copyOfRange would pad it with zero bytes.
                derivedKey = Arrays.copyOfRange(hashedData, 0, 32);

            } catch (Exception ex) {
                throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null,
                        null, null);
            }
            return derivedKey;
        }
    }

}
