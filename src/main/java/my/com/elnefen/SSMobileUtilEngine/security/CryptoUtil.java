package my.com.elnefen.SSMobileUtilEngine.security;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.AesCipher;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.RsaCipher;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.SecureRandomHolder;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.TripleDesCipher;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;

/**
 * This class is the main entry point to cryptography related operation of the library.
 * <p>
 * The class provides several sub classes to handle the respective cryptography operations.
 * The cryptography provided includes AES, RSA and DES3 encryption and decryption.
 * The class also provides the random number generator.
 * </p>
 */

public final class CryptoUtil
{
	/**
	 * Encoding mode for AES encryption and decryption operation.
	 * <p>
	 * The encoding mode determine how the password and the encrypted data are encoded.
	 * </p>
	 */

	public static enum EncodingMode{

		/**
		 * The password is provided in HEX format and the encrypted data is encoded in HEX format.
		 */
		EncodingModeHexKeyHexData,

		/**
		 * The password is provided in HEX format and the encrypted data is encoded in Base64 format.
		 */
		EncodingModeHexKeyBase64Data,

		/**
		 * The password is provided in Base64 format and the encrypted data is encoded in Base64 format.
		 */
		EncodingModeBase64KeyBase64Data,

		/**
		 * The password is provided in Base64 format and the encrypted data is encoded in HEX format.
		 */
		EncodingModeBase64KeyHexData;

	}

	/**
	 * Encoding mode for RSA encryption and decryption operation.
	 */

	public static enum EncodingModeRSA{

		/**
		 * The encrypted data is encoded in Base64 format.
		 */
		EncodingModeRSABase64Data,

		/**
		 * The encrypted data is encoded in HEX format.
		 */
		EncodingModeRSAHexData;

	}


	/**
	 * This sub class is a helper class for generating cryptographic secured random number.
	 */

	public final static class   SecureUtil{

		/**
		 * Use this method to get the shared secure random number generator.
		 *
		 * @return secure random generator for generating cryptographic secured random number.
		 */

		public final static SecureRandom sharedSecureRandom()
		{
			return SecureRandomHolder.getSharedSecureRandom();
		}


		/**
		 * Seed the random number generator.
		 *
		 * @param password a seed password to be used by the system to generate the random number
		 */


		public final static void seedSecureRandom( byte password[] )
		{
			SecureRandomHolder.seed(password);
		}

	}

	/**
	 * Use this method to generate the list of random number.
	 *
	 * @param bytesLength number of random number you want to generate
	 * @return array of random number
	 */

	public static final byte[] generateRandomBytes( int bytesLength )
	{
		// A new SecureRandom is built on every call. Neither the shared generator nor a seed given
		// through SecureUtil.seedSecureRandom is used here.
		SecureRandom secureRandom = new SecureRandom();

		// Returns exactly bytesLength bytes, and zero gives an empty array.
		return secureRandom.generateSeed(bytesLength);
	}

	/**
	 * 	Sub class that handles the DES3 encryption and decryption operation.
	 */

	public final static class DES3
	{
		/**
		 * CBC decryption method.
		 * <p> CBC decryption mode will use default IV.</p>
		 * @param key key used for the decryption
		 * @param tobeDecrypted encrypted data used for the decryption
		 * @return decrypted output
		 */
		public final static byte[] decryptCBC(byte[] key,  byte[] tobeDecrypted )
		{
			// This form takes no IV and relies on TripleDesCipher's default IV. Data from
			// encryptCBC(key, data) must come back through this form, not through the IV overload.
			return	TripleDesCipher.decryptCbc(key,tobeDecrypted);
		}

		/**
		 * CBC decryption method.
		 * <p> CBC decryption mode will use user provide IV.</p>
		 * @param key key used for the decryption
		 * @param iv iv parameters used for the decryption
		 * @param tobeDecrypted encrypted data used for the decryption
		 * @return decrypted output
		 */
		public final static byte[] decryptCBC(byte[] key, byte[] iv, byte[] tobeDecrypted )
		{
			return	TripleDesCipher.decryptCbc(key,iv,tobeDecrypted);
		}

		/**
		 * ECB decryption method.
		 * @param key key used for the decryption
		 * @param tobeDecrypted encrypted data used for the decryption
		 * @return decrypted output
		 */

		public final static byte[] decryptECB(byte[] key,  byte[] tobeDecrypted )
		{
			// ECB takes no IV and handles each block on its own, so equal plaintext blocks give
			// equal ciphertext blocks.
			return	TripleDesCipher.decryptEcb(key,tobeDecrypted);
		}

		/**
		 * CBC encryption method.
		 * <p> CBC encryption mode will use default IV.</p>
		 *
		 * @param key key used for the encryption
		 * @param tobeEncrypted data to be encrypted
		 * @return encrypted data. If the encryption fail, <code>null</code> will be returned.
		 */

		public final static byte[] encryptCBC(byte[] key,  byte[] tobeEncrypted )
		{
			return	TripleDesCipher.encryptCbc(key,tobeEncrypted);
		}

		/**
		 * CBC encryption method.
		 * <p> CBC encryption mode will use user provide IV.</p>
		 *
		 * @param key key used for the encryption
		 * @param iv iv parameters  used for the encryption
		 * @param tobeEncrypted data to be encrypted
		 * @return encrypted data. If the encryption fail, <code>null</code> will be returned.
		 */

		public final static byte[] encryptCBC(byte[] key, byte[] iv, byte[] tobeEncrypted )
		{
			// The same IV must be passed again to decryptCBC(key, iv, data) to recover the data.
			return	TripleDesCipher.encryptCbc(key, iv, tobeEncrypted);
		}

		/**
		 * ECB encryption method.
		 *
		 * @param key key used for the encryption
		 * @param tobeEncrypted data to be encrypted
		 * @return encrypted data. If the encryption fail, <code>null</code> will be returned.
		 */

		public final static byte[] encryptECB(byte[] key,  byte[] tobeEncrypted )
		{
			return	TripleDesCipher.encryptEcb(key, tobeEncrypted);
		}

		/**
		 * Generate the key used for the DES3 encryption.
		 *
		 * @return key used for the DES3 encryption
		 */

		public final static byte[] generateKey()
		{
			return	TripleDesCipher.generateKey();
		}


	}

	/**
	 * Sub class that handles the AES encryption and decryption operation.
	 */

	public final static class AES
	{
		/**
		 * Base class method for AES encryption operation.
		 *
		 * @param sourceStr data to be encrypted
		 * @param password key used for the encryption operation
		 * @param encodingMode encoding mode
		 * @return encrypted data. If the encryption fail, <code>null</code> will be returned.
		 */

		public final static String encrypt(  String password,  String sourceStr, EncodingMode encodingMode )
		{
			String tResultStr = null;

			// Switching on a null encodingMode throws NullPointerException. All four modes have a
			// case, so a valid mode always runs one branch.
			switch ( encodingMode )
			{
				// The first half of a mode name gives the password encoding and the second half
				// gives the ciphertext encoding. Plaintext is always UTF-8 in every mode.
				case EncodingModeHexKeyHexData:
				{
					byte[] tSecretKey 		= HexUtil.decode(password);
					byte[] tSourceByte 		= StringCodecUtil.encodeUTF8(sourceStr);
					// This calls the two-argument overload, so no IV is passed. The text decrypt
					// below uses the same overload, which keeps the two methods compatible.
					byte[] tResultByte 		= encrypt(tSecretKey, tSourceByte);
					// Hex doubles the length, so 16 bytes of ciphertext become 32 hex characters.
					tResultStr = HexUtil.encodeToString(tResultByte);

					break;
				}
				case EncodingModeHexKeyBase64Data:
				{
					byte[] tSecretKey 		= HexUtil.decode(password);
					byte[] tSourceByte 		= StringCodecUtil.encodeUTF8(sourceStr);
					byte[] tResultByte 		= encrypt(tSecretKey, tSourceByte);
					tResultStr = Base64.encodeToString(tResultByte);

					break;
				}
				case EncodingModeBase64KeyBase64Data:
				{
					// The password is decoded with Base64 here. A hex password given in this mode
					// decodes to different key bytes.
					byte[] tSecretKey 		= Base64.decode(password);
					byte[] tSourceByte 		= StringCodecUtil.encodeUTF8(sourceStr);
					byte[] tResultByte 		= encrypt(tSecretKey, tSourceByte);
					tResultStr = Base64.encodeToString(tResultByte);

					break;
				}
				case EncodingModeBase64KeyHexData:
				{
					byte[] tSecretKey 		= Base64.decode(password);
					byte[] tSourceByte 		= StringCodecUtil.encodeUTF8(sourceStr);
					byte[] tResultByte 		= encrypt(tSecretKey, tSourceByte);
					tResultStr = HexUtil.encodeToString(tResultByte);

					break;
				}
			}

			return tResultStr;
		}

		/**
		 * Base class method for AES decryption operation.
		 *
		 * @param sourceStr data to be decrypted
		 * @param password key used for the decryption
		 * @param encodingMode encoding mode
		 * @return decrypted output
		 */

		public final static String decrypt(  String password,  String sourceStr, EncodingMode encodingMode )
		{
			String tResultStr = null;

			// A null encodingMode throws NullPointerException here as well.
			switch ( encodingMode )
			{
				case EncodingModeHexKeyHexData:
				{
					byte[] tSecretKey 		= HexUtil.decode(password);
					// The mode must be the same one used to encrypt, because both the password and
					// the ciphertext are decoded according to it.
					byte[] tSourceByte 		= HexUtil.decode(sourceStr);
					byte[] tResultByte 		= decrypt(tSecretKey, tSourceByte);
					// A null byte result passes through as a null string instead of being decoded,
					// so callers must check for null.
					if ( tResultByte != null )
						tResultStr = StringCodecUtil.decodeUTF8(tResultByte);

					break;
				}
				case EncodingModeHexKeyBase64Data:
				{
					byte[] tSecretKey 		= HexUtil.decode(password);
					byte[] tSourceByte 		= Base64.decode(sourceStr);
					byte[] tResultByte 		= decrypt(tSecretKey, tSourceByte);
					if ( tResultByte != null )
						tResultStr = StringCodecUtil.decodeUTF8(tResultByte);

					break;
				}
				case EncodingModeBase64KeyBase64Data:
				{
					byte[] tSecretKey 		= Base64.decode(password);
					byte[] tSourceByte 		= Base64.decode(sourceStr);
					byte[] tResultByte 		= decrypt(tSecretKey, tSourceByte);
					if ( tResultByte != null )
						tResultStr = StringCodecUtil.decodeUTF8(tResultByte);

					break;
				}
				case EncodingModeBase64KeyHexData:
				{
					byte[] tSecretKey 		= Base64.decode(password);
					byte[] tSourceByte 		= HexUtil.decode(sourceStr);
					byte[] tResultByte 		= decrypt(tSecretKey, tSourceByte);
					if ( tResultByte != null )
						tResultStr = StringCodecUtil.decodeUTF8(tResultByte);

					break;
				}
			}

			return tResultStr;
		}

		/**
		 * Method for AES encryption operation.
		 *
		 * @param secretKey key data
		 * @param sourceByte source byte to be encrypted
		 * @return byte data that being encrypted.
		 */

		public final static byte[] encrypt( byte[] secretKey, byte[] sourceByte )
		{
			return AesCipher.encrypt(secretKey, sourceByte);
		}

		/**
		 * Method for AES encryption operation.
		 *
		 * @param secretKey key data
		 * @param ivParams ivParams used in the encryption
		 * @param sourceByte source byte to be encrypted
		 * @return byte data that being encrypted.
		 */

		public final static byte[] encrypt( byte[] secretKey, byte[] ivParams, byte[] sourceByte )
		{
			return AesCipher.encrypt( secretKey,ivParams, sourceByte);
		}

		/**
		 * Method for AES decryption operation.
		 *
		 * @param secretKey key data
		 * @param sourceByte source byte to be decrypted
		 * @return byte data that been decrypted.
		 */

		public final static byte[] decrypt( byte[] secretKey, byte[] sourceByte )
		{
			return AesCipher.decrypt(secretKey,sourceByte);
		}

		/**
		 * Method for AES decryption operation.
		 *
		 * @param secretKey key data
		 * @param ivParams ivParams used in the decryption
		 * @param sourceByte source byte to be decrypted
		 * @return byte data that been decrypted.
		 */
		public final static byte[] decrypt( byte[] secretKey, byte[] ivParams, byte[] sourceByte )
		{
			return AesCipher.decrypt(secretKey,ivParams, sourceByte);
		}

		/**
		 * Method that encode the key provided for the AES encryption operation.
		 *
		 * @param strSecretKey key data
		 * @param strSlatKey salt key used to encoded the key data
		 * @return encoded key data.
		 */

		public final static String getRuntimeKey(String strSecretKey,String strSlatKey )
		{
			return AesCipher.getRuntimeKey(strSecretKey, strSlatKey);
		}

		/**
		 * Generate the default key for the AES encryption operation.
		 *
		 * @return AES encryption key
		 */

		public final static String getRuntimeKeyDefault()
		{
			return AesCipher.getRuntimeKeyDefault();
		}

		/**
		 * Generate the key for the AES encryption operation using default key length.
		 *
		 * @return AES encryption key
		 */

		public final static byte[] generateKey()
		{
			return AesCipher.generateKey();
		}

		/**
		 * Generate the key for the AES encryption operation using the key length provided.
		 *
		 * @param keysize key length key does use
		 * @return AES encryption key
		 */
		public final static byte[] generateKey(int keysize)
		{
			return AesCipher.generateKey(keysize);
		}

		/**
		 * Generate the key for the AES encryption operation using the
		 * user provide random number generator
		 *
		 * @param random random number generator used to generate the key
		 * @return AES encryption key
		 */

		public final static byte[] generateKey(SecureRandom random)
		{
			return AesCipher.generateKey(random);
		}


	}

	/**
	 * Sub class that handles the RSA encryption and decryption operation.
	 */

	public final static class RSA
	{
		public final static byte[] 			encrypt(PublicKey publicKey,  byte tobeEncrypted[]) {
			return RsaCipher.encrypt(publicKey, tobeEncrypted);
		}

		/**
		 * The mode only chooses how the ciphertext is encoded. Plaintext is always UTF-8, and
		 * unlike the AES modes there is no key encoding to pick.
		 */
		public final static String 			encrypt(PublicKey publicKey,  String sourceStr, EncodingModeRSA encodingMode) {

			String tResultStr = null;
			// Switching on a null encodingMode throws NullPointerException. Both modes have a
			// case.
			switch ( encodingMode )
			{
				case EncodingModeRSABase64Data:
				{
					byte[] tSourceByte      = StringCodecUtil.encodeUTF8(sourceStr);
					byte[] tResultByte      = RsaCipher.encrypt(publicKey, tSourceByte);
					tResultStr = Base64.encodeToString(tResultByte);

					break;
				}
				case EncodingModeRSAHexData:
				{
					byte[] tSourceByte 		= StringCodecUtil.encodeUTF8(sourceStr);
					byte[] tResultByte 		= RsaCipher.encrypt(publicKey, tSourceByte);
					tResultStr = HexUtil.encodeToString(tResultByte);

					break;
				}

			}

			return tResultStr;
		}

		public final static byte[] 			encrypt(KeyPair keyPair, byte tobeEncrypted[]) {
			return RsaCipher.encrypt(keyPair, tobeEncrypted);
		}

		public final static byte[] 			decrypt(PrivateKey privateKey, byte tobeDecrypted[]) {
			return RsaCipher.decrypt(privateKey, tobeDecrypted);
		}

		public final static String 			decrypt(PrivateKey privateKey, String sourceStr, EncodingModeRSA encodingMode) {
			String tResultStr = null;
			switch ( encodingMode )
			{
				case EncodingModeRSABase64Data:
				{
					// The ciphertext is Base64-decoded before decryption. A null decrypt result
					// leaves the returned string null.
					byte[] tResult     = RsaCipher.decrypt(privateKey, Base64.decode(sourceStr));
					if (tResult != null )
						tResultStr		   = StringCodecUtil.decodeUTF8(tResult);

					break;
				}
				case EncodingModeRSAHexData:
				{

					// The ciphertext is hex-decoded here, so text produced in the Base64 mode must
					// not be passed with this mode.
					byte[] tResult     = RsaCipher.decrypt(privateKey, HexUtil.decode(sourceStr));
					if ( tResult != null )
						tResultStr		   = StringCodecUtil.decodeUTF8(tResult);

					break;
				}

			}

			return tResultStr;
		}

		public final static byte[] 			decrypt(KeyPair keyPair, byte tobeDecrypted[]) {
			return RsaCipher.decrypt(keyPair, tobeDecrypted);
		}

		public final static KeyPair 		generateKeyPair() {
			return RsaCipher.generateKeyPair();
		}

		public final static KeyPair 		generateKeyPair(int keysize) {
			return RsaCipher.generateKeyPair(keysize);
		}
		public final static KeyPair 		generateKeyPair(int keysize, SecureRandom secureRandom) {
			return RsaCipher.generateKeyPair(keysize, secureRandom);
		}

		public final static PublicKey 		formatStringToPublicKey(String publicKeyStr)
		{
			return RsaCipher.formatStringToPublicKey(publicKeyStr);
		}

		public final static PrivateKey 		formatStringToPrivateKey(String privateKeyStr)
		{
			return RsaCipher.formatStringToPrivateKey(privateKeyStr);

		}

		public final static String 			formatPublicKeyToString(PublicKey publicKey) {
			return RsaCipher.formatPublicKeyToString(publicKey);
		}

		public final static String 			formatPrivateKeyToString(PrivateKey privateKey) {
			return RsaCipher.formatPrivateKeyToString(privateKey);
		}

		public final static PublicKey 		restoreToPublicKey(RSAComponent rsaComponent)
		{
			return RsaCipher.restoreToPublicKey( rsaComponent);
		}

		public final static PublicKey 		restoreToPublicKey( byte[] moduleBytes, byte[] exponentBytes) {
			return RsaCipher.restoreToPublicKey(moduleBytes, exponentBytes);
		}

		public final static RSAComponent 	extractFromPublicKey( PublicKey publicKey) {
			return RsaCipher.extractFromPublicKey(publicKey);
		}

		public final static String 			exportKeyToXML(PublicKey publicKey){
			return RsaCipher.exportKeyToXml(publicKey);
		}

		public final static PublicKey 		restoreToPublicKeyFromXML(String xmlString){
			return RsaCipher.restoreToPublicKeyFromXml(xmlString);

		}
	}

}
