package com.ixbevia.appbase.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson 工具类封装 提供Json序列化和反序列化的便捷方法
 */
public class GsonHelper {

    // 默认的Gson实例
    private static final Gson gson = new Gson();

    // JSON解析器
    private static final JsonParser jsonParser = new JsonParser();

    // 自定义配置的 Gson 实例 支持特殊配置
    private static final Gson configuredGson = new GsonBuilder()
            .serializeNulls()
            .create();

    /**
     * 将对象转换为JSON字符串
     * @param object 要转换的对象
     * @return JSON字符串
     */
    public static String toJson(Object object) {
        // Every method shares the static instances. Unlike GsonUtils, parse and type errors are
        // thrown to the caller rather than returned as null.
        return gson.toJson(object);
    }

    /**
     * 使用自定义配置将对象转换为JSON字符串
     * @param object 要转换的对象
     * @return JSON字符串
     */
    public static String toJsonWithConfig(Object object) {
        // This uses the separately built instance, so its builder settings never affect toJson.
        return configuredGson.toJson(object);
    }

    /**
     * 将JSON字符串转换为对象
     * @param json JSON字符串
     * @param classOfT 目标类的Class对象
     * @param <T> 泛型类型
     * @return 转换后的对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * 将JSON字符串转换为指定类型对象
     * @param json JSON字符串
     * @param typeOfT 目标类型
     * @param <T> 泛型类型
     * @return 转换后的对象
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * 将JsonObject转换为指定类对象
     * @param jsonObject JsonObject对象
     * @param classOfT 目标类的Class对象
     * @param <T> 泛型类型
     * @return 转换后的对象
     */
    public static <T> T fromJsonObject(JsonObject jsonObject, Class<T> classOfT) {
        return gson.fromJson(jsonObject, classOfT);
    }

    /**
     * 将JSON字符串转换为指定泛型类型对象
     * @param json JSON字符串
     * @param typeToken 目标类型
     * @param <T> 泛型类型
     * @return 转换后的泛型对象
     */
    public static <T> T fromJsonGenericType(String json, Type typeToken) {
        return gson.fromJson(json, typeToken);
    }

    /**
     * 解析JSON字符串为JsonObject
     * @param json JSON字符串
     * @return JsonObject对象
     */
    public static JsonObject parseJsonObject(String json) {
        // getAsJsonObject throws IllegalStateException when the JSON is valid but not an object,
        // for example an array or a bare number.
        return jsonParser.parse(json).getAsJsonObject();
    }

    /**
     * 将对象转换为JsonObject
     * @param object 要转换的对象
     * @return JsonObject对象
     */
    public static JsonObject toJsonObject(Object object) {
        // Round-trips through a string. An object that serializes to anything other than a JSON
        // object makes this throw. For example, null becomes "null", which parses as JsonNull.
        return jsonParser.parse(toJson(object)).getAsJsonObject();
    }

}
