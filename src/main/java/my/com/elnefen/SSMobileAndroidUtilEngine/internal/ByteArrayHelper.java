package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte array helpers behind ByteUtil.
 */
public final class ByteArrayHelper {

    private ByteArrayHelper() {
    }

    /**
     * Packed BCD of a non-negative number, right aligned in size bytes; digits that do not fit are
     * dropped from the left. 1234 with size 3 gives 00 12 34.
     */
    public static byte[] decToBcd(int value, int size) {
        byte[] out = new byte[size];
        int rest = value;
        for (int i = size - 1; i >= 0 && rest > 0; i--) {
            int low = rest % 10;
            rest /= 10;
            int high = rest % 10;
            rest /= 10;
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /** One byte: 1 for true, 0 for false. */
    public static byte[] booleanToBytes(boolean value) {
        return new byte[]{(byte) (value ? 1 : 0)};
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF, most significant bit first) of the string's
     * bytes, as app.qrcode.Crc16 computes it.
     */
    public static int crc16(String data) {
        int crc = 0xFFFF;
        for (byte b : data.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** Index of the first occurrence of sub in src at or after start, or -1. */
    public static int indexOfSubArray(byte[] src, byte[] sub, int start) {
        if (src == null || sub == null) {
            return -1;
        }
        for (int i = Math.max(start, 0); i <= src.length - sub.length; i++) {
            int j = 0;
            while (j < sub.length && src[i + j] == sub[j]) {
                j++;
            }
            if (j == sub.length) {
                return i;
            }
        }
        return -1;
    }

    /** The bytes without leading and trailing blanks (values up to 0x20), as String.trim does. */
    public static byte[] trimmed(byte[] input) {
        if (input == null) {
            return null;
        }
        int start = 0;
        int end = input.length;
        while (start < end && (input[start] & 0xFF) <= 0x20) {
            start++;
        }
        while (end > start && (input[end - 1] & 0xFF) <= 0x20) {
            end--;
        }
        byte[] out = new byte[end - start];
        System.arraycopy(input, start, out, 0, out.length);
        return out;
    }

    /** first[i] ^ second[i] for every index of first; second must be at least as long. */
    public static byte[] xor(byte[] first, byte[] second) {
        byte[] out = new byte[first.length];
        for (int i = 0; i < first.length; i++) {
            out[i] = (byte) (first[i] ^ second[i]);
        }
        return out;
    }

    /** main XOR aux over aux's length; main's bytes beyond aux are kept unchanged. */
    public static byte[] xorWithMainData(byte[] main, byte[] aux) {
        byte[] out = main.clone();
        for (int i = 0; i < out.length && i < aux.length; i++) {
            out[i] ^= aux[i];
        }
        return out;
    }

    /** Four bytes, big-endian. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** Reads the stream to its end; the stream is left open. */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static byte[] readAllOrDefault(InputStream inputStream, byte[] defaultValue) {
        try {
            return readAll(inputStream);
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
