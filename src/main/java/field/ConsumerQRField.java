package field;

/**
 * Fields of a consumer-presented QR (EMV CPM style BER-TLV): one-byte hex tag, format "H" (the
 * value travels as hex text of its bytes), maximum length in bytes and mandatory flag. The
 * application and static template sub-fields come after their template.
 */
public enum ConsumerQRField {
	/**
	 * maxLength counts value bytes, so the hex text may be twice as long: a 19-byte PAN is at most
	 * 38 characters.
	 */
	PAYLOAD_FORMAT_INDICATOR("Payload Format Indicator", "85", "H", 5, true),

	/**
	 * 127 is the largest length a single BER-TLV length byte holds in short form.
	 */
	APPLICATION_TEMPLATE("Application Template", "61", "H", 127, false),

	ADF_NAME("ADF Name", "4F", "H", 16, false),

	APPLICATION_PAN("Application PAN", "5A", "H", 19, false),

	SS_RESERVED_STATIC_TEMPLATE("Reserved Static Template", "88", "H", 127, false),

	POINT_OF_INIT("Point of Initiation", "01", "H", 2, false),

	QR_ENV("QR Environment Indicator", "02", "H", 2, false),

	SS_RESERVED_DYNAMIC_TEMPLATE("Reserved Dynamic Template", "89", "H", 127, false);

	private final String description;
	private final String tag;
	private final String format;
	private final int maxLength;
	private final boolean mandatory;

	ConsumerQRField(String description, String tag, String format, int maxLength, boolean mandatory) {
		this.description = description;
		this.tag = tag;
		this.format = format;
		this.maxLength = maxLength;
		this.mandatory = mandatory;
	}

	public String getDescription() {
		return description;
	}

	public String getTag() {
		return tag;
	}

	public String getFormat() {
		return format;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public boolean isMandatory() {
		return mandatory;
	}
}
