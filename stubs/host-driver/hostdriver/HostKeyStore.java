/*
 * Keeps secret keys in one in-memory map that the provider shares with every Store and Generator
 * it creates, so a key generated under an alias is then found by the key store. Nothing is written
 * anywhere, and the keys last only as long as the provider object.
 */
package hostdriver;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Host-side stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric does not
 * have: a key store of secret keys kept in memory, and an AES key generator that takes the
 * KeyGenParameterSpec the app passes and stores the new key under the spec's alias. The host driver
 * and the tests register it with {@link #install()}.
 */
public final class HostKeyStore extends Provider
{
    private static final String NAME = "AndroidKeyStore";

    private final Map<String, Key> keys = new ConcurrentHashMap<>();

    private HostKeyStore()
    {
        super(NAME, "1.0", "host stand-in for AndroidKeyStore");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null)
        {
            @Override
            public Object newInstance(Object parameter)
            {
                return new Store(keys);
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null)
        {
            @Override
            public Object newInstance(Object parameter)
            {
                return new Generator(keys);
            }
        });
    }

    /** Registers the provider once. */
    public static synchronized void install()
    {
        if (Security.getProvider(NAME) == null)
        {
            Security.addProvider(new HostKeyStore());
        }
    }

    /** The key store: entries are the generated keys by alias. */
    static final class Store extends KeyStoreSpi
    {
        private final Map<String, Key> keys;

        Store(Map<String, Key> keys)
        {
            this.keys = keys;
        }

        @Override
        public Key engineGetKey(String alias, char[] password)
        {
            return keys.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias)
        {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias)
        {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias)
        {
            // This reports the time of the call rather than when the key was stored, unlike the
            // device's key store, which returns the entry's recorded creation date.
            return keys.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
        {
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
        {
            throw new UnsupportedOperationException("encoded key entries");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert)
        {
            throw new UnsupportedOperationException("certificate entries");
        }

        @Override
        public void engineDeleteEntry(String alias)
        {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases()
        {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias)
        {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize()
        {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias)
        {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias)
        {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert)
        {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password)
        {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password)
        {
        }
    }

    /** AES keys (the spec's size, else 256 bits) stored under the spec's keystore alias. */
    static final class Generator extends KeyGeneratorSpi
    {
        private final Map<String, Key> keys;
        private final SecureRandom random = new SecureRandom();
        private String alias;
        private int bits = 256;

        Generator(Map<String, Key> keys)
        {
            this.keys = keys;
        }

        @Override
        protected void engineInit(SecureRandom secureRandom)
        {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom)
        {
            // KeyGenParameterSpec, read by name: the app's copy of the class may come from another class loader.
            try
            {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                bits = size > 0 ? size : bits;
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalArgumentException("a KeyGenParameterSpec is needed", e);
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom secureRandom)
        {
            bits = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey()
        {
            byte[] value = new byte[bits / 8];
            random.nextBytes(value);
            // The key carries its raw bytes, so getEncoded returns them. Secret keys from the
            // device's key store give no encoded form.
            SecretKey key = new SecretKeySpec(value, "AES");
            if (alias != null)
            {
                keys.put(alias, key);
            }
            return key;
        }
    }
}
