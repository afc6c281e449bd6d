package qrconstants;

/**
 * Point of initiation method of a merchant QR (EMV tag 01): "11" for a static QR that is used
 * again and again, "12" for a dynamic QR made for one payment.
 */
public enum PointOfInitiation {
	MERCHANT_STATIC("11"),
	MERCHANT_DYNAMIC("12");

	/**
	 * Text, not a number: the QR carries exactly these two digits.
	 */
	private final String value;

	PointOfInitiation(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
