package my.com.elnefen.SSMobileWalletCore.security.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import wallet.card.CardDataException;
import wallet.card.CardScanException;

/**
 * Keys and one-way values of the wallet core. The storage key that encrypts every user preference
 * is the SHA-256 of appUniqueName + UDID (64 hex characters, an AES-256 key); the UDID and the app
 * name are kept in plain preferences "SSMOBILEWALLETCORE_CIPHER", so the key is found again after a
 * restart. Hashes are lowercase hex SHA-256 of UTF-8 text; encrypt/decrypt are AES/CBC/PKCS5 with
 * a zero IV under the storage key (deterministic, hex text).
 */
public final class CipherManager
{
	private static final String PREFERENCE_NAME    = "SSMOBILEWALLETCORE_CIPHER";
	private static final String KEY_UDID           = "KEY_CIPHER_UDID";
	private static final String KEY_APP_NAME       = "KEY_CIPHER_APP_UNIQUE_NAME";
	private static final String KEY_BIOMETRIC_KEY  = "KEY_CIPHER_BIOMETRIC_KEY";

	/**
	 * Created lazily by getInstance. After clearInstance, the next instance reads the UDID and app
	 * name back from preferences.
	 */
	private static CipherManager instance = null;

	private final SecureRandom random = new SecureRandom();
	private String appUniqueName;
	private String udid;
	private String appKey;

	private CipherManager()
	{
	}

	public static synchronized CipherManager getInstance()
	{
		if (instance == null)
		{
			instance = new CipherManager();
		}
		return instance;
	}

	/**
	 * Drops the in-memory state; the stored UDID and app name stay.
	 */
	public static synchronized void clearInstance()
	{
		// An app key set through setAppKey is dropped too, so getAppKey falls back to the storage
		// key.
		instance = null;
	}

	public void setAppUniqueName(String appUniqueName)
	{
		this.appUniqueName = appUniqueName;
		// Stored only while CoreEnvironment has a context; otherwise the name is held in memory
		// only and is gone after clearInstance.
		store(KEY_APP_NAME, appUniqueName);
	}

	public String getUdid()
	{
		if (isEmpty(udid))
		{
			udid = load(KEY_UDID);
		}
		return udid;
	}

	public void setUdid(String udid) throws CardScanException
	{
		this.udid = udid;
		// A new UDID gives a new storage key, so values encrypted before it no longer decrypt and
		// read as null.
		store(KEY_UDID, udid);
	}

	/**
	 * A new random UDID; it takes effect only through setUdid.
	 */
	public String generateUdid() throws CardScanException
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * The key of all user preferences. Throws CardDataException while no UDID is known (no user
	 * data yet).
	 */
	public String getStorageKey() throws CardDataException, CardScanException
	{
		if (isEmpty(getUdid()))
		{
			throw new CardDataException();
		}
		// There is no separator. With no stored app name, the key is the hash of the UDID alone.
		String storageKey = hash(getAppUniqueName() + getUdid());
		if (storageKey == null)
		{
			throw new CardScanException();
		}
		return storageKey;
	}

	/**
	 * The storage key under which the stored UDID, wallet id and notification token are looked up,
	 * or "" while no UDID is known, so the caller rebuilds the user data.
	 */
	public String getMappingKey() throws CardDataException, CardScanException
	{
		return isEmpty(getUdid()) ? "" : getStorageKey();
	}

	/**
	 * The key that marks the core session as ready: the one set through setAppKey, else the
	 * storage key. After core init an empty store first gets its UDID from WalletSessionManager,
	 * so the result is non-empty from then on.
	 */
	public String getAppKey()
	{
		if (!isEmpty(appKey))
		{
			return appKey;
		}
		if (isEmpty(getUdid()) && CoreEnvironment.getContext() != null)
		{
			// Called only for its side effect of setting the UDID; the returned instance is not
			// used.
			WalletSessionManager.getInstance2();
		}
		try
		{
			return getStorageKey();
		}
		catch (Exception e)
		{
			// Every failure, including a still missing UDID, yields null.
			return null;
		}
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	/**
	 * Lowercase hex SHA-256 of the UTF-8 text; null for null.
	 */
	public String hash(String value)
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			return toHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String encryptPassword(String password)
	{
		return hash(password);
	}

	public String encryptCdcvmPin(String pin)
	{
		return hash(pin);
	}

	/**
	 * The OTP as sent in place of its value: hash of the PAC number followed by the OTP value.
	 */
	public String generateOtpSecKey(OtpDAO otp)
	{
		// Plain concatenation: a null PAC number or value enters as the text "null".
		return otp == null ? null : hash(otp.getOtpPacNo() + otp.getOtpValue());
	}

	/**
	 * A new random 256-bit key (hex) handed to the server when biometric login is enrolled; it is
	 * kept, encrypted, for generateBiometricHash.
	 */
	public String generateBiometricKey()
	{
		String key = randomHex(32);
		// Without a storage key, encrypt gives null. Nothing usable is then kept, and
		// generateBiometricHash returns null.
		store(KEY_BIOMETRIC_KEY, encrypt(key));
		return key;
	}

	/**
	 * Hash of the enrolled biometric key followed by the request timestamp; null when no key was
	 * enrolled.
	 */
	public String generateBiometricHash(String timestamp)
	{
		String key = decrypt(load(KEY_BIOMETRIC_KEY));
		// Decrypts under the current storage key, so after a UDID change this is null.
		return isEmpty(key) ? null : hash(key + timestamp);
	}

	/**
	 * A new random registration id (32 hex characters).
	 */
	public String generateHaid()
	{
		return randomHex(16);
	}

	/**
	 * Hex ciphertext of the UTF-8 text; null for null or when no storage key exists.
	 */
	public String encrypt(String value)
	{
		try
		{
			return value == null ? null : toHex(aes(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Reverses encrypt; null for null, malformed input or a wrong key.
	 */
	public String decrypt(String value)
	{
		try
		{
			return value == null ? null : new String(aes(Cipher.DECRYPT_MODE, fromHex(value)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private byte[] aes(int mode, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The 64 hex characters of the storage key become 32 key bytes. Its exceptions come out as
		// null from encrypt and decrypt.
		cipher.init(mode, new SecretKeySpec(fromHex(getStorageKey()), "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	private String getAppUniqueName()
	{
		if (appUniqueName == null)
		{
			appUniqueName = load(KEY_APP_NAME);
		}
		// An unknown name stays null, so preferences are read again on every call until one is
		// stored.
		return appUniqueName == null ? "" : appUniqueName;
	}

	private String randomHex(int byteCount)
	{
		byte[] bytes = new byte[byteCount];
		random.nextBytes(bytes);
		return toHex(bytes);
	}

	private static SharedPreferences preferences()
	{
		Context context = CoreEnvironment.getContext();
		return context == null ? null : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static String load(String key)
	{
		SharedPreferences preferences = preferences();
		return preferences == null ? null : preferences.getString(key, null);
	}

	private static void store(String key, String value)
	{
		SharedPreferences preferences = preferences();
		if (preferences != null)
		{
			// commit writes before it returns, so a load right after sees the value.
			preferences.edit().putString(key, value).commit();
		}
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.trim().isEmpty();
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			// Two lowercase digits per byte with the leading zero kept: 0x0a gives "0a" and (byte)
			// 0xff gives "ff".
			hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString();
	}

	private static byte[] fromHex(String hex)
	{
		// An odd trailing character is dropped: "abc" gives the single byte 0xab. A non-hex pair
		// throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
