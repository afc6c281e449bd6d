/*
 * Caches the core SDK settings as typed fields, so the getters never touch the Configuration. The
 * constructor and flush share one load path. A setting added as a field has to be read in flush to
 * be filled at all. After the underlying configuration changes, only a call to flush makes the
 * getters show the new values.
 */
package my.com.elnefen.SSMobileWalletCore.common;

import my.com.elnefen.configuration.Configuration;

/**
 * Typed view of the core settings in the SDK configuration file (raw resource sdk_production).
 * Every value is read from the Configuration when the object is built, and again on flush.
 */
public class WalletConfig
{
	/**
	 * Kept for flush, which re-reads from this same object; the reference is never replaced.
	 */
	private final Configuration configuration;

	private String  appId;
	private String  walletAppId;
	private String  host;
	private String  port;
	private String  certificatePinningSha256;
	private int     logLevel;
	private boolean allowControlLoggerExternally;
	private boolean bypassSslValidation;
	private boolean enableLog;
	private boolean enableLogFile;
	private boolean enableCoreLog;
	private boolean enableCoreLogFile;
	private boolean enablePerformanceLog;
	private boolean enablePerformanceLogFile;
	private boolean enableGetAllHttpCookies;
	private boolean enableServiceEncryption;
	private boolean enableGzip;
	private boolean rootCheckEnabled;
	private boolean simulatedMode;
	private boolean cardDataEncrypted;
	private boolean creditDebitLogoEnabled;
	private boolean creditFasspayEnabled;
	private boolean creditLogoEnabled;
	private boolean poweredByLogoEnabled;

	/**
	 * Throws NumberFormatException when LOG_LEVEL is present but not a number.
	 */
	public WalletConfig(Configuration configuration)
	{
		this.configuration = configuration;
		// Runs the full load so that every field holds a value before the object is returned; an
		// exception from flush leaves no instance.
		flush();
	}

	/**
	 * Reads every value from the configuration again.
	 */
	public void flush()
	{
		// Strings are stored exactly as Configuration returns them, null included; PORT stays text
		// and is not checked as a number.
		appId = configuration.getString("APP_ID");
		walletAppId = configuration.getString("WALLET_APP_ID");
		host = configuration.getString("HOST");
		port = configuration.getString("PORT");
		certificatePinningSha256 = configuration.getString("CERTIFICATE_PINNING_SHA256");
		// Only null and "" fall back to 2. Other text is not trimmed, so "4" gives 4 while " 4"
		// throws NumberFormatException.
		String level = configuration.getString("LOG_LEVEL");
		// android.util.Log priorities: 2 verbose ... 6 error; missing means verbose.
		logLevel = level == null || level.isEmpty() ? 2 : Integer.parseInt(level);
		// Each flag is whatever Configuration.getBoolean returns for its key; most field names
		// follow their key, but a few below do not.
		allowControlLoggerExternally = configuration.getBoolean("ALLOW_CONTROL_LOGGER_EXTERNALLY");
		bypassSslValidation = configuration.getBoolean("BYPASS_SSL_VALIDATION");
		enableLog = configuration.getBoolean("ENABLE_LOG");
		enableLogFile = configuration.getBoolean("ENABLE_LOG_FILE");
		enableCoreLog = configuration.getBoolean("ENABLE_CORE_LOG");
		enableCoreLogFile = configuration.getBoolean("ENABLE_CORE_LOG_FILE");
		enablePerformanceLog = configuration.getBoolean("ENABLE_PERFORMANCE_LOG");
		enablePerformanceLogFile = configuration.getBoolean("ENABLE_PERFORMANCE_LOG_FILE");
		enableGetAllHttpCookies = configuration.getBoolean("ENABLE_GET_ALL_HTTP_COOKIES");
		enableServiceEncryption = configuration.getBoolean("ENABLE_SERVICE_ENCRYPTION");
		enableGzip = configuration.getBoolean("ENABLE_GZIP");
		// Here key and field names differ: ENABLE_ROOT_CHECK feeds rootCheckEnabled and
		// ENABLE_SIMULATED_MODE feeds simulatedMode.
		rootCheckEnabled = configuration.getBoolean("ENABLE_ROOT_CHECK");
		simulatedMode = configuration.getBoolean("ENABLE_SIMULATED_MODE");
		cardDataEncrypted = configuration.getBoolean("CARD_DATA_ENCRYPTED");
		creditDebitLogoEnabled = configuration.getBoolean("CREDIT_DEBIT_LOGO_ENABLED");
		creditFasspayEnabled = configuration.getBoolean("CREDIT_FASSPAY_ENABLED");
		creditLogoEnabled = configuration.getBoolean("CREDIT_LOGO_ENABLED");
		poweredByLogoEnabled = configuration.getBoolean("POWERED_BY_LOGO_ENABLED");
	}

	/**
	 * Every getter returns the value from the last load; none of them reads the configuration.
	 */
	public String getAppId()
	{
		return appId;
	}

	public String getWalletAppId()
	{
		return walletAppId;
	}

	public String getHost()
	{
		return host;
	}

	public String getPort()
	{
		return port;
	}

	public String getCertificatePinningSha256()
	{
		return certificatePinningSha256;
	}

	/**
	 * Returned as parsed, with no clamping to the 2 to 6 range.
	 */
	public int getLogLevel()
	{
		return logLevel;
	}

	public boolean isAllowControlLoggerExternally()
	{
		return allowControlLoggerExternally;
	}

	public boolean isBypassSslValidation()
	{
		return bypassSslValidation;
	}

	/**
	 * Same setting as isBypassSslValidation.
	 */
	public boolean isSslBypassEnabled()
	{
		return bypassSslValidation;
	}

	public boolean isEnableLog()
	{
		return enableLog;
	}

	public boolean isEnableLogFile()
	{
		return enableLogFile;
	}

	public boolean isEnableCoreLog()
	{
		return enableCoreLog;
	}

	public boolean isEnableCoreLogFile()
	{
		return enableCoreLogFile;
	}

	public boolean isEnablePerformanceLog()
	{
		return enablePerformanceLog;
	}

	public boolean isEnablePerformanceLogFile()
	{
		return enablePerformanceLogFile;
	}

	public boolean isEnableGetAllHttpCookies()
	{
		return enableGetAllHttpCookies;
	}

	public boolean isEnableServiceEncryption()
	{
		return enableServiceEncryption;
	}

	public boolean isEnableGzip()
	{
		return enableGzip;
	}

	public boolean isRootCheckEnabled()
	{
		return rootCheckEnabled;
	}

	public boolean isSimulatedMode()
	{
		return simulatedMode;
	}

	public boolean isCardDataEncrypted()
	{
		return cardDataEncrypted;
	}

	public boolean isCreditDebitLogoEnabled()
	{
		return creditDebitLogoEnabled;
	}

	public boolean isCreditFasspayEnabled()
	{
		return creditFasspayEnabled;
	}

	public boolean isCreditLogoEnabled()
	{
		return creditLogoEnabled;
	}

	public boolean isPoweredByLogoEnabled()
	{
		return poweredByLogoEnabled;
	}
}
