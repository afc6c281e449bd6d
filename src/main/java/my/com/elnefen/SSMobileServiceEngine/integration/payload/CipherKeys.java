/*
 * Holds six hex-encoded string constants and a sixteen-byte array as public static final fields,
 * in a package-private class that cannot be instantiated.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.payload;

/**
 * Because the class is package-private, only code in this package can name these constants, even
 * though the fields are public.
 */
final class CipherKeys {
    public static final String encodedKeyFive = "627268645868664f70457a795a2f4b436146443846376f6350333258454b364152556b486547797333726f3d";
    public static final String encodedKeyFour = "1e7f173c4223033f3c144e0d3b7b04261a77500f2a5c053b155a7d3407293f144c11651f6b28216c3e010c00";
    public static final String encodedKeyOne = "5041634d716b6850376976316f3942785230355a6e4438375836385a673977306976316f3942785230355a6e";
    public static final String encodedKeySix = "0c4b012a100e517f287c031d204b112d57343073235519170a5c6b1c24194416371e053c0d01012b1c082a00";
    public static final String encodedKeyThree = "522b6152766d4257466439676d3943566e4e654b4f6b6c4e61313547354d5162745736655a4343555836553d";
    public static final String encodedKeyTwo = "130c577a3d0a1e006f3d38783f43252b1562636d391c490461465410577f13592603491a7d2111195c1a2953";
    // placeholder key bytes
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The private constructor blocks instantiation, so the constants are only reached statically.
     */
    private CipherKeys() {
    }
}
