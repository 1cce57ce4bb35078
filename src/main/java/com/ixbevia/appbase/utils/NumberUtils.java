/*
 * Number helpers: parse strings with fallback defaults, round floats and doubles through
 * BigDecimal, shorten counts to units of 万, and spell integers and decimals in Chinese numerals.
 * toChineseDecimal splits the decimal's string form and reuses toChineseNumber for the whole part
 * and digitsToChinese for the fraction.
 */
package com.ixbevia.appbase.utils;

import java.math.BigDecimal;

public class NumberUtils {

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * Null, empty, non-numeric or out-of-range input returns defaultValue: parseInt("2147483648",
     * -1) is -1.
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str) {
        return parseLong(str, 0);
    }

    public static long parseLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    /**
     * Unlike the integer parsers, Float.parseFloat trims whitespace and accepts forms such as
     * "1e3", "1.5f" and "NaN".
     */
    public static float parseFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0.0d);
    }

    public static double parseDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 进行四舍五入后转换为Int
     */
    public static int roundToInt(float num) {
        // HALF_UP rounds halves away from zero: 2.5f gives 3 and -2.5f gives -3. NaN or an
        // infinity makes new BigDecimal throw NumberFormatException.
        return new BigDecimal(num)
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .intValue();
    }

    /**
     * 向上浮动
     */
    public static int ceilToInt(float num) {
        // Rounds, then adds one if the rounded value fell below num: 2.3f gives 2 then 3, 2.7f
        // gives 3 and stays, -2.3f gives -2 and stays.
        int number = roundToInt(num);
        if (num > number) {
            number++;
        }
        return number;
    }

    /**
     * double类型的四舍五入
     */
    public static double roundDouble(double num, int digits, int format) {
        // format is a BigDecimal rounding mode. The double's exact binary value is rounded, so
        // (2.675, 2, ROUND_HALF_UP) gives 2.67, as 2.675 is stored slightly below.
        return new BigDecimal(num)
                .setScale(digits, format)
                .doubleValue();
    }

    private static char[] chineseDigits = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    /**
     * Indexed by a digit's position from the right: 4 is 万, 8 is 亿; an int has at most 10 digits,
     * so index 9 is the highest reached.
     */
    private static String[] chineseUnits = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万"};

    // 将整数转换成中文（例如：78 转换为 七十八）
    public static String toChineseNumber(int number) {
        // Units are indexed by the digit's position from the right, e.g. 105 gives 一百 + 零 + 五 =
        // 一百零五. A run of zeros gives one 零 before the next non-zero digit (70 gives 七十), but
        // not for the trailing zeros of a group before a non-zero thousands digit (20001000 gives
        // 二千万一千). 万 or 亿 closes its group even where its own digit is zero (123456 gives
        // 一十二万三千四百五十六). A negative number gets a leading 负.
        String s = String.valueOf(Math.abs((long) number));
        char[] array = s.toCharArray();
        int length = array.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            int index = Integer.valueOf("" + array[i]);
            if (index == 0) {
                if (i == 0) {
                    // Only the number 0 itself has a leading zero digit.
                    return String.valueOf(chineseDigits[0]);
                }
                // A group made only of zeros adds no unit: 100000000 gives 一亿, not 一亿万.
                if ((length - 1 - i) % 4 == 0 && Integer.parseInt(s.substring(Math.max(0, i - 3), i)) != 0) {
                    stringBuilder.append(chineseUnits[length - 1 - i]);
                }
            } else {
                if (i > 0 && '0' == array[i - 1] && ((length - 1 - i) % 4 != 3 || Integer.parseInt(s.substring(Math.max(0, i - 4), i)) == 0)) {
                    stringBuilder.append(chineseDigits[0]);
                }
                stringBuilder.append(chineseDigits[index]);
                stringBuilder.append(chineseUnits[length - 1 - i]);
            }
        }
        // The sign is taken from number because s holds the absolute value, widened to long so
        // Integer.MIN_VALUE still gives 2147483648.
        return (number < 0 ? "负" : "") + stringBuilder.toString();
    }

    // 格式化数量，一万及以上以“万”为单位（例如：12345 转换为 1.2万）
    public static String formatCount(int count) {
        // Zero and negative counts both give "0".
        if (count <= 0) {
            return "0";
        } else if (count >= 10000) {
            // The rounded double is printed as is, so 10000 gives "1.0万" and 125000 gives "12.5万".
            return new BigDecimal(count / (double) 10000)
                    .setScale(1, BigDecimal.ROUND_HALF_UP)  // 保留一位小数
                    .doubleValue() + "万";
        } else {
            return String.valueOf(count);
        }
    }

    // 将小数转换为中文（例如：7.8 转换为 七.八）
    public static String toChineseDecimal(double decimal) {
        // Needs plain decimal notation: 7.8 gives 七.八 and 7.0 gives 七.零, but values printed in
        // exponent form such as 1.0E7 put 'E' in the fraction and make digitsToChinese throw; the
        // whole part must also fit in an int.
        String str = String.valueOf(Math.abs(decimal));
        int index = str.indexOf(".");
        int intPart = Integer.valueOf(str.substring(0, index));
        String decimalPart = str.substring(index + 1);
        return (decimal < 0 ? "负" : "") + toChineseNumber(intPart) + "." + digitsToChinese(decimalPart);
    }

    // 将数字逐位转为中文数字
    private static String digitsToChinese(String digits) {
        // Every character must be 0 to 9, otherwise Integer.valueOf throws.
        char[] array = digits.toCharArray();
        int length = array.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            int index = Integer.valueOf("" + array[i]);
            stringBuilder.append(chineseDigits[index]);
        }
        return stringBuilder.toString();
    }

}
