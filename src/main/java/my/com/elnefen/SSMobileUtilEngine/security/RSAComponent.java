package my.com.elnefen.SSMobileUtilEngine.security;

/**
 * The modulus and public exponent of an RSA public key, as raw big-endian bytes.
 */
public class RSAComponent {

	private final byte[] modulus;
	private final byte[] exponent;

	/**
	 * The arrays are kept as given, not copied, so later changes by the caller change this key.
	 */
	public RSAComponent(byte[] modulus, byte[] exponent) {
		this.modulus = modulus;
		this.exponent = exponent;
	}

	public byte[] getModulus() {
		return modulus;
	}

	public byte[] getExponent() {
		return exponent;
	}
}
