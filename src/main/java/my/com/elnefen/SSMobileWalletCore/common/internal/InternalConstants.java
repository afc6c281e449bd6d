package my.com.elnefen.SSMobileWalletCore.common.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants used inside the SDK.
 */
public final class InternalConstants
{
	/**
	 * The two strings pair by position: the letter at index i maps to the letter at the same index
	 * in LATIN, so both must keep the same length and order.
	 */
	private static final String CYRILLIC = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюяЅІЈѕіј";
	private static final String LATIN    = "ABBGDEEZZIIKLMHOPPCTYFXCCSSBYBEURabbgdeezziiklmhoppctyfxccssbybeurSIJsij";

	private static final Map<Character, Character> CYRILLIC_TO_LATIN = buildCyrillicToLatinMap();

	private InternalConstants()
	{
	}

	/**
	 * Cyrillic letters that OCR returns for Latin text, each mapped to the Latin letter it looks
	 * like (А->A, В->B, Н->H, Р->P, С->C, у->y ...), or to its usual transliteration where no
	 * look-alike exists.
	 */
	public static Map<Character, Character> getCyrillicToLatinMap()
	{
		return CYRILLIC_TO_LATIN;
	}

	private static Map<Character, Character> buildCyrillicToLatinMap()
	{
		Map<Character, Character> map = new HashMap<Character, Character>();
		for (int i = 0; i < CYRILLIC.length(); i++)
		{
			map.put(CYRILLIC.charAt(i), LATIN.charAt(i));
		}
		// Unmodifiable because every caller shares this one map; a put throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(map);
	}
}
