/*
 * Fixed catalogue of QR payload fields. Each constant carries a description, a tag, a format code,
 * a maximum length and a mandatory flag, all set once by the constructor and read through getters.
 * Tags are not unique across constants, so code that looks a field up must also know which
 * template it is reading.
 */
package app.qrcode;

public enum QRField {
	PAYLOAD_FORMAT("Payload Format", "00", "N", 2, true),

	POINT_OF_INITIATION("Point of Initiation", "01", "N", 2, false),

	/**
	 * The tag here is the range text "26~51", so a plain equality check against a two-digit tag
	 * such as "26" never matches it; the same holds for UNRESERVED.
	 */
	MERCHANT_ACCOUNT_INFO("Merchant Account Template", "26~51", "A", 99, true),

	MERCHANT_CATEGORY_CODE("Merchant Category Code", "52", "N", 4, true),

	TRANSACTION_CURRENCY("Transaction Currency", "53", "N", 3, true),

	TRANSACTION_AMOUNT("Transaction Amount", "54", "A", 13, false),

	TIP_INDICATOR("Tip/Convenience Fee Indicator", "55", "N", 2, false),

	TIP_FIXED("Tip/Convenience Fee Fixed", "56", "A", 13, false),

	TIP_PERCENTAGE("Tip/Convenience Percentage", "57", "A", 5, false),

	COUNTRY_CODE("Country Code", "58", "A", 2, true),

	MERCHANT_NAME("Merchant Name", "59", "A", 25, true),

	MERCHANT_CITY("Merchant City", "60", "A", 15, true),

	POSTAL_CODE("Postal Code", "61", "A", 10, false),

	ADDITIONAL_DATA_TEMPLATE("Additional Data Template", "62", "S", 99, false),

	CRC("Cyclic Redundancy Check", "63", "A", 4, true),

	MERCHANT_ALT_LANG_TEMPLATE("Merchant Alternate Language Template", "64", "S", 99, false),

	UNRESERVED("Unreserved Template", "80~91", "S", 99, false),

	/**
	 * Tag "00" repeats PAYLOAD_FORMAT's tag, and "01"/"02" below repeat tags used by other
	 * constants, so the tag alone does not pick out one constant.
	 */
	ALT_LANG("Alternate Language", "00", "S", 99, false),

	ALT_MERCHANT_NAME("Alternate Merchant Name", "01", "S", 99, false),

	ALT_MERCHANT_CITY("Alternate Merchant City", "02", "S", 99, false),

	ADD_BILL_NUMBER("Bill Number", "01", "A", 25, false),

	ADD_MOBILE_NUMBER("Mobile Number", "02", "A", 25, false),

	ADD_STORE_LABEL("Store Label", "03", "A", 25, false),

	ADD_LOYALTY_NUMBER("Loyalty Number", "04", "A", 25, false),

	ADD_REFERENCE_LABEL("Reference Label", "05", "A", 25, false),

	ADD_CUSTOMER_LABEL("Customer Label", "06", "A", 25, false),

	ADD_TERMINAL_LABEL("Terminal Label", "07", "A", 25, false),

	ADD_PURPOSE_OF_TRANSACTION("Purpose of Transaction", "08", "A", 25, false),

	ADD_CONSUMER_DATA_REQUEST("Consumer Data Request", "09", "A", 3, false);

	private String description;
	private String format;
	private boolean mandatory;
	private String tag;
	private int maxLength;

	/**
	 * Arguments arrive as description, tag, format, maxLength, mandatory, matching the order of
	 * each constant's argument list above.
	 */
	private QRField(String description, String tag, String format, int maxLength, boolean mandatory) {
		this.description = description;
		this.tag = tag;
		this.format = format;
		this.maxLength = maxLength;
		this.mandatory = mandatory;
	}

	public String getFormat() {
		return format;
	}

	public String getTag() {
		return tag;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getDescription() {
		return description;
	}

	public boolean isMandatory() {
		return mandatory;

	}
}
