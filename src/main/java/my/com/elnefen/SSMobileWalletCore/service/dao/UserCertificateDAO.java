/*
 * Carries one certificate record as seven strings with plain getters and setters and no defaults,
 * so every field is null until set.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class UserCertificateDAO {
	private String certId;
	private String certificate;
	/**
	 * Kept as a string and never parsed here, so its date format depends on whatever code fills
	 * it.
	 */
	private String expiryDate;
	/**
	 * Stored as raw text with publicExponent beside it; nothing in this class decodes or checks
	 * either value.
	 */
	private String modulus;
	private String pinKeyId;
	private String publicExponent;
	private String signature;

	public String getCertId() {
		return certId;
	}
	public String getCertificate() {
		return certificate;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getModulus() {
		return modulus;
	}
	public String getPinKeyId() {
		return pinKeyId;
	}
	public String getPublicExponent() {
		return publicExponent;
	}
	public String getSignature() {
		return signature;
	}
	public void setCertId(String certId) {
		this.certId = certId;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setModulus(String modulus) {
		this.modulus = modulus;
	}
	public void setPinKeyId(String pinKeyId) {
		this.pinKeyId = pinKeyId;
	}
	public void setPublicExponent(String publicExponent) {
		this.publicExponent = publicExponent;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
}
