package my.com.elnefen.configuration;

/**
 * Build target whose configuration file the SDK loads. The constant name is the file name, so
 * production is read from raw resource "sdk_production".
 */
public enum ConfigurationTarget
{
	/**
	 * Must stay lower case, because name() is used as the raw resource name.
	 */
	production
}
