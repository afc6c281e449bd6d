/*
 * Gzip helpers that turn a string into Base64 text of its gzip bytes and back. compressToBase64
 * runs the string's bytes through compress and then Base64. decompressFromBase64 reverses this
 * with Base64 decoding, decompress and UTF-8 decoding. No method keeps state, and an I/O failure
 * gives a null result instead of an exception.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;

public final class CompressionHolder {
    public final static class GzipCodec {

        public final static String compressToBase64(String text) {
            byte[] uncompressedData = text.getBytes();
            // A null result from compress, which happens on IOException, makes this method return
            // null as well.
            byte[] compressedData = compress(uncompressedData);
            if (compressedData != null && compressedData.length > 0) {
                return Base64.encodeToString(compressedData);
            }
            return null;
        }

        public static final byte[] compress(byte[] data) {
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(data.length);
                GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
                gzipStream.write(data);
                // Closing the gzip stream finishes the deflater and writes the gzip trailer, so it
                // must happen before toByteArray; otherwise the copied bytes would be incomplete.
                gzipStream.close();
                byte[] compressedData = byteStream.toByteArray();
                byteStream.close();
                return compressedData;
            } catch (IOException e) {
                return null;
            }
        }

        public final static String decompressFromBase64(String encodedCompressedData) {
            // Null or empty input returns null without decoding, and so does a decompressed result
            // that is empty.
            if (encodedCompressedData != null && encodedCompressedData.length() > 0) {
                byte[] compressedData = Base64.decode(encodedCompressedData);
                byte[] decompressedData = decompress(compressedData);
                if (decompressedData != null && decompressedData.length > 0) {
                    return StringCodecUtil.decodeUTF8(decompressedData);
                }
            }
            return null;
        }

        public static final byte[] decompress(byte[] data) {
            try {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                // 32 is the gzip input buffer size, and the loop below also reads 32 bytes at a
                // time; the output buffer starts at 5000 bytes and grows as needed.
                GZIPInputStream zipStream = new GZIPInputStream(byteStream, 32);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream(5000);
                byte[] buffer = new byte[32];

                int bytesRead = 0;

                while ((bytesRead = zipStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, bytesRead);
                }

                zipStream.close();
                byteStream.close();
                return outStream.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
