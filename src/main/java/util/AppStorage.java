/*
 * Keeps app settings in one private SharedPreferences file, reached through a singleton bound to
 * the current application context. Primitive values and string sets go straight into the
 * preferences. Objects and lists are written as Gson JSON strings and parsed back, so a key
 * written by putObject or any list method can also be read with getString. Every write uses apply,
 * which commits asynchronously.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Set;

import app.sdk.SdkInitializer;

/**
 * Key-value store of the app in the SharedPreferences of the application context. Objects and
 * lists are kept as JSON.
 */
public class AppStorage {

    /**
     * Shared by every caller; getInstance replaces it when the application context changes.
     */
    private static AppStorage instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppStorage(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two stores at once.
     */
    public static synchronized AppStorage getInstance() {
        Context context = SdkInitializer.getAppContext();
        // A new application context (a restarted process) gets its own store.
        if (instance == null || instance.context != context) {
            instance = new AppStorage(context);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes the file later, so a read right
        // after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Throws NullPointerException when nothing is stored under key.
     */
    public Object getObject(String key, Class<?> type) {
        // Gson builds an instance of the given class from the stored JSON.
        return gson.fromJson(new StringReader(prefs.getString(key, null)), type);
    }

    public void putObject(String key, Object value) {
        // Stored as a plain string, so getString on the same key returns the JSON text.
        putString(key, gson.toJson(value));
    }

    /**
     * An empty list when nothing is stored under key.
     */
    public ArrayList getList(String key, Class<?> type) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList();
        }
        // The parameterized type makes Gson build elements of the given class; with a raw
        // ArrayList type, JSON objects would come back as maps.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public void putList(String key, ArrayList list) {
        putObject(key, list);
    }

    /**
     * This and the other list helpers down to putArrayList all go through getList or putList, so
     * any of them can read a list written by another under the same key.
     */
    public ArrayList getItemList(String key, Class<?> type) {
        return getList(key, type);
    }

    public void putItems(String key, ArrayList list) {
        putList(key, list);
    }

    public ArrayList getObjectList(String key, Class<?> type) {
        return getList(key, type);
    }

    public void putObjects(String key, ArrayList list) {
        putList(key, list);
    }

    public ArrayList getArrayList(String key) {
        // Reads the stored list with String elements.
        return getList(key, String.class);
    }

    public void putArrayList(String key, ArrayList list) {
        putList(key, list);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // The default is returned as given when the key is absent, and the returned set should not
        // be changed in place.
        return prefs.getStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }
}
