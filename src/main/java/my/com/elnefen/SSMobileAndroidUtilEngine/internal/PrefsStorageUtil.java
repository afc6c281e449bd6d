/*
 * Stores strings, string lists and Gson-serialized objects in named SharedPreferences files,
 * encrypting each entry's name and value with CryptoUtil.AES in hex-key, hex-data mode. The object
 * and list methods convert to or from JSON and go through getString and putString2, which do the
 * encryption and the actual reads and writes; a list is kept as one JSON array string. Every
 * storage call reopens the file by name into the shared static prefs and editor fields, and the
 * methods that use those fields directly are synchronized on the class. A value can be read back
 * only with the same encryption key that was used to write it.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;

// Shared preferences storage where both keys and values are stored AES-encrypted;
// an empty encryption key falls back to the runtime key.
public final class PrefsStorageUtil {
    /**
     * Reassigned by each storage call to the file named in that call; synchronization keeps one
     * call from switching it while another is using it.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PrefsStorageUtil() {
    }

    /**
     * Returns the decrypted names of the entries in the file, not their values. Each stored name
     * is decrypted with the given key, or with the fallback when that key is empty, and a name
     * that decrypts to empty text is skipped. An empty file, or one with no usable names, gives
     * null rather than an empty list.
     */
    public final synchronized static List<String> loadDecryptedList(String name, String encryptionKey) {
        Context context = AndroidUtilAPI.getAppContext();
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // getAll returns Map<String, ?>, so this cast is unchecked and assumes every entry was
        // written as a string, as putString2 does.
        Map<String, String> all = (Map<String, String>) prefs.getAll();
        if (all != null && all.size() > 0) {
            List<String> keys = new ArrayList<>();

            Set<String> encryptedKeys = all.keySet();
            for (String encryptedKey : encryptedKeys) {
                String key = CryptoUtil.AES.decrypt(
                        StringFormatUtil.isEmptyString(encryptionKey) ?
                                CryptoUtil.AES.getRuntimeKey(
                                        "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                        "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                                encryptionKey,
                        encryptedKey,
                        CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
                if (!StringFormatUtil.isEmptyString(key))
                    keys.add(key);
            }

            if (!keys.isEmpty()) return keys;
        }

        return null;
    }

    /**
     * Reads the JSON array stored under arrayName and turns each element into an instance of the
     * class named by className using Gson. Returns null when either name is null, nothing is
     * stored, the list is empty or the class cannot be found. Only ClassNotFoundException is
     * caught here, so a Gson parse exception for an element reaches the caller.
     */
    public final static List<Object> loadObjectList(String name,
                                                    String arrayName,
                                                    String className,
                                                    String encryptionKey) {
        List<Object> objects = null;

        if (arrayName != null && className != null) {
            List<String> json = getStringArray(name, arrayName, encryptionKey);
            if (json != null) {
                Gson gson = new GsonBuilder().create();
                objects = new ArrayList<>();

                try {
                    for (String string : json) {
                        objects.add(gson.fromJson(string, Class.forName(className)));
                    }
                    if (objects.size() > 0) {
                        return objects;
                    }
                } catch (ClassNotFoundException e) {
                    if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                        AndroidUtilAPI.getLogger().debug("Fail to deserialize object array " + arrayName);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Removes every entry in the named file, whatever key it was encrypted with; commit writes
     * synchronously before returning.
     */
    public final synchronized static void clearAll(String name) {
        Context context = AndroidUtilAPI.getAppContext();

        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Serializes the object with Gson and stores the JSON text under objectName through
     * putString2, so the name and the text are encrypted like any other string. A null objectName
     * stores nothing.
     */
    public final static void putObject(String storageName,
                                       String objectName,
                                       Object object,
                                       String key) {
        if (objectName != null) {
            Gson gson = new GsonBuilder().create();
            String string = gson.toJson(object);
            putString2(storageName, objectName, string, key);
        }
    }

    /**
     * Finds the entry by encrypting the plain key the same way putString2 does, so it removes the
     * entry only when encryptionKey matches the one used to write it.
     */
    public final synchronized static void removeString(String storageName, String key, String encryptionKey) {
        if (key != null) {
            String encryptedKey = CryptoUtil.AES.encrypt(
                    StringFormatUtil.isEmptyString(encryptionKey) ?
                            CryptoUtil.AES.getRuntimeKey(
                                    "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                    "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                            encryptionKey,
                    key,
                    CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
            Context context = AndroidUtilAPI.getAppContext();
            prefs = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.remove(encryptedKey);
            editor.commit();
        }
    }

    /**
     * Each element becomes its own JSON string, and the list is stored as a JSON array of those
     * strings, which loadObjectList reads back element by element. A null list is passed on as a
     * null array.
     */
    public final static void putObjectList(String name,
                                            String arrayName,
                                            List<?> objects,
                                            String encryptionKey) {
        if (arrayName != null) {
            List<String> json = null;

            if (objects != null) {
                Gson gson = new GsonBuilder().create();
                json = new ArrayList<>();
                for (Object object : objects) {
                    json.add(gson.toJson(object));
                }
            }

            putStringArray(name, arrayName, json, encryptionKey);
        }
    }

    /**
     * Reads the JSON text under objectName and parses it into the class named by className.
     * Malformed JSON and an unknown class are both logged at debug level and give null, as does a
     * missing or empty value.
     */
    public final static Object getObject(String name, String objectName, String className, String encryptionKey) {
        if (objectName != null) {
            String object = getString(name, objectName, encryptionKey);
            if (object != null && object.length() > 0) {
                Gson gson = new GsonBuilder().create();
                try {
                    return gson.fromJson(object, Class.forName(className));
                } catch (JsonSyntaxException e) {
                    if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                        AndroidUtilAPI.getLogger().debug("Fail to deserialize object " + objectName);
                    }
                } catch (ClassNotFoundException e) {
                    if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                        AndroidUtilAPI.getLogger().debug("Fail to deserialize object array " + objectName);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the stored text as a JSON array; for ["a","b"] it returns a list holding "a" and "b".
     * Each element is cast to String, so every element must be a string. Text that is not a JSON
     * array is logged at debug level and gives null.
     */
    public final static List<String> getStringArray(String name, String arrayName, String encryptionKey) {
        if (arrayName != null) {
            String array = getString(name, arrayName, encryptionKey);
            if (array != null && array.length() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray(array);
                    List<String> list = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add((String) jsonArray.get(i));
                    }
                    return list;
                } catch (JSONException e) {
                    if (AndroidUtilAPI.getLogger() != null && AndroidUtilAPI.getLogger().isDebugEnabled()) {
                        AndroidUtilAPI.getLogger().debug("Fail to deserialize array " + arrayName);
                    }
                }
            }
        }

        return null;
    }

    public final static void putStringArray(String name, String arrayName, List<String> list, String encryptionKey) {
        if (arrayName != null) {
            JSONArray jsonArray = null;
            if (list != null) {
                jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i));
                }
            }
            // A null list and an empty list both reach putString2 with a null value instead of
            // "[]".
            putString2(name, arrayName, jsonArray != null && jsonArray.length() > 0 ? jsonArray.toString() : null, encryptionKey);
        }
    }

    /**
     * Looks up the entry by encrypting the plain key again, so this relies on the same key text
     * and encryption key producing the same stored name as in putString2. The stored value is then
     * decrypted with that same encryption key.
     */
    public synchronized static String getString(String name, String key, String encryptionKey) {
        if (key != null) {
            String value = null;
            Context context = AndroidUtilAPI.getAppContext();
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String realKey = CryptoUtil.AES.encrypt(
                    StringFormatUtil.isEmptyString(encryptionKey) ?
                            CryptoUtil.AES.getRuntimeKey(
                                    "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                    "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                            encryptionKey,
                    key,
                    CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
            // This is null when no entry has that encrypted name.
            value = prefs.getString(realKey, null);

            String realValue = CryptoUtil.AES.decrypt(
                    StringFormatUtil.isEmptyString(encryptionKey) ?
                            CryptoUtil.AES.getRuntimeKey(
                                    "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                    "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                            encryptionKey,
                    value,
                    CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);

            return realValue;
        }
        return null;
    }

    /**
     * Encrypts both the name and the value with the given encryption key, or with the fallback
     * when that key is empty. It then writes them with commit, which blocks until the write
     * finishes. A null key stores nothing.
     */
    public synchronized static void putString2(String name, String key, String value, String encryptionKey) {
        if (key != null) {
            String realKey = CryptoUtil.AES.encrypt(
                    StringFormatUtil.isEmptyString(encryptionKey) ?
                            CryptoUtil.AES.getRuntimeKey(
                                    "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                    "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                            encryptionKey,
                    key,
                    CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);

            // Records the plain key through the device log helper before the value is encrypted
            // and stored.
            AndroidDeviceUtil.addLog("SharedPreferencesStorageUtilImpl",
                    String.format(Locale.ENGLISH, "Potential 9994 in setString: key=%s", key));

            String realValue = CryptoUtil.AES.encrypt(
                    StringFormatUtil.isEmptyString(encryptionKey) ?
                            CryptoUtil.AES.getRuntimeKey(
                                    "38626631383331376564363933313136383835636233303366633063383534373065626636396239393334316237323230336666373966643938376638366465",
                                    "5a0603070e0a050e0354050c0603550f5c0d03565603000b525603505d04500252565552075d060d0d04510652555004030a035603005e05585e54530d01535c") :
                            encryptionKey,
                    value,
                    CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);

            Context context = AndroidUtilAPI.getAppContext();
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putString(realKey, realValue);
            editor.commit();
        }
    }
}
