/*
 * Persists two JSON blobs in Prefs through one shared instance: "private_data", an object whose
 * values are JSON strings of per-key maps, and "common_data", one flat map. Every method reads and
 * parses the whole blob with GsonUtils, then reads or changes one entry, and the writers serialize
 * and store the whole blob again, so nothing is cached between calls. Writers return the result of
 * Prefs.putString, or false when their key, name or map is empty.
 */
package com.ixbevia.appbase.utils.d;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.Prefs;
import com.google.gson.JsonObject;

import java.util.Map;

public class DataStore {
    /**
     * Written once under the lock in getInstance; volatile lets the unlocked first check see a
     * fully built object.
     */
    private volatile static DataStore instance = null;

    private DataStore() {
    }

    public static DataStore getInstance() {
        if (instance == null) {
            // Locks on ActivityRegistry.class, the same monitor SessionManager uses; the second
            // null check stops two threads that both passed the first check from creating two
            // instances.
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new DataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Merges value into the inner map for key, so names already stored but absent from value
     * survive. Example: stored {a:1} plus {b:2} gives {a:1,b:2}. A null or empty map writes
     * nothing and returns false.
     */
    public boolean savePrivateMap(String key, Map value) {
        if (TextUtils.isEmpty(key)) return false;
        if (value == null || value.size() <= 0) return false;
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) data = new ArrayMap();
        ArrayMap item = null;
        if (data.get(key) != null) {
            // Inner maps are stored as JSON strings, not as nested objects, so each one is parsed
            // a second time.
            item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
        }
        if (item == null) item = new ArrayMap();

        item.putAll(value);
        data.put(key, GsonUtils.toJson(item));
        return Prefs.putString("private_data", GsonUtils.toJson(data));
    }

    /**
     * Performs the same read-modify-write as savePrivateMap for a single name; a null value is put
     * as is.
     */
    public boolean savePrivateValue(String key, String name, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return false;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) {
            data = new ArrayMap();
        }
        ArrayMap item = null;
        if (data.get(key) != null) {
            item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
        }
        if (item == null) item = new ArrayMap();
        item.put(name, value);
        data.put(key, GsonUtils.toJson(item));
        return Prefs.putString("private_data", GsonUtils.toJson(data));
    }

    /**
     * Returns the inner map for key re-encoded as JSON; when the blob exists but key is absent,
     * item stays null and that null is passed to toJson.
     */
    public String getPrivateMap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) {
            return null;
        }
        ArrayMap item = null;
        if (data.get(key) != null) {
            item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
        }
        return GsonUtils.toJson(item);
    }

    public String getPrivateJson(String key, String name) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) {
            return null;
        }
        if (data.get(key) != null) {
            ArrayMap item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
            if (item == null) {
                return null;
            }
            // Strings go in as they are, other values are encoded first. Example: a stored string
            // [1,2] first yields {"n":"[1,2]"}, and the replacements below turn it into
            // {"n":[1,2]}.
            JsonObject result = new JsonObject();
            try {
                result.addProperty(name, item.get(name) instanceof String ?
                        (String) item.get(name) : GsonUtils.toJson(item.get(name)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unquote array values that were stored as JSON strings
            return result.toString().replace("]\"", "]").replace("\"[", "[");
        }
        return null;
    }

    /**
     * Reads one inner value and casts it to String, which matches the values written by
     * savePrivateValue.
     */
    public String getPrivateValue(String key, String name) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) {
            return null;
        }
        if (data.get(key) != null) {
            ArrayMap item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
            if (item == null) {
                return null;
            }
            return (String) item.get(name);
        }
        return null;
    }

    /**
     * With an empty name the whole entry for key is dropped; otherwise only that name leaves its
     * inner map. Returns true without writing when nothing is stored yet.
     */
    public boolean removePrivateValue(String key, String name) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("private_data", ""), ArrayMap.class);
        if (data == null) {
            return true;
        }
        if (!TextUtils.isEmpty(name)) {
            if (data.get(key) != null) {
                ArrayMap item = GsonUtils.fromJson((String) data.get(key), ArrayMap.class);
                item.remove(name);
                data.put(key, GsonUtils.toJson(item));
            }
        } else {
            data.remove(key);
        }
        return Prefs.putString("private_data", GsonUtils.toJson(data));
    }

    /**
     * Shallow merge into the flat common map: a name in values replaces the stored value of the
     * same name.
     */
    public boolean saveCommonMap(Map values) {
        if (values == null || values.size() <= 0) return false;
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
        if (data == null) data = new ArrayMap();
        data.putAll(values);
        return Prefs.putString("common_data", GsonUtils.toJson(data));
    }

    public boolean saveCommonValue(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
        if (data == null) data = new ArrayMap();
        data.put(name, value);
        return Prefs.putString("common_data", GsonUtils.toJson(data));
    }

    /**
     * Returns the raw stored text, "" when nothing is saved; SessionManager parses it straight
     * into a UserSession.
     */
    public String getCommonDataString() {
        return Prefs.getString("common_data", "");
    }

    /**
     * Applies the same one-property wrapping and array unquoting as getPrivateJson to the flat
     * common map.
     */
    public String getCommonJsonValue(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
        if (data == null) return null;
        JsonObject result = new JsonObject();
        try {
            result.addProperty(name, data.get(name) instanceof String ?
                    (String) data.get(name) : GsonUtils.toJson(data.get(name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unquote array values that were stored as JSON strings
        return result.toString().replace("]\"", "]").replace("\"[", "[");
    }

    public String getCommonValue(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
        if (data == null) return null;
        return (String) data.get(name);
    }

    /**
     * An empty name erases every common value, session fields included, by storing "".
     */
    public boolean removeCommonValue(String name) {
        if (TextUtils.isEmpty(name)) {
            // No name given: clear all common data
            return Prefs.putString("common_data", "");
        }
        ArrayMap data = GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
        if (data == null) {
            return true;
        }
        data.remove(name);
        return Prefs.putString("common_data", GsonUtils.toJson(data));
    }

    /**
     * Returns the parse result with no fallback, unlike the writers, which substitute an empty
     * map.
     */
    public ArrayMap getCommonMap() {
        return GsonUtils.fromJson(Prefs.getString("common_data", ""), ArrayMap.class);
    }
}
