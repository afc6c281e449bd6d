/*
 * Checked exception raised by the QR parsing and encoding code, together with the message
 * templates it is built from. Callers fill templates that have %s placeholders through
 * String.format before constructing it; for example, NULL_OR_EMPTY_FIELD with "QR CODE" gives "QR
 * CODE cannot be null/empty!".
 */
package qr.facade;

public class QRException extends Exception {
	private static final long serialVersionUID = 1L;

	public QRException(String errorMessage) {
		super(errorMessage);
	}

	/**
	 * Keeps the underlying failure as the cause, as QRParser.splitTlv does when a substring or
	 * length parse fails.
	 */
	public QRException(String errorMessage, Throwable cause) {
		super(errorMessage, cause);
	}

	public static final String ROOT_ID_EMPTY = "Root ID cannot be empty!";
	public static final String ROOT_ID_NOT_NUMERIC = "Root ID only can enter numeric value!";
	public static final String ROOT_ID_RANGE = "Root ID must be between %s";

	public static final String NULL_OR_EMPTY_FIELD = "%s cannot be null/empty!";
	public static final String UNSUPPORTED_FIELD = "%s not supported!";

	public static final String MANDATORY_FIELD_MISSING = "Mandatory field '%s' is missing!";
	public static final String FIELD_NOT_NUMERIC = "Field '%s' only can enter numeric value!";
	/**
	 * Takes three arguments in this order: field name, actual length, maximum length.
	 */
	public static final String FIELD_TOO_LONG = "Field '%s' original length of '%s' exceed max length '%s'!";
	public static final String UNEXPECTED_ERROR = "System Unexpected Error!";

	public static final String TEMPLATE_ITEM_EMPTY = "Template item ID / Value cannot be empty!";
	public static final String TEMPLATE_ITEM_ID_RANGE = "Template item ID must be between 00 & 99!";
	public static final String TEMPLATE_UUID_TOO_LONG = "Template item UUID field length cannot be more than 32!";
	public static final String TEMPLATE_UUID_HYPHEN = "Template item UUID cannot contain hyphen (-)!";
	public static final String TEMPLATE_ID_NOT_NUMERIC = "Template id only can enter numeric value!";
	public static final String TIP_01_INVALID = "TIP when set as 01, Tip's Fixed & Percentage fields cannot contain value!";
	public static final String TIP_02_FIXED_EMPTY = "TIP when set as 02, Tip's fixed field cannot be empty!";
	public static final String TIP_03_PERCENT_EMPTY = "TIP when set as 03, Tip percentage field cannot be empty!";
	/**
	 * QRParser fills this with either the text "QR CODE" or a character offset into the hex
	 * string, so the value shown is not necessarily a line.
	 */
	public static final String PARSE_LINE_ERROR = "Parse QRCode error occur at line %s !";
	/**
	 * QRParser also uses this for any unrecognised sub-tag in the application and reserved
	 * templates.
	 */
	public static final String UNKNOWN_ALT_LANG_ID = "Parse QRCode alternate language exception, unknown ID %s ";
	public static final String CRC_MISMATCH = "CRC checksum not match !";

	public static final String MANDATORY_INFO_MISSING = "Mandatory information missing !";
}
