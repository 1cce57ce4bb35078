/*
 * Wraps Gson conversion between JSON text or trees and Java objects, creating a fresh default Gson
 * for every call; three of the methods log and return null on any exception.
 */
package com.ixbevia.appbase.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonUtils {

    private static final String TAG = "GsonUtils";

    public static <T> T fromJson(String json,Type typeOfT) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "Exception" , e);
        }
        // Reached only after a parse or type failure, so callers cannot tell bad input apart from
        // JSON that decodes to null.
        return null;
    }

    public static <T> T fromJsonElement(JsonElement json, Type typeOfT) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "Exception" , e);
        }
        return null;
    }

    public static <T> String toJson(T payload) {
        try {
            Gson gson = new Gson();
            return gson.toJson(payload);
        } catch (Exception e) {
            Log.e(TAG, "Exception" , e);
        }
        return null;
    }

    public static <T> JsonElement toJsonElement(T payload) {
        Gson gson = new Gson();
        // There is no catch here, so serialization exceptions reach the caller.
        return gson.toJsonTree(payload);
    }
}
