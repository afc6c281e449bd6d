/*
 * Handles the session AES key and the encryption of card data and PINs. getCipherKey makes a
 * random 32-byte key, wraps it with the user certificate's RSA public key, and stores the raw key
 * in WalletSessionManager. getCardDetails, getDecryptedCardPan, getEncryptedCardPan and the
 * non-ISO1 PIN path all read that stored key, so they need it set first. Encrypted card values are
 * hex of a 16-byte IV followed by AES-CBC ciphertext with PKCS5 padding. getEncryptedCardPin picks
 * between an RSA-encrypted ISO1 block and an AES block bound to the PAN, by the user's configured
 * format.
 */
package my.com.elnefen.SSMobileWalletSDK.common;

import com.google.android.gms.common.util.Hex;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.WalletSessionManager;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserCertificateDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

import org.junit.Assert;

public class WalletSdkSecurityUtil {

    /**
     * Copies len2 bytes from buf2 at off2 into buf1 at off1, one at a time; with no range checks
     * of its own, a bad offset throws ArrayIndexOutOfBoundsException after the earlier bytes were
     * already written.
     */
    private static void copyBytes( byte[] buf1, int off1, byte[] buf2, int off2, int len2 )
    {
        for (int i = 0; i < len2; i++)
            buf1[off1+i] = buf2[off2+i];
    }

    /**
     * XORs len2 bytes of buf2 into buf1 in place; only buf1 changes.
     */
    private static void xorBytes( byte[] buf1, int off1, byte[] buf2, int off2, int len2 )
    {
        for (int i = 0; i < len2; i++)
            buf1[off1+i] ^= buf2[off2+i];
    }

    /**
     * Decrypts hex IV plus ciphertext under the session key and parses the plaintext JSON into a
     * WalletCardDAO, returned as Object. The Assert checks throw AssertionError, not Exception,
     * when the data is too short or PAN, CVV or expiry date is missing.
     */
    public static Object getCardDetails(String cardEncData) throws Exception {

        byte[] cardEnc = HexUtil.decode(cardEncData);
        UserCertificateDAO userCert = UserDataHandler.getInstance().getUserCert();

        byte[] aesKey = WalletSessionManager.getInstance2().getEncryptionKey();

        Gson gson = new Gson();

        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled())
            WalletSdkRuntime.getLogger().info("WalletSdkSecurityUtil :: getCardDetails ", "\n\n\nGet Card Data Response: " + gson.toJson(cardEnc) + "\n\n\n");

        Assert.assertNotNull(cardEnc);

        // For well-formed input, a 16-byte IV plus ciphertext in 16-byte blocks must reach 16 + 64
        // = 80 bytes, 160 hex characters, to pass.
        Assert.assertTrue(cardEnc.length > 64);

        byte[] encodedKey = HexUtil.decode(cardEncData);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The first 16 bytes are the IV, laid out as getEncryptedCardPan writes it; the rest is
        // ciphertext.
        IvParameterSpec iv = new IvParameterSpec(encodedKey, 0, 16);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), iv);
        // doFinal strips the PKCS5 padding; a wrong key or damaged data usually fails here with
        // BadPaddingException.
        byte[] decBytes = c.doFinal(encodedKey, 16, encodedKey.length - 16);
        // Decodes with the platform default charset, which must match how the JSON was encoded.
        String s = new String( decBytes );

        Gson gson2 = new Gson();
        WalletCardDAO walletCardDAO = gson2.fromJson(s,WalletCardDAO.class);

        Assert.assertNotNull(walletCardDAO.getPan());
        Assert.assertNotNull(walletCardDAO.getCvv());
        Assert.assertNotNull(walletCardDAO.getExpiryDate());

        return walletCardDAO;
    }

    /**
     * Creates a fresh AES session key, encrypts it with RSA-OAEP under the user certificate and
     * returns it as uppercase hex; with no certificate it returns null and stores nothing.
     */
    public static String getCipherKey() throws Exception
    {
        UserCertificateDAO userCert = UserDataHandler.getInstance().getUserCert();
        if(userCert !=null)
        {
            String pubHex = "0" + userCert.getModulus();
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(
                    new BigInteger(pubHex, 16),
                    new BigInteger(userCert.getPublicExponent(), 16));

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

            Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");

            // 32 random bytes give an AES-256 key.
            byte[] key = new byte[32];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(key);

            c.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] enc = c.doFinal(key);

            Assert.assertNotNull(enc);
            // RSA output is as long as the modulus, so only a 2048-bit key passes: 2048 / 8 = 256
            // bytes, 512 hex characters. Other sizes throw AssertionError before the key is
            // stored.
            Assert.assertEquals(256,enc.length);

            String encData =  Hex.bytesToStringUppercase(enc);
            // Stored only after wrapping succeeds; each call replaces the previous key, so data
            // encrypted under the old one no longer decrypts here.
            WalletSessionManager.getInstance2().setEncryptionKey(key);

            return encData;
        }
        else
            return null;
    }

    /**
     * Reverses getEncryptedCardPan: splits the hex input into a 16-byte IV and ciphertext and
     * decrypts with the session key.
     */
    public static String getDecryptedCardPan(String encCardText) throws Exception
    {
        byte[] encodedKey = HexUtil.decode(encCardText);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] key = WalletSessionManager.getInstance2().getEncryptionKey();
        byte[] iv = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(iv);


        // Input shorter than 16 bytes fails here with IllegalArgumentException before any
        // decryption.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(encodedKey, 0, 16);

        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), ivParameterSpec);
        byte[] enc = c.doFinal(encodedKey, 16, encodedKey.length - 16);
        return new String( enc );
    }

    /**
     * Uses a fresh random IV per call, so the same PAN encrypts differently each time. A 16-digit
     * PAN is 16 bytes, PKCS5 adds a full block, so 16 + 32 = 48 bytes, 96 hex characters.
     */
    public static String getEncryptedCardPan(String clearCardText) throws Exception
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] key = WalletSessionManager.getInstance2().getEncryptionKey();

        byte[] iv = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(iv);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivParameterSpec);
        byte[] enc = c.doFinal(clearCardText.getBytes());

        // Prepending the IV lets the decrypting side take it from the first 16 bytes.
        byte[] encodedKey = new byte[iv.length + enc.length];

        copyBytes(encodedKey, 0, iv, 0, iv.length);
        copyBytes(encodedKey, iv.length, enc, 0, enc.length);

        return Hex.bytesToStringUppercase(encodedKey);
    }

    /**
     * ISO1 gives an RSA-encrypted 8-byte block under the PIN certificate; any other format gives
     * an AES block from PIN and PAN under the session key. An exception while building leaves
     * pinBlock null, so null means no block was made.
     */
    public static String getEncryptedCardPin(String pin, String pan)
    {
        String pinBlock = null;
        byte[] aesKey = WalletSessionManager.getInstance2().getEncryptionKey();

        try {
            // A null format is not ISO1 and goes to the AES path.
            if( UserDataHandler.getInstance().getPinBlockFormat() == SSMobileWalletCoreEnumType.PinBlockFormatType.ISO1)
                pinBlock = makePinBlockIso1( pin);
            else
                pinBlock = makePinBlock( aesKey, pan, pin);
        }
        catch( Exception ex )
        {

        }

        return pinBlock;
    }

    /**
     * Encrypts the PIN field with AES-ECB, XORs in the PAN field and encrypts again under the same
     * key, returning 32 uppercase hex characters.
     */
    private static String makePinBlock( byte[] key, String pan, String pin ) throws Exception
    {
        // pin block: [0x4 | pin length][pin digits, padded with A] over 0xAA filler, last 8 bytes random
        byte[] pinBlockField = new byte[16];
        SecureRandom sr = new SecureRandom();
        // Random fill first, so bytes 8 to 15, never overwritten below, stay random.
        sr.nextBytes(pinBlockField);

        fillBytes(pinBlockField, 0, (byte)0xAA, 8 );

        // PIN 1234 gives 0x44, then 12 34 at bytes 1 and 2, leaving AA at bytes 3 to 7; the length
        // must stay below 16 to fit the low nibble.
        pinBlockField[0] = (byte)( 0x40 | pin.length() );

        byte[] pinBytes = HexUtil.decode( pin.length() % 2 == 1 ? pin + "A" : pin );
        copyBytes( pinBlockField, 1, pinBytes, 0, pinBytes.length );

        byte[] panBlockField = new byte[16];
        String strPan = pan.length() - 12 + pan;
        byte[] pinBytes2 = HexUtil.decode( strPan.length() % 2 == 1 ? strPan + "0" : strPan );
        copyBytes(panBlockField, 0, pinBytes2, 0, pinBytes2.length );

        byte[] clearPinBlock = pinBlockField;
        byte[] clearPanBlock= panBlockField;

        // NoPadding works because each field is exactly one 16-byte AES block.
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        SecretKeySpec keySpec = new SecretKeySpec( key, "AES" );

        c.init( Cipher.ENCRYPT_MODE, keySpec );
        byte[] xored = c.doFinal( clearPinBlock );

        c.init( Cipher.ENCRYPT_MODE, keySpec );

        // XORing the PAN field into the first ciphertext makes the second encryption depend on
        // both PIN and PAN.
        xorBytes( xored, 0, clearPanBlock, 0, 16 );

        byte[] encryptedPinBlock = c.doFinal( xored );

        return Hex.bytesToStringUppercase(encryptedPinBlock);
    }

    /**
     * Encrypts an 8-byte ISO1-style field with RSA PKCS#1 v1.5 under the PIN certificate,
     * returning uppercase hex twice the modulus byte length. Throws for a missing certificate or a
     * PIN outside 4 to 12 digits.
     */
    private static String makePinBlockIso1(final String pin) throws Exception
    {
        UserCertificateDAO userCert = UserDataHandler.getInstance().getUserPinCert();
        if(userCert==null)
            throw new Exception("null user pin certificate");

        if( pin.length() < 4 || pin.length() > 12 )
            throw new Exception( "pin length must be between 4 to 12" );

        String modHex = userCert.getModulus();
        String pubExpHex = userCert.getPublicExponent();

        byte[] modBytes = HexUtil.decode(modHex);
        byte [] pubExpBytes = HexUtil.decode(pubExpHex);
        // Signum 1 keeps the value positive even when the first byte has its high bit set.
        BigInteger modInt = new BigInteger(1, modBytes);
        BigInteger pubExpInt = new BigInteger(1, pubExpBytes);
        RSAPublicKeySpec pubSpec = new RSAPublicKeySpec( modInt, pubExpInt );
        KeyFactory fac = KeyFactory.getInstance("RSA");

        PublicKey pubKey = fac.generatePublic( pubSpec );
        Cipher c = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );

        // PIN 12345 becomes 12345F, giving 15 12 34 5F then four random bytes; a 12-digit PIN
        // fills bytes 1 to 6, still inside the field.
        String pinEven = pin.length() % 2 == 1 ? pin + "F" : pin;
        //format iso1
        //[field type][pinlength][pindigit] random filler
        byte[] pinBlockField = new byte[8];

        SecureRandom sr = new SecureRandom();
        sr.nextBytes(pinBlockField);

        //set field type and pin length
        pinBlockField[0] = (byte)(0x10 | pin.length());

        //paste pin field
        byte[] pinBytes = HexUtil.decode( pinEven );
        copyBytes( pinBlockField, 1, pinBytes, 0, pinBytes.length );

        c.init(Cipher.ENCRYPT_MODE, pubKey);

        return Hex.bytesToStringUppercase(c.doFinal( pinBlockField ));
    }

    /**
     * Writes n copies of c from offset onward, with no bounds checks beyond Java's own.
     */
    private static void fillBytes( byte[] buf, int offset, byte c, int n )
    {
        for( int i = 0; i < n; i++ )
            buf[ offset + i ] = c;
    }
}
