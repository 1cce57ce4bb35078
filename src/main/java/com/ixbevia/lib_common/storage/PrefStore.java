/*
 * Keeps app data as serialized maps in two entries reached through SpUtils. The private entry
 * holds an outer map from bizKey to a string, and each such string is itself a serialized inner
 * map of childKey to value; the global entry holds one flat map. Every method reads and decodes
 * the whole entry and changes it in memory; writes then save the whole entry back. Nothing is
 * cached between calls, and each save replaces the stored text. Access goes through the
 * getInstance singleton.
 */
package com.ixbevia.lib_common.storage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.lib_common.util.Base64Utils;
import com.ixbevia.lib_common.util.CacheKeys;
import com.ixbevia.lib_common.util.SpUtils;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 以json map形式存放在sp中的数据：
 * 私有数据按bizKey分组存放，全局数据存放在统一的map中
 */
public class PrefStore {

    /**
     * 单例对象
     */
    private volatile static PrefStore instance;

    private PrefStore(){
        //no instance
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance, and volatile makes the assigned instance visible to
     * other threads.
     */
    public static PrefStore getInstance(){
        if (instance == null){
            synchronized (PrefStore.class){
                if (instance == null){
                    instance = new PrefStore();
                }
            }
        }
        return instance;
    }

    /**
     * @param bizKey key
     * @param childKey child-key
     * @return if true 保存sp
     */
    public boolean putValue(String bizKey,String childKey,String value) {
        // Empty or null keys are rejected before storage is read, so nothing is written.
        if (TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(childKey)) return false;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        // A null result from decoding starts a fresh outer map, so the first write creates the
        // store.
        if (storeMap == null) storeMap = new ArrayMap<>();
        ArrayMap<String, Object> itemMap = null;
        if (storeMap.get(bizKey) != null)
            itemMap = (ArrayMap<String, Object>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);
        if (itemMap == null) itemMap = new ArrayMap<>();
        // An existing childKey is overwritten; the group's other children are kept.
        itemMap.put(childKey, value);
        // The inner map is serialized to text before it goes into the outer map, so outer values
        // stay strings. Example: putValue("cart", "n", "2") on an empty store saves an outer map
        // whose only "cart" entry is the serialized text of a map holding n to 2.
        storeMap.put(bizKey, Base64Utils.toJson(itemMap));
        return SpUtils.saveString(CacheKeys.SpKeys.privateDataName, Base64Utils.toJson(storeMap));
    }

    /**
     * @param bizKey key
     * @return json 没有返回默认或者json map
     */
    public String getEntryJson(String bizKey){
        // Returns null when bizKey is empty or nothing decodes from storage; otherwise the group's
        // inner map is decoded and serialized again.
        if (TextUtils.isEmpty(bizKey)) return null;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        if (storeMap == null) return null;
        ArrayMap<String, Object> itemMap = null;
        // With no entry for bizKey, itemMap stays null and that null is handed to toJson.
        if (storeMap.get(bizKey) != null)
            itemMap = (ArrayMap<String, Object>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);

        return Base64Utils.toJson(itemMap);
    }

    /**
     * @param bizKey key
     * @return json 没有返回默认或者json map
     */
    public String getValueJson(String bizKey,String childKey){
        // Returns null for empty keys, no stored data, a missing group, or a group that decodes to
        // null.
        if (TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(childKey)) return null;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        if (storeMap == null) return null;
        ArrayMap<String, Object> itemMap = null;
        if (storeMap.get(bizKey) != null) {
            itemMap = (ArrayMap<String, Object>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);
            if (itemMap == null) return null;
            JsonObject jsonObject = new JsonObject();
            try {
                // A String value is put in as is; any other object is first turned to text with
                // toJson, then stored as a JSON string property.
                jsonObject.addProperty(childKey,itemMap.get(childKey) instanceof String
                        ? (String) itemMap.get(childKey)
                        :Base64Utils.toJson(itemMap.get(childKey)));

            } catch (Exception e) {
                // On an exception the property is left out, and the result is the empty object {}.
                e.printStackTrace();
            }

            // Unquotes arrays stored as text. Example: the value "[1,2]" under "ids" first gives
            // {"ids":"[1,2]"}, and the two replacements turn it into {"ids":[1,2]}.
            return jsonObject.toString().replace("]\"","]").replace("\"[","[");
        }
        return null;
    }

    /**
     * @param bizKey key
     * @return json 没有返回默认或者json map
     */
    public String getValue(String bizKey,String childKey){
        if (TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(childKey)) return null;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        if (storeMap == null) return null;
        ArrayMap<String, String> itemMap = null;
        if (storeMap.get(bizKey) != null) {
            itemMap = (ArrayMap<String, String>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);
            if (itemMap == null) return null;
            // Returns the raw stored value, or null when childKey is absent from the group.
            return itemMap.get(childKey);
        }
        return null;
    }

    /**
     * @param bizKey key
     * @return if delete success occurry
     */
    public boolean removeValue(String bizKey,String childKey){
        // An empty bizKey is refused; an empty childKey is allowed and handled below.
        if (TextUtils.isEmpty(bizKey)) return false;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        // With nothing stored there is nothing to delete, so this counts as success without a
        // save.
        if (storeMap == null) return true;
        ArrayMap<String, String> itemMap = null;
        if (TextUtils.isEmpty(childKey)){
            // An empty childKey drops the whole bizKey group.
            storeMap.remove(bizKey);
        } else {
            // If the group is missing, the outer map stays as it was but is still saved back.
            if (storeMap.get(bizKey) != null) {
                itemMap = (ArrayMap<String, String>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);
                itemMap.remove(childKey);
                storeMap.put(bizKey,Base64Utils.toJson(itemMap));
            }
        }
        return SpUtils.saveString(CacheKeys.SpKeys.privateDataName, Base64Utils.toJson(storeMap));
    }


    /**
     * @param values 需要管理的数据
     * @return if true 保存成功
     */
    public boolean saveMap(String bizKey,Map<String, String> values) {
        if (TextUtils.isEmpty(bizKey)) return false;
        // A null or empty map returns false and leaves storage untouched.
        if (values == null || values.size() <= 0) return false;
        ArrayMap<String, String> storeMap =
                (ArrayMap<String, String>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.privateDataName, ""),
                        ArrayMap.class);
        if (storeMap == null) storeMap = new ArrayMap<>();
        ArrayMap<String, Object> itemMap = null;
        if (storeMap.get(bizKey) != null)
            itemMap = (ArrayMap<String, Object>) Base64Utils.fromJson(storeMap.get(bizKey), ArrayMap.class);
        if (itemMap == null) itemMap = new ArrayMap<>();
        // Merges into the group: given keys are replaced, and keys not in values are kept.
        itemMap.putAll(values);
        storeMap.put(bizKey, Base64Utils.toJson(itemMap));
        return SpUtils.saveString(CacheKeys.SpKeys.privateDataName, Base64Utils.toJson(storeMap));
    }

    /**
     * private-globalMap or map
     * @param values 需要管理的数据
     * @return if true 保存成功
     */
    public boolean saveGlobalMap(Map<String, String> values) {
        // Works like saveMap but on the single flat global map; null or empty input returns false.
        if (values == null || values.size() <= 0) return false;
        ArrayMap<String, Object> globalMap =
                (ArrayMap<String, Object>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.commonDataName, ""),
                        ArrayMap.class);
        if (globalMap == null) globalMap = new ArrayMap<>();
        // Existing global keys not in values survive, and matching keys are overwritten.
        globalMap.putAll(values);
        return SpUtils.saveString(CacheKeys.SpKeys.commonDataName, Base64Utils.toJson(globalMap));
    }

    /**
     * private-globalMap or map
     * @param key key-to be save
     * @param value value-may jsonArray or Obj
     * @return if true 保存成功
     */
    public boolean putGlobalValue(String key,String value) {
        // An empty key is refused, but a null value is still put into the map.
        if (TextUtils.isEmpty(key)) return false;
        ArrayMap<String, Object> globalMap =
                (ArrayMap<String, Object>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.commonDataName, ""),
                        ArrayMap.class);
        if (globalMap == null) globalMap = new ArrayMap<>();
        globalMap.put(key,value);
        return SpUtils.saveString(CacheKeys.SpKeys.commonDataName, Base64Utils.toJson(globalMap));
    }

    /**
     * @return json 没有返回默认或者json map
     */
    public String getGlobalJson(){
        // Returns the stored text undecoded, or "" when nothing has been saved.
        return SpUtils.getString(CacheKeys.SpKeys.commonDataName, "");
    }

    /**
     * @param key key
     * @return json
     */
    public String getGlobalValueJson(String key){
        if (TextUtils.isEmpty(key)) return null;
        ArrayMap<String, Object> globalMap =
                (ArrayMap<String, Object>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.commonDataName, ""),
                        ArrayMap.class);
        if (globalMap == null) return null;
        // Uses the same wrapping as getValueJson, but on the flat global map with no group lookup;
        // a failed conversion yields {}.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty(key,globalMap.get(key) instanceof String
                    ? (String) globalMap.get(key)
                    : Base64Utils.toJson(globalMap.get(key)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unquotes array text, e.g. {"tags":"[1]"} becomes {"tags":[1]}.
        return jsonObject.toString().replace("]\"","]").replace("\"[","[");
    }

    /**
     * @param key key
     * @return globalcommon-value
     */
    public String getGlobalValue(String key){
        if (TextUtils.isEmpty(key)) return null;
        ArrayMap<String, Object> globalMap =
                (ArrayMap<String, Object>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.commonDataName, ""),
                        ArrayMap.class);
        if (globalMap == null) return null;
        // Returns the entry cast to String, or null when the key is absent.
        return (String) globalMap.get(key);
    }

    /**
     * @param key key
     * @return if delete success occurry
     */
    public boolean removeGlobalValue(String key){
        // An empty or null key clears the whole global entry by saving an empty string.
        if (TextUtils.isEmpty(key)) return SpUtils.saveString(CacheKeys.SpKeys.commonDataName, ""); //直接清空
        ArrayMap<String, Object> globalMap =
                (ArrayMap<String, Object>) Base64Utils.fromJson(SpUtils.getString(CacheKeys.SpKeys.commonDataName, ""),
                        ArrayMap.class);
        // Nothing stored means nothing to remove, so this reports success without saving.
        if (globalMap == null) return true;
        globalMap.remove(key);
        return SpUtils.saveString(CacheKeys.SpKeys.commonDataName, Base64Utils.toJson(globalMap));
    }

}
