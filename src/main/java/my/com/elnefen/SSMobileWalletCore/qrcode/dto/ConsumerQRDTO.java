package my.com.elnefen.SSMobileWalletCore.qrcode.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields of a consumer-presented QR. Decoding fills them with text; encoding expects each value
 * as hex text of its bytes (see QRParser). The dynamic template map is keyed by template tag
 * ("89"; a repeated template gets the tag plus a running count, "891") and is never null: it
 * starts empty.
 */
public class ConsumerQRDTO {

	/**
	 * The same fields hold text after decoding but hex before encoding, e.g. the label "AB" is set
	 * as "4142" to be encoded.
	 */
	private String payloadFormatIndicator;
	private String applicationLabel;
	private String applicationPan;
	private String ssReservedPointOfInit;
	private String ssReservedQREnvIndicator;
	/**
	 * Starts empty so a decoder can add templates without a null check.
	 */
	private Map<String, List<TemplateItem>> ssReservedDynamicTemplateMap = new HashMap<String, List<TemplateItem>>();

	public String getPayloadFormatIndicator() {
		return payloadFormatIndicator;
	}

	public void setPayloadFormatIndicator(String payloadFormatIndicator) {
		this.payloadFormatIndicator = payloadFormatIndicator;
	}

	public String getApplicationLabel() {
		return applicationLabel;
	}

	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public String getApplicationPan() {
		return applicationPan;
	}

	public void setApplicationPan(String applicationPan) {
		this.applicationPan = applicationPan;
	}

	public String getSsReservedPointOfInit() {
		return ssReservedPointOfInit;
	}

	public void setSsReservedPointOfInit(String ssReservedPointOfInit) {
		this.ssReservedPointOfInit = ssReservedPointOfInit;
	}

	public String getSsReservedQREnvIndicator() {
		return ssReservedQREnvIndicator;
	}

	public void setSsReservedQREnvIndicator(String ssReservedQREnvIndicator) {
		this.ssReservedQREnvIndicator = ssReservedQREnvIndicator;
	}

	public Map<String, List<TemplateItem>> getSsReservedDynamicTemplateMap() {
		return ssReservedDynamicTemplateMap;
	}

	/**
	 * A null map is kept as an empty one, so the getter never returns null.
	 */
	public void setSsReservedDynamicTemplateMap(Map<String, List<TemplateItem>> ssReservedDynamicTemplateMap) {
		// A non-null map is stored as given, not copied, so the caller's later changes show here.
		this.ssReservedDynamicTemplateMap = ssReservedDynamicTemplateMap != null
				? ssReservedDynamicTemplateMap : new HashMap<String, List<TemplateItem>>();
	}
}
