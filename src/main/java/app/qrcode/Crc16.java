package app.qrcode;

public abstract class Crc16 {

	private static final int POLYNOMIAL = 0x1021;

	/**
	 * CRC-16 with polynomial 0x1021 and start value 0xFFFF, reading each byte's bits most
	 * significant first.
	 */
	public static String computeCrc16(String stringData) {
		byte[] bytes = stringData.getBytes();
		int crc = 0xFFFF;

		for (byte b : bytes) {
			for (int i = 0; i < 8; i++) {
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);

				crc <<= 1;

				if (c15 ^ bit)
					crc ^= POLYNOMIAL;
			}
		}

		// The hex text is zero-padded to four characters, so 0x0ABC comes out as "0ABC".
		return String.format("%04X", crc & 0xffff);
	}
}
