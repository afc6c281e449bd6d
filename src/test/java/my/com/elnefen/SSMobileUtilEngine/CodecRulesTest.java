/*
 * Pins the hex, Base64 and SHA-256 helpers with fixed inputs and exact expected outputs, in two
 * short tests.
 */
package my.com.elnefen.SSMobileUtilEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;
import org.junit.Test;

/** The codecs the wallet protocol rests on: the envelope's salt is hex(SHA-256(UTF-8 text)). */
public class CodecRulesTest {

    @Test
    public void hexAndBase64RoundTrip() {
        // The bytes cover zero, both sides of the signed byte boundary (0x7f and 0x80), and 0xff,
        // so any sign-extension mistake would show in the output.
        byte[] data = {0, 1, 0x7f, (byte) 0x80, (byte) 0xff};
        assertEquals("00017F80FF", HexUtil.encodeToString(data));
        // Encoding gives upper-case hex, but decoding must also accept lower case.
        assertArrayEquals(data, HexUtil.decode("00017f80ff"));
        // fromInt pads to two digits, so 5 becomes "05".
        assertEquals("05", HexUtil.fromInt(5));

        String base64 = Base64.encodeToString(data);
        assertEquals("AAF/gP8=", base64);
        // Decoding must ignore a trailing newline after the padded text.
        assertArrayEquals(data, Base64.decode(base64 + "\n"));
    }

    @Test
    public void sha256OfAKnownInput() {
        // This is the well-known SHA-256 digest of the three bytes "abc", written as upper-case
        // hex.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                HexUtil.encodeToString(HashUtil.sha256(StringCodecUtil.encodeUTF8("abc"))));
    }
}
