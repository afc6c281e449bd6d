/*
 * Keeps the wallet session in a lazily created singleton that extends UserDataHandler: token,
 * nonce and session are cached in fields and written through to the
 * SSMOBILEWALLETCORE_SESSION_HANDLING preferences group. Each getter reloads its value from there
 * whenever the cached field is empty. getInstance2 creates the instance and runs initialize, which
 * settles the UDID and notification token from stored user data, an InternalDelegate or a newly
 * generated value. updateCoreState compares a wallet id with the cached one and wipes and rebuilds
 * user and session data when they differ. The two PIN checks compare encrypted input with stored
 * values through CipherManager.
 */
package my.com.elnefen.SSMobileWalletCore.common.internal;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import wallet.card.CardDataException;
import wallet.card.CardScanException;

import org.junit.Assert;

/**
 * Model to hold session data information and wallet session data
 */
public class WalletSessionManager extends UserDataHandler
{
	/**
	 * In-memory caches of the stored session values; an empty field makes the next getter call
	 * read the preference again.
	 */
	private String                token         = null;
	private String                nonce         = null;
	private String                session       = null;
	private byte[]                encryptionKey = null;

	/**
	 * Consulted only by initialize and only when no UDID is stored, so it must be assigned before
	 * the first getInstance2 call to have any effect.
	 */
	public static InternalDelegate internalDelegate;

	private static WalletSessionManager instance = null;

	public WalletSessionManager()
	{
		// The assertion runs before getInstance2 assigns instance, so a second construction fails
		// with an AssertionError unless resetInstance has cleared the singleton first.
		Assert.assertTrue("Duplication of singleton instance", instance == null);
	}

	/**
	 * Drops the singleton reference only; stored preferences are untouched, and the next
	 * getInstance2 call builds and initializes a new instance.
	 */
	public static final void resetInstance()
	{
		instance = null;
	}

	public static final WalletSessionManager getInstance2()
	{
		// double-check locking pattern
		if (instance == null)
		{
			synchronized (WalletSessionManager.class)
			{
				if (instance == null)
				{
					instance = new WalletSessionManager();
					try
					{
						// instance is assigned before initialize runs, which lets initialize reach
						// the same object through getInstance2; an SSError from it is swallowed
						// and the instance is still returned.
						instance.initialize();
					}
					catch (SSError e)
					{

					}
				}
			}
		}
		return instance;
	}

	@Override
	protected String getStorageKey() throws SSError
	{
		return super.getStorageKey();
	}

	// ////////////////////
	// /SET ENCRYPT KEY//////
	// ////////////////////
	public void setEncryptionKey(byte[] encryptionKey)
	{
		this.encryptionKey = encryptionKey;
	}

	@Override
	public void updateCoreState(String walletId) throws SSError
	{
		// An empty mapping key, a CardScanException, an empty cached wallet id with no stored
		// UDID, or a cached id that differs from walletId ignoring case each force a reset. An
		// empty cached id with a stored UDID only records walletId, and a matching id changes
		// nothing.
		boolean reInitiate = false;
		String udid = null;
		String notificationToken = null;
		try
		{
			String mappingKey = CipherManager.getInstance().getMappingKey();
			if (StringFormatUtil.isEmptyString(mappingKey))
			{
				reInitiate = true;
			}
			else
			{
				String walletIdCache = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER", "KEY_USER_WALLETID", mappingKey);
				udid = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER", "KEY_USER_UDID", mappingKey);
				notificationToken = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER", "KEY_USER_NOTIFICATION_TOKEN", mappingKey);

				if (StringFormatUtil.isEmptyString(walletIdCache) && !StringFormatUtil.isEmptyString(udid))
				{
					setWalletId(walletId);
				}
				else if (StringFormatUtil.isEmptyString(walletIdCache) || !walletId.equalsIgnoreCase(walletIdCache))
				{
					reInitiate = true;
				}
			}
		}
		catch (CardScanException e)
		{
			reInitiate = true;
		}
		catch (CardDataException e)
		{
			if (CoreEnvironment.getCoreLogger() != null && CoreEnvironment.getCoreLogger().isDebugEnabled())
			{
				CoreEnvironment.getCoreLogger().debug("Check user data existence error : " + e.getClass().getSimpleName());
			}

			// CardDataException becomes application error 9001 in the wallet core domain, after a
			// debug log that names only the exception class.
			throw new SSError("SSMobileWalletCoreErrorDomain", SSErrorType.SSErrorTypeApplication, "9001", null, null, null, null);
		}

		if (reInitiate)
		{
			try
			{
				// RESET ALL USER DATA
				clearUserData(true);

				// With retainData true the session values are read back into memory before the
				// stored group is cleared, so the saveSession call below writes them back.
				clearSessionData(true);

				// A UDID read from storage survives the reset; a new one is generated only when
				// none was found.
				if (StringFormatUtil.isEmptyString(udid))
				{
					udid = CipherManager.getInstance().generateUdid();
				}
				CipherManager.getInstance().setUdid(udid);

				setWalletId(walletId);
				setUdid(udid);
				setNotificationToken(notificationToken);
				// SAVE session data
				saveSession();

				// Restore default tutorial flag
				UserDataHandler.getInstance().restoreTutorialFlags();
			}
			catch (CardScanException e)
			{

			}
		}
	}

	/**
	 * Clears user and session data without retaining anything, so token, nonce and session end up
	 * null and the session preference group is emptied.
	 */
	public void resetSession()
	{
		// RESET ALL USER DATA
		super.clearUserData(false);
		// RESET SESSION DATA
		clearSessionData(false);
	}

	@Override
	public boolean isCoreStateValid(String coreState) throws SSError
	{
		String cdcvm = getCdcvm();
		// coreState (the wallet PIN entered) must encrypt to the stored CDCVM. The result is false
		// when either value is empty or they differ ignoring case.
		return !StringFormatUtil.isEmptyString(coreState) && !StringFormatUtil.isEmptyString(cdcvm) && cdcvm.equalsIgnoreCase(CipherManager.getInstance().encrypt(coreState));
	}

    @Override
    public boolean isCoreStateValidated(String coreState) throws SSError
    {
        String cardPin = getCardPin();
        // Same check as isCoreStateValid, but against the stored card PIN.
        return !StringFormatUtil.isEmptyString(coreState) && !StringFormatUtil.isEmptyString(cardPin) && cardPin.equalsIgnoreCase(CipherManager.getInstance().encrypt(coreState));
    }

	/**
	 * @return the encryptionKey
	 */
	public byte[] getEncryptionKey()
	{
		return encryptionKey;
	}

	public String getWalletId3() throws SSError
	{
		return getWalletId();
	}

	/**
	 * Each setter updates the cached field first and then writes it under the storage key; an
	 * SSError from the key or the write propagates with the field already changed.
	 */
	public void setNonce(String nonce) throws SSError
	{
		this.nonce = nonce;
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_NONCE", nonce, getStorageKey());
	}

	public String getNotificationToken() throws SSError
	{
		return super.getNotificationToken();
	}

	public void setSession(String session) throws SSError
	{
		this.session = session;
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_SESSION", session, getStorageKey());
	}

	public void setToken(String token) throws SSError
	{
		this.token = token;
		StorageUtil.SharedPreferences.setString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_TOKEN", token, getStorageKey());
	}

	/**
	 * An empty cached nonce is replaced by whatever the preference holds, so a value cleared only
	 * in memory comes back until the preference is cleared too; getSession and getToken work the
	 * same way.
	 */
	public String getNonce() throws SSError
	{
		if (StringFormatUtil.isEmptyString(nonce))
		{
			nonce = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_NONCE", getStorageKey());
		}
		return nonce;
	}

	public String getUdid3() throws SSError
	{
		return getUdid();
	}

	/**
	 * The stored CDCVM PIN in the form sendUpdateCdcvm sends it (its hash), so a background
	 * re-sync gives the server the same value; null when none is stored.
	 */
	public String getCdcvmPin() throws SSError
	{
		return CipherManager.getInstance().hash(CipherManager.getInstance().decrypt(getCdcvm()));
	}

	public String getSession() throws SSError
	{
		if (StringFormatUtil.isEmptyString(session))
		{
			session = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_SESSION", getStorageKey());
		}
		return session;
	}

	public String getToken() throws SSError
	{
		if (StringFormatUtil.isEmptyString(token))
		{
			token = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_SESSION_HANDLING", "KEY_SESSION_HANDLING_TOKEN", getStorageKey());
		}
		return token;
	}

	/**
	 * This method will clear all session data on memory and preference
	 */
	public void clearSessionData(boolean retainData)
	{
		try
		{
			// Nulled first so the getters below are forced to read the stored values.
			token = null;
			nonce = null;
			session = null;

			// If any reload throws SSError, the catch skips the clearAll, leaving the stored
			// session in place.
			if (retainData)
			{
                getNonce();
                getSession();
                getToken();
			}

			// Remove the session from preference
			StorageUtil.SharedPreferences.clearAll("SSMOBILEWALLETCORE_SESSION_HANDLING");
		}
		catch (SSError e)
		{

		}
	}

	public void initialize() throws SSError
	{
		// Starts true and becomes false only when a stored UDID is found; the UDID comes from
		// storage first, then a non-empty delegate value, then a generated one.
		boolean reInitiate = true;
		String udid = null;
		String notificationToken = null;
		try
		{
			String mappingKey = CipherManager.getInstance().getMappingKey();
			if (!StringFormatUtil.isEmptyString(mappingKey))
			{
				udid = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER", "KEY_USER_UDID", mappingKey);
				// The delegate's token replaces this stored token only when no UDID was stored and
				// the delegate's token is non-empty.
				notificationToken = StorageUtil.SharedPreferences.getString("SSMOBILEWALLETCORE_USER", "KEY_USER_NOTIFICATION_TOKEN", mappingKey);
			}

			// Re-initialisation is skipped only when a stored UDID was found
			if (StringFormatUtil.isEmptyString(udid))
			{
				if (internalDelegate != null)
				{
					if (CoreEnvironment.getCoreLogger() != null)
					{
						CoreEnvironment.getCoreLogger().warning("replace UDID & notificationToken with internalDelegate!!");
					}
					if (!StringFormatUtil.isEmptyString(internalDelegate.getUdid()))
					{
						udid = internalDelegate.getUdid();
					}
					if (!StringFormatUtil.isEmptyString(internalDelegate.getNotificationToken()))
					{
						notificationToken = internalDelegate.getNotificationToken();
					}
				}
				if (StringFormatUtil.isEmptyString(udid))
				{
					udid = CipherManager.getInstance().generateUdid();
				}
			}
			else
			{
				reInitiate = false;
			}
		}
		catch (CardScanException e)
		{

		}
		catch (CardDataException e)
		{
			if (CoreEnvironment.getCoreLogger() != null && CoreEnvironment.getCoreLogger().isDebugEnabled())
			{
				CoreEnvironment.getCoreLogger().debug("Check user data existence error : " + e.getClass().getSimpleName());
			}

			throw new SSError("SSMobileWalletCoreErrorDomain", SSErrorType.SSErrorTypeApplication, "9001", null, null, null, null);
		}

		// A CardScanException above leaves reInitiate true, with udid still null if it was thrown
		// before any value was read, and that value is then passed on below.
		if (reInitiate)
		{
			try
			{
				// This returns the object being initialised, because instance is assigned before
				// initialize is called.
				getInstance2().resetSession();
				// The notification token is passed on even when null.
				CipherManager.getInstance().setUdid(udid);
				UserDataHandler.getInstance().setUdid(udid);
				UserDataHandler.getInstance().setNotificationToken(notificationToken);
			}
			catch (CardScanException e)
			{

			}
		}
	}

	/**
	 * Rewrites the cached token, session and nonce to the preferences in that order; an SSError
	 * stops the remaining writes without being reported.
	 */
	public void saveSession()
	{
		try
		{
			setToken(token);
			setSession(session);
			setNonce(nonce);
		}
		catch (SSError e)
		{

		}
	}

	/**
	 * Supplies a UDID and notification token to initialize when none is stored; empty values it
	 * returns are ignored.
	 */
	public interface InternalDelegate
	{
		String getUdid();

		String getNotificationToken();
	}

}
