package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Creates and reads RSA key pairs in AndroidKeyStore by alias. The loaded store is cached in a
 * static field. The cache is dropped whenever a lookup misses or a key is deleted, so the next
 * call reloads it.
 */
public final class KeyStoreUtil {

    private static final String KEYSTORE_PROVIDER   = "AndroidKeyStore";
    @SuppressWarnings("unused")
    private static final String keystoreName 		= "SSMobileKeystore";

    /**
     * Also used as the certificate subject, as "CN=" plus the alias.
     */
    private final static String defaultAlias = "Soft Space Sdn. Bhd.";

    private static KeyStore keyStore = null;

    private static String logTag = "KeystoreStorageUtilImpl";

    private KeyStoreUtil() {
    }

    /**
     * Loads only when the cache is empty; other methods null it to force a reload.
     */
    private static void loadKeyStore() throws Exception {
        if (keyStore == null) {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
        }
    }

    public static final PrivateKey getDefaultPrivateKey() {
        return getPrivateKey2(defaultAlias);
    }
    private static final String bcProvider = "BC";

    /**
     * On API 28 and later the key is read directly, falling back to the PrivateKeyEntry path if
     * that throws. Every failure returns null rather than throwing.
     */
    public static final PrivateKey getPrivateKey2(String keyAlias)
    {
        PrivateKey privateKey = null;
        try {
            loadKeyStore();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
                    return privateKey;
                } catch (Exception exception) {
                    AndroidDeviceUtil.addLog(logTag, "Exception in getPrivateKey() when >= Build.VERSION_CODES.P" + AndroidDeviceUtil.getExceptionString(exception));
                    AndroidDeviceUtil.addLog(logTag, "getPrivateKey() - fallback to legacy method..");
                }
            }

            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
            privateKey = entry.getPrivateKey();
        }
        catch (Exception exception) {
            privateKey = null;
            AndroidDeviceUtil.addLog(logTag, "Exception in getPrivateKey()" + AndroidDeviceUtil.getExceptionString(exception));
        }

        return privateKey;
    }


    public static final boolean createDefaultKey(Context context) throws Exception{
        return createKey(context, defaultAlias);
    }

    /**
     * Returns true only when a new pair was generated. A complete existing pair is kept and
     * returns false. An alias whose private or public half can't be read is deleted and
     * regenerated. A null context returns false.
     */
    public static final boolean createKey(Context context, String keyAlias) throws Exception{
        try{
            if (hasKey(keyAlias))
            {
                PrivateKey privKey = getPrivateKey2(keyAlias);
                PublicKey pubKey = getPublicKey2(keyAlias);
                if (privKey != null && pubKey != null){
                    return false;
                }
                deleteKey (keyAlias);
            }

            // A fresh instance is loaded rather than the cache, because hasKey and deleteKey may
            // have cleared it.
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);

            if (keyStore != null)
            {
                if (context!=null)
                {
                    if (!keyStore.containsAlias(keyAlias))
                    {
                        Calendar startDate = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();
                        // The certificate is valid for 30 years from now.
                        endDate.add(Calendar.YEAR, 30);

                        AndroidDeviceUtil.addLog(logTag, "KeyPairGeneratorSpec");
                        @SuppressWarnings("deprecation")
                        KeyPairGeneratorSpec keyPairGenSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias)
                                .setSubject(new X500Principal("CN=" + keyAlias))
                                .setSerialNumber(BigInteger.TEN)
                                .setStartDate(startDate.getTime())
                                .setEndDate(endDate.getTime())
                                .build();

                        AndroidDeviceUtil.addLog(logTag, "KeyPairGenerator");
                        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);
                        keyPairGen.initialize(keyPairGenSpec);
                        AndroidDeviceUtil.addLog(logTag, "generateKeyPair");
                        // Generating stores the pair under the alias, so the returned KeyPair is
                        // not kept.
                        keyPairGen.generateKeyPair();
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }catch(Exception e){

            // Any failure above falls back to BouncyCastle generation. Only a failure there is
            // rethrown to the caller.
            AndroidDeviceUtil.addLog(logTag, "Exception in create e" + AndroidDeviceUtil.getExceptionString(e));

            try {

                return createKeyWithBouncyCastle(context, keyAlias);
            }catch (Exception e2)  {
                AndroidDeviceUtil.addLog(logTag, "Exception in create e2" + AndroidDeviceUtil.getExceptionString(e));
                throw e2;
            }
        }

        return true;
    }

    public static final PublicKey getDefaultPublicKey() {
        return getPublicKey2(defaultAlias);
    }

    /**
     * Mirrors getPrivateKey2: certificate first on API 28 and later, then the entry path. Every
     * failure returns null.
     */
    public static final PublicKey getPublicKey2(String keyAlias)
    {
        PublicKey publicKey = null;
        try{
            loadKeyStore();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    Certificate certificate = keyStore.getCertificate(keyAlias);
                    publicKey = certificate.getPublicKey();
                    return publicKey;
                } catch (Exception exception) {
                    AndroidDeviceUtil.addLog(logTag, "Exception in getPublicKey() when >= Build.VERSION_CODES.P" + AndroidDeviceUtil.getExceptionString(exception));
                    AndroidDeviceUtil.addLog(logTag, "getPublicKey() - fallback to legacy method..");
                }
            }

            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
            Certificate certificate = entry.getCertificate();
            publicKey = certificate.getPublicKey();
        }
        catch(Exception exception){
            publicKey = null;
            AndroidDeviceUtil.addLog(logTag, "Exception in getPublicKey()" + AndroidDeviceUtil.getExceptionString(exception));
        }
        return publicKey;
    }

    /**
     * Fallback path. Generates a 2048-bit RSA pair with the "BC" provider and self-signs a
     * SHA256withRSA certificate with serial 10. It then imports the private key and a
     * one-certificate chain into AndroidKeyStore with an empty password. Return rules match
     * createKey.
     */
    private static boolean createKeyWithBouncyCastle(Context context, String keyAlias) throws Exception {
        AndroidDeviceUtil.addLog(logTag, "createMethod2 start" );

        if (hasKey(keyAlias))
        {
            PrivateKey privKey = getPrivateKey2(keyAlias);
            PublicKey pubKey = getPublicKey2(keyAlias);
            if (privKey != null && pubKey != null){
                return false;
            }
            deleteKey (keyAlias);
        }

        keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        keyStore.load(null);

        if (keyStore != null)
        {
            if (context!=null)
            {
                if (!keyStore.containsAlias(keyAlias))
                {
                    AndroidDeviceUtil.addLog(logTag, "create keystore method 2" );

                    Calendar startDate = Calendar.getInstance();
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.YEAR, 30);


                    int keySize = 2048;
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", bcProvider);
                    kpg.initialize(keySize);
                    KeyPair kp = kpg.generateKeyPair();

                    X509V3CertificateGenerator v3CertGen = new X509V3CertificateGenerator();
                    v3CertGen.setSerialNumber(BigInteger.TEN);
                    v3CertGen.setSubjectDN(new X509Principal("CN=" + keyAlias));
                    v3CertGen.setIssuerDN(new X509Principal("CN=" + keyAlias));
                    v3CertGen.setPublicKey(kp.getPublic());
                    v3CertGen.setNotBefore(startDate.getTime());
                    v3CertGen.setNotAfter(endDate.getTime());
                    v3CertGen.setSignatureAlgorithm("SHA256WithRSA");
                    X509Certificate cert = v3CertGen.generate(kp.getPrivate(), bcProvider);
                    X509Certificate[] ch = new X509Certificate[1];
                    ch[0] = cert;

                    keyStore.setKeyEntry(keyAlias, kp.getPrivate(), new char[0], ch);

                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    public static final boolean hasDefaultKey() {
        return hasKey(defaultAlias);
    }

    /**
     * A miss or error also clears the cached store, so the next call reloads it.
     */
    public static final boolean hasKey(String keyAlias) {

        boolean hasKey = false;
        try{
            loadKeyStore();
            if (keyStore!=null)
            {
                hasKey = keyStore.containsAlias(keyAlias);
            }
        }
        catch(Exception exception){
            hasKey = false;
        }
        if (!hasKey)
        {
            keyStore = null;
        }
        return hasKey;
    }

    public static final void deleteDefaultKey() {
        deleteKey (defaultAlias);
    }
    /**
     * hasKey also loads the store before deleteEntry runs. Errors while deleting are ignored.
     */
    public static final void deleteKey(String keyAlias) {
        if (!hasKey(keyAlias))
        {
            return;
        }
        try{
            keyStore.deleteEntry(keyAlias);
            keyStore = null;
        }
        catch(Exception exception){
        }
    }

}
