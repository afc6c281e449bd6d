/*
 * Groups storage operations into four nested classes: copying raw resources, plain file I/O,
 * key-value preferences, and key store key pairs. Each method forwards to a single helper
 * (RawResourceFile, FileUtil, PrefsStorageUtil or KeyStoreUtil) and returns that helper's result
 * unchanged. Many calls come in pairs. The shorter overload fills the missing secret key or asset
 * file with null, or uses the default key in place of a named alias. StorageUtil's own static
 * initializer rejects loading before AndroidUtilAPI is initialized.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.content.Context;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.FileUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.KeyStoreUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.PrefsStorageUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.RawResourceFile;

/**
 * This class groups the storage functions by storage type
 */
public final class StorageUtil {
    static {
        // An exception thrown here surfaces as ExceptionInInitializerError, and later attempts to
        // load StorageUtil fail with NoClassDefFoundError.
        if(!AndroidUtilAPI.isInit()) throw new IllegalStateException("Invalid initialization of ssmobile-androidutil-engine");
    }
    private StorageUtil() {

    }
    public static final class Internal {

        /**
         * This function copy file from raw folder to package file
         *
         * Example Usage: getPackageRawFile(context, R.raw.testData);
         * @param resourceId raw file
         * @return path
         */
        public static final String getPackageRawFile(Context context, int resourceId) {
            // Returns the path string produced by copyRawResourceToFile for the given raw resource
            // id.
            return RawResourceFile.copyRawResourceToFile(context, resourceId);
        }

    }

//    external common utility
    public static final class External {

        public static final boolean copyFile(File src, File dest) {
            // The boolean from FileUtil.copyFile reports the outcome, and src and dest pass
            // through unchanged.
            return FileUtil.copyFile(src, dest);
        }

        public static final byte[] readFile(File file) {
            return FileUtil.readFileBytes(file);
        }

        /**
         * replaceContent goes to FileUtil.writeLines, which decides whether existing contents are
         * replaced.
         */
        public static final boolean writeFile(File file, List<String> contents, boolean replaceContent) {
            return FileUtil.writeLines(file, contents, replaceContent);
        }

        /**
         * Get a file in external storage
         * @param location directory in external storage
         * @param filename file name with file type (i.e .pdf, .doc)
         */
        public static final File getExternalStorageFile(String location, String filename) {
            return FileUtil.getExternalFile(location, filename);
        }

        public static final File getExternalStorage() {
            return FileUtil.getExternalDir();
        }

        /**
         * This function will create a file on a location if the location itself does not exist
         * @param absolutePath absolute position on the sdcard
         * @return exit status <boolean>
         */
        public static final boolean createFileIfNotExist(File absolutePath, boolean createFolder) {
            // The target file and the createFolder flag go unchanged to FileUtil.ensureFileExists,
            // and its boolean is returned.
            return FileUtil.ensureFileExists(absolutePath, createFolder);
        }

        /**
         * To remove everything of the folder including file and folder
         * recursively if needed
         */
        public static final void deleteFileRecursively(File path) {
            FileUtil.deleteRecursively(path);
        }
    }

//  key value pair storage
    public static final class SharedPreferences {

        public static final void setString(String prefName, String key, String value) {
            // Passes null as the secret key, so this is the same as the four-argument setString
            // with secretKey set to null.
            PrefsStorageUtil.putString2(prefName, key, value, null);
        }

        /**
         * @param prefName
         * @param key
         * @param value
         * @param secretKey
         */
        public static final void setString(String prefName, String key, String value, String secretKey) {
            PrefsStorageUtil.putString2(prefName, key, value, secretKey);
        }

        public static final String getString(String prefName, String key) {
            // Reads with a null secret key, the same key the three-argument setString stores with.
            return PrefsStorageUtil.getString(prefName, key, null);
        }

        public static final String getString(String prefName, String key, String secretKey) {
            return PrefsStorageUtil.getString(prefName, key, secretKey);
        }

        /**
         * @param prefName
         * @param key
         */
        public static final void remove(String prefName, String key) {
            // removeString also takes a secret key, which is null here; the overload below
            // supplies one.
            PrefsStorageUtil.removeString(prefName, key, null);
        }

        public static final void remove(String prefName, String key, String secretKey) {
            PrefsStorageUtil.removeString(prefName, key, secretKey);
        }

        public static final void clearAll(String prefName) {
            PrefsStorageUtil.clearAll(prefName);
        }

        public static final List<String> getAllKeys(String prefName, String secretKey) {
            // Returns the list that PrefsStorageUtil.loadDecryptedList builds for the whole
            // preference file. No entry key is involved, and the secret key passes through.
            return PrefsStorageUtil.loadDecryptedList(prefName, secretKey);
        }

        public static final List<String> getAllKeys(String prefName) {
            return PrefsStorageUtil.loadDecryptedList(prefName, null);
        }

        public static final void setObject(String prefName, String key, Object data) {
            PrefsStorageUtil.putObject(prefName, key, data, null);
        }

        public static final void setObject(String prefName, String key, Object data, String secretKey) {
            PrefsStorageUtil.putObject(prefName, key, data, secretKey);
        }

        public static final Object getObject(String prefName, String key, String secretKey) {
            // Passes null for the asset file; the overload below forwards one supplied by the
            // caller.
            return PrefsStorageUtil.getObject(prefName, key, secretKey, null);
        }

        public static final Object getObject(String prefName, String key, String secretKey, String assetFile) {
            return PrefsStorageUtil.getObject(prefName, key, secretKey, assetFile);
        }

        public static final void setArrayObject(String prefName, String key, List<?> datas) {
            // The element type is unchecked (List<?>). putObjectList receives the list as given,
            // with a null secret key.
            PrefsStorageUtil.putObjectList(prefName, key, datas, null);
        }

        public static final void setArrayObject(String prefName, String key, List<?> datas, String secretKey) {
            PrefsStorageUtil.putObjectList(prefName, key, datas, secretKey);
        }

        public static final List<Object> getArrayObject(String prefName, String key, String secretKey) {
            // Returns List<Object>, so callers cast the elements back. A null asset file is passed
            // here.
            return PrefsStorageUtil.loadObjectList(prefName, key, secretKey, null);
        }

        public static final List<Object> getArrayObject(String prefName, String key, String secretKey, String assetFile) {
            return PrefsStorageUtil.loadObjectList(prefName, key, secretKey, assetFile);
        }

        public static final void setArrayString(String prefName, String key, List<String> datas) {
            PrefsStorageUtil.putStringArray(prefName, key, datas, null);
        }

        public static final void setArrayString(String prefName, String key, List<String> datas, String secretKey) {
            PrefsStorageUtil.putStringArray(prefName, key, datas, secretKey);
        }

        public static final List<String> getArrayString(String prefName, String key) {
            // Reads the string list with a null secret key, to pair with the setArrayString
            // overload that also passes null.
            return PrefsStorageUtil.getStringArray(prefName, key, null);
        }

        public static final List<String> getArrayString(String prefName, String key, String secretKey) {
            return PrefsStorageUtil.getStringArray(prefName, key, secretKey);
        }
    }

//  handle keys with different alias name
    public static final class Keystore {

        /**
         * Create Keypair with SecurePreference Alias
         * @param context
         * @return is generation success <boolean>
         */
        public static final boolean create(Context context) throws Exception {
            // Goes to KeyStoreUtil.createDefaultKey. The alias overload below creates a
            // caller-named entry through createKey instead.
            return KeyStoreUtil.createDefaultKey(context);
        }

        /**
         * Create Keypair with Custom Alias
         * @param alias customized alias (i.e biometricKeyAlias)
         * @param context
         * @return is generation success <boolean>
         */
        public static final boolean create(Context context, String alias) throws Exception {
            return KeyStoreUtil.createKey(context, alias);
        }

        public static final PrivateKey getPrivateKey() {
            // The getters, isValid and remove without an alias all call KeyStoreUtil's default-key
            // methods, pairing with create(Context).
            return KeyStoreUtil.getDefaultPrivateKey();
        }

        public static final PrivateKey getPrivateKey(String alias) {
            // Alias overloads pass the alias unchanged to getPrivateKey2, getPublicKey2, hasKey
            // and deleteKey.
            return KeyStoreUtil.getPrivateKey2(alias);
        }

        public static final PublicKey getPublicKey() {
            return KeyStoreUtil.getDefaultPublicKey();
        }

        public static final PublicKey getPublicKey(String alias) {
            return KeyStoreUtil.getPublicKey2(alias);
        }

        public static final boolean isValid() {
            // Reports KeyStoreUtil.hasDefaultKey, so it tells whether the default entry exists.
            return KeyStoreUtil.hasDefaultKey();
        }

        public static final boolean isValid(String alias) {
            return KeyStoreUtil.hasKey(alias);
        }

        public static final void remove() {
            // Deletes through deleteDefaultKey and returns nothing. Calling isValid afterwards
            // shows whether the entry remains.
            KeyStoreUtil.deleteDefaultKey();
        }

        public static final void remove(String alias) {
            KeyStoreUtil.deleteKey(alias);
        }
    }
}
