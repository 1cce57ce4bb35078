package com.ixbevia.appbase.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 值判断
 *
 */
public class ValueUtils {

    /**
     * 集合是否非空
     *
     * @param list
     * @return true 非空 false 空
     */
    public static boolean isNotEmpty(List list) {
        // A null list counts as empty.
        return list != null && list.size() > 0;
    }

    /**
     * 字符串是否非空
     *
     * @param value
     * @return true 非空 false 空
     */
    public static boolean isValid(String value) {
        // Null and "" are invalid. A string of spaces such as " " counts as valid.
        return !TextUtils.isEmpty(value);
    }

    /**
     * 对象是否非空
     *
     * @param value
     * @return true 非空 false 空
     */
    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
