package com.google.android.gms.common.util;

/** Stand-in for Google Play services (basement) util: bytes to hexadecimal text. */
public final class Hex {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private Hex() {
    }

    /** Two upper-case hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF". */
    public static String bytesToStringUppercase(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
