package my.com.elnefen.SSMobileWalletCore.common;

/**
 * Constants shared by the SDK's identity-card scanners.
 */
public final class WalletConstants
{
	/**
	 * Words printed on the Malaysian identity card (MyKad) around the holder's data. OCR words
	 * that match one of them are skipped when the name and address are read.
	 */
	public static final String[] ID_CARD_KEYWORDS = {
			"KAD", "PENGENALAN", "MALAYSIA", "MYKAD", "IDENTITY", "CARD", "WARGANEGARA", "LELAKI", "PEREMPUAN"
	};

	/**
	 * Header words whose blocks the ML Kit scanner drops; the same card words.
	 */
	public static final String[] ScanBypassBlockKeywords = ID_CARD_KEYWORDS;

	/**
	 * No instances. ScanBypassBlockKeywords is the same array object as ID_CARD_KEYWORDS, so a
	 * write to either changes both.
	 */
	private WalletConstants()
	{
	}
}
