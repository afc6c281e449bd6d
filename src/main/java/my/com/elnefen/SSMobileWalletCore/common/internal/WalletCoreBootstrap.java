/*
 * Public entry that hands SDK start-up to CoreEnvironment.init; getConfiguration returns whatever
 * that init loaded, or null before it has run.
 */
package my.com.elnefen.SSMobileWalletCore.common.internal;

import android.content.Context;

import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationTarget;

public class WalletCoreBootstrap
{
	/**
	 * Initialise Mobile SDK
	 *
	 * @param context
	 *            Application context
	 */
	public static final void init(Context context, ConfigurationTarget configurationTarget)
	{
		CoreEnvironment.init(context, configurationTarget);
	}

	public static final Configuration getConfiguration()
	{
		return CoreEnvironment.getConfiguration();
	}

}
