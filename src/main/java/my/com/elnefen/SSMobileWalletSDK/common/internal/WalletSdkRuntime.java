/*
 * Holds process-wide SDK state in static fields: the application context, the configuration reader
 * and the logger. initialize() boots the core with the production target, fills all three fields
 * and logs version lines. The getters return null until it has run, and setContext can replace the
 * context at any time.
 */
package my.com.elnefen.SSMobileWalletSDK.common.internal;

import android.content.Context;

import my.com.elnefen.SSMobileWalletCore.common.internal.WalletCoreBootstrap;
import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerType;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.SSMobileWalletSdkConstant;
import my.com.elnefen.SSMobileWalletSDK.vo.SSConfigVO;
import my.com.elnefen.configuration.ConfigurationTarget;

public class WalletSdkRuntime {

	private static Context		appContext;
	private static SdkConfigReader sdkConfig;
	private static Logger		logger;


	private WalletSdkRuntime() {
	}

	public static Context getContext() {
		return appContext;
	}

	public static SdkConfigReader getSdkConfig() {
		return sdkConfig;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Must run before getSdkConfig or getLogger is used. The reader wraps
	 * WalletCoreBootstrap.getConfiguration() and is built only after WalletCoreBootstrap.init.
	 */
	public static void initialize(SSConfigVO envConfigVO) {

		// The logging flag also sets the core's sandbox mode.
		Boolean enableLogging = envConfigVO.isEnableLogging();
		CoreEnvironment.setSandboxMode(enableLogging);

		// Initialize environment with the production configuration target
		WalletCoreBootstrap.init(envConfigVO.getApplicationContext(), ConfigurationTarget.valueOf("production"));

		// Retrieve the configuration reader
		sdkConfig = new SdkConfigReader(WalletCoreBootstrap.getConfiguration());

		// Initialize logger
		logger = AndroidLoggerFactory.getLogger(WalletSdkInternalConstants.sdkTag, AndroidLoggerType.NormalLogger);

		// Replaces any context set earlier through setContext with the application context from
		// the config.
		appContext = envConfigVO.getApplicationContext();

		// Dump log
		if (WalletSdkRuntime.getLogger().isWarningEnabled()) {
			// The banner lines are written only when warning level is enabled on the logger
			// created just above.
			WalletSdkRuntime.getLogger().warning("===== [[ SSMobileWalletSdk-" + "production" + " - " + SSMobileWalletSdkConstant.WALLET_SDK_VERSION + " ]] =====");
			WalletSdkRuntime.getLogger().warning("Components Version ::");
			WalletSdkRuntime.getLogger().warning("SSMobileAndroidUtilEngine - " + AndroidUtilAPI.getLibraryVersion());
		}

	}
}
