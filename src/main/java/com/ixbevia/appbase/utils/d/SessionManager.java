/*
 * Stores the logged-in user's session as fields merged into DataStore's flat common map, and reads
 * them back by parsing that whole map as a UserSession, so other common values such as the city
 * history sit beside the session fields. The user id from the session then keys the per-user
 * private data that holds the search history. Getters parse the stored text on every call and
 * share one lazily created instance.
 */
package com.ixbevia.appbase.utils.d;

import android.text.TextUtils;

import com.ixbevia.appbase.bean.CityItem;
import com.ixbevia.appbase.bean.HotWord;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionManager {
    private volatile static SessionManager instance = null;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sessions without a token are ignored. A JSON round trip turns the session into a Map so that
     * saveCommonMap merges its fields at the top level of common data.
     */
    public void saveSession(UserSession session) {
        if (session == null || TextUtils.isEmpty(session.token)) {
            return;
        }
        Map map = GsonUtils.fromJson(GsonUtils.toJson(session), Map.class);
        DataStore.getInstance().saveCommonMap(map);
    }

    /**
     * A null name makes removeCommonValue erase all common data, so the saved city history is
     * erased too.
     */
    public void clearSession() {
        DataStore.getInstance().removeCommonValue(null);
    }

    public void saveSessionJson(String sessionJson) {
        if (TextUtils.isEmpty(sessionJson)) {
            return;
        }
        // Parses first so that the same token check applies before anything is written.
        UserSession session = GsonUtils.fromJson(sessionJson, UserSession.class);
        if (session == null || TextUtils.isEmpty(session.token)) {
            return;
        }
        Map map = GsonUtils.fromJson(GsonUtils.toJson(session), Map.class);
        DataStore.getInstance().saveCommonMap(map);
    }

    public UserSession getSession() {
        String json = DataStore.getInstance().getCommonDataString();
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, UserSession.class);
        }
        return null;
    }

    /**
     * True only when a stored session has a non-empty token.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        String json = DataStore.getInstance().getCommonDataString();
        if (!TextUtils.isEmpty(json)) {
            UserSession session = GsonUtils.fromJson(json, UserSession.class);
            return session == null ? null : session.token;
        }
        return null;
    }

    /**
     * Unlike getToken, falls back to "" rather than null when no session is stored.
     */
    public String getMemberId() {
        String json = DataStore.getInstance().getCommonDataString();
        if (!TextUtils.isEmpty(json)) {
            UserSession session = GsonUtils.fromJson(json, UserSession.class);
            return session == null ? "" : session.memberId;
        }
        return "";
    }

    /**
     * Returns "" when there is no stored session or profile; DataStore rejects an empty key, so
     * the search history saves below then write nothing and getPrivateValue returns null.
     */
    public String getUserId() {
        String json = DataStore.getInstance().getCommonDataString();
        if (!TextUtils.isEmpty(json)) {
            UserSession session = GsonUtils.fromJson(json, UserSession.class);
            if (session != null && session.users != null) {
                return session.users.id;
            }
        }
        return "";
    }

    /**
     * Stores the list twice under the user's key: the full HotWord objects under
     * local_searchHistory and only their word names under searchHistory. Each save rewrites the
     * whole private blob.
     */
    public void saveSearchHistory(List<HotWord> hotWords) {
        DataStore.getInstance().savePrivateValue(getUserId(),
                "local_searchHistory", GsonUtils.toJson(hotWords));

        List<String> list = new ArrayList<>();
        if (hotWords != null) {
            for (HotWord hotWord : hotWords) {
                list.add(hotWord.getWordName());
            }
        }
        DataStore.getInstance().savePrivateValue(getUserId(),
                "searchHistory", GsonUtils.toJson(list));
    }

    public List<HotWord> getSearchHistory() {
        try {
            String json = DataStore.getInstance().getPrivateValue(getUserId(), "local_searchHistory");
            return GsonUtils.fromJson(json, new TypeToken<List<HotWord>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps a single city: the list holds only the given item, so each call replaces the previous
     * one.
     */
    public boolean saveCitySearchHistory(CityItem cityItem) {
        if (cityItem != null) {
            try {
                List<CityItem> list = new ArrayList<>();
                list.add(cityItem);
                return DataStore.getInstance().saveCommonValue("N-selectCitySearchHistory",
                        GsonUtils.toJson(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns the first entry of the stored list, or null when none is saved or reading fails.
     */
    public CityItem getCitySearchHistory() {
        try {
            String json = DataStore.getInstance().getCommonValue("N-selectCitySearchHistory");
            List<CityItem> list = GsonUtils.fromJson(json, new TypeToken<List<CityItem>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                return list.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
