package my.com.elnefen.SSMobileWalletCore.qrcode.dto;

/**
 * Sub-ids of the wallet details carried in the consumer QR's dynamic template ("89").
 */
public enum ConsumerQRDynamicTemplate {
	WALLET_ID("01"),
	WALLET_USER_NAME("02"),
	WALLET_USER_MOBILENO("03"),
	WALLET_ACCOUNT_NO("04");

	private final String fieldId;

	/**
	 * Ids are two-digit text: "1" does not match "01" under equals.
	 */
	ConsumerQRDynamicTemplate(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldId() {
		return fieldId;
	}
}
