package my.com.elnefen.SSMobileWalletCore.qrcode.dto;

/**
 * One sub-field of a QR template (merchant account, unreserved or consumer dynamic template):
 * its two-digit sub-id and its content.
 */
public class TemplateItem {

	/**
	 * The sub-id is kept as text, so a leading zero such as "01" survives.
	 */
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
