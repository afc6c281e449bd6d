/*
 * Exposes SDK feature flags and the preferred locale as typed getters, each reading one fixed key
 * from a Configuration held in a static field. The constructor must run before any getter, because
 * until then that field is null and every getter throws NullPointerException.
 */
package my.com.elnefen.SSMobileWalletSDK.common.internal;

import my.com.elnefen.configuration.Configuration;

public final class SdkConfigReader {

	/**
	 * This field is static even though the constructor sets it, so every instance reads the
	 * configuration passed to the most recently constructed one.
	 */
	private static Configuration configuration;

	public SdkConfigReader(Configuration config) {
		configuration = config;
	}

	public boolean isAnySignatureAllowed() {
		return configuration.getBoolean("ALLOW_ANY_SIGNATURE");
	}

	public boolean isCaptureScreenBackgroundEnabled() {
		return configuration.getBoolean("CAPTURE_SCREEN_BACKGROUND_ENABLED");
	}

	/** Screens may be captured (no FLAG_SECURE): the CAPTURE_SCREEN_BACKGROUND_ENABLED setting. */
	public boolean isScreenCaptureAllowed() {
		return isCaptureScreenBackgroundEnabled();
	}

	public boolean isCheckDeviceMandatory() {
		return configuration.getBoolean("CHECK_DEVICE_MANDATORY");
	}

	public boolean isDefaultLocationService() {
		return configuration.getBoolean("DEFAULT_LOCATION_SERVICE");
	}

	public boolean isLocationServiceMandatory() {
		return configuration.getBoolean("ENABLE_LOCATION_SERVICE_MANDATORY");
	}

	public boolean isLogEnabled() {
		return configuration.getBoolean("ENABLE_LOG");
	}

	public boolean isPerformanceLogEnabled() {
		return configuration.getBoolean("ENABLE_PERFORMANCE_LOG");
	}

	public String getPreferredLocale() {
		return configuration.getString("PREFERRED_LOCALE");
	}
}
