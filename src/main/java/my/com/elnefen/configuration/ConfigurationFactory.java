package my.com.elnefen.configuration;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads a Configuration from a properties-format stream (KEY=value lines, # comments).
 */
public final class ConfigurationFactory
{
	private ConfigurationFactory()
	{
	}

	/**
	 * File name of the target's configuration, without prefix or extension.
	 */
	public static String getConfigurationFileName(ConfigurationTarget target)
	{
		// Returns the constant name unchanged, so renaming a constant renames the file looked for.
		return target.name();
	}

	/**
	 * Reads the whole stream and closes it. Throws when the stream cannot be read.
	 */
	public static Configuration get(ConfigurationTarget target, InputStream input) throws Exception
	{
		Properties values = new Properties();
		try
		{
			// Wrapped in a UTF-8 reader because loading straight from the byte stream would decode
			// the file as ISO-8859-1.
			values.load(new InputStreamReader(input, StandardCharsets.UTF_8));
		}
		finally
		{
			// The stream is closed here even when load throws, so callers must not reuse it.
			input.close();
		}
		return new Configuration(values);
	}
}
