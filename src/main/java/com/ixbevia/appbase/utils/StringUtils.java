/*
 * Formats numeric strings for display without a trailing ".0" and reads floats leniently, falling
 * back to the input or to 0 when parsing fails. getFormattedString formats a string resource
 * through ContextUtils, which must be initialised first.
 */
package com.ixbevia.appbase.utils;

import android.text.TextUtils;

import java.text.NumberFormat;

public class StringUtils {

    public static String formatNumber(String number) {
        try {
            float value = Float.parseFloat(number);
            int intValue = (int) value;
            // Whole values print as ints, so "3.0" gives "3". The MAX_VALUE check excludes floats
            // at or above 2^31, where the int cast saturates.
            if (value == intValue && intValue != Integer.MAX_VALUE) {
                return String.valueOf(intValue);
            }
            // Uses the default-locale format with grouping off and at most three fraction digits.
            // In an English locale "1234.56" stays "1234.56" and "1.23456" gives "1.235".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(value);
        } catch (Exception e) {
            // Null or empty input gives "". Any other text that cannot be parsed is returned
            // unchanged.
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            return number;
        }
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return ContextUtils.getContext().getResources().getString(resId, formatArgs);
    }

    /**
     * Returns 0 for null or unparsable input.
     */
    public static float parseFloatSafe(String floatStr) {
        float value = 0;
        try {
            value = Float.parseFloat(floatStr);
        } catch (Exception e) {
        }
        return value;
    }

}
