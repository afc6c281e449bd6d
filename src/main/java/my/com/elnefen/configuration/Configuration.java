package my.com.elnefen.configuration;

import java.util.Properties;

/**
 * Read-only key/value settings of one configuration file. Keys are UPPER_SNAKE names; a missing
 * key reads as null (getString) or false (getBoolean).
 */
public final class Configuration
{
	private final Properties values;

	/**
	 * Package-private, so only this package, through ConfigurationFactory, builds one.
	 */
	Configuration(Properties values)
	{
		this.values = values;
	}

	public String getString(String key)
	{
		String value = values.getProperty(key);
		// Trimmed, so "true " still reads true. An empty value stays "", not null.
		return value == null ? null : value.trim();
	}

	public boolean getBoolean(String key)
	{
		// True only for "true" in any case. Null, empty or "yes" all read false.
		return Boolean.parseBoolean(getString(key));
	}
}
