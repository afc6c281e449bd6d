package my.com.elnefen.SSMobileWalletCore.qrcode.dto;

/**
 * One TLV element read from a QR payload: its two-character id, its two-character length as
 * written in the payload (decimal or hex, as the codec reads it) and its content.
 */
public class QRObject {

	private String id;
	/**
	 * Kept as text: a hex length such as "1A" would not parse as a decimal int.
	 */
	private String len;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
