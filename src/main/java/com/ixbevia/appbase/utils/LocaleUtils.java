/*
 * Applies a chosen app language by rewriting the Resources configuration of a given Context, and
 * remembers the choice as a display name in Prefs. LanguageStore maps stored names to Locales, and
 * the follow-system name means no locale is forced. applyLocaleByName resolves the name, falls
 * back to the device locale, calls updateLocale and then saves the normalized name;
 * applySavedLocale replays the saved choice.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.R;

import java.util.Locale;

public class LocaleUtils {
    public static void applySavedLocale(Context context, boolean checkLocaleChanged) {
        // A saved follow-system value skips the update entirely, leaving whatever configuration
        // the context already has.
        if (!isFollowingSystem(context)) {
            String lang = LanguageStore.getSavedLanguage(context);
            applyLocaleByName(context, lang, checkLocaleChanged);
        }
    }

    public static Locale getSystemLocale(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resources.getSystem reflects the device setting, not overrides that updateLocale
            // applied to the app's own resources.
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static Locale getLocale(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static boolean updateLocale(Context context, @NonNull Locale toLocale, boolean checkLocaleChanged) {
        if (checkLocaleChanged) {
            // Language and country are both compared ignoring case, so en_US against
            // Locale.ENGLISH, whose country is empty, still counts as a change and gets rewritten.
            if (getLocale(context).getLanguage().equalsIgnoreCase(toLocale.getLanguage())
                    && getLocale(context).getCountry().equalsIgnoreCase(toLocale.getCountry())) {
                return false;
            }
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLocale also updates the layout direction; older releases only get the plain
            // field.
            configuration.setLocale(toLocale);
        } else {
            configuration.locale = toLocale;
        }
        // Mutates the configuration object from getConfiguration and pushes it back with the
        // current display metrics; true is returned whenever this point is reached.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return true;
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }


    public static boolean isFollowingSystem(Context context) {
        String lang = LanguageStore.getSavedLanguage(context);
        // With nothing saved, the default is the english name, so a fresh install is not treated
        // as following the system.
        return lang.equalsIgnoreCase(context.getString(R.string.follow_system));
    }

    public static boolean applyLocaleByName(Context context, String name, boolean checkLocaleChanged) {
        Locale locale = LanguageStore.localeFromName(context, name);
        if (null == locale) {
            locale = getSystemLocale(context);
        }
        // When checkLocaleChanged is false, the configuration is always rewritten.
        boolean flag = updateLocale(context, locale, checkLocaleChanged);
        // The name is saved even when no update happened; an unrecognised name resolves to the
        // system locale above and is stored as the follow-system name.
        LanguageStore.saveLanguage(context, name);
        return flag;
    }

    public static boolean isChineseLanguage(Context context) {
        String language = getLanguage(context);
        // Checks the language code only, so zh_CN and zh_TW both count.
        return language.toLowerCase().endsWith("zh");
    }

    public static boolean isEnglishLanguage(Context context) {
        String language = getLanguage(context);
        return language.toLowerCase().endsWith("en");
    }

    public static class LanguageStore {

        public static final String KEY_LANGUAGE = "key_language";

        public static String getSavedLanguage(Context context) {
            return Prefs.getString(KEY_LANGUAGE, context.getString(R.string.english));
        }

        public static boolean saveLanguage(Context context, String name) {
            // Round-trips the name through a Locale so only known names are stored; anything
            // unmapped, including the follow-system name itself, becomes the follow-system string.
            name = nameFromLocale(context, localeFromName(context, name));
            return Prefs.putString(KEY_LANGUAGE, name);
        }

        public static Locale localeFromName(Context context, String name) {
            if (context.getString(R.string.simplified_chinese).equalsIgnoreCase(name))
                return Locale.SIMPLIFIED_CHINESE;
            else if (context.getString(R.string.traditional_chinese).equalsIgnoreCase(name))
                return Locale.TRADITIONAL_CHINESE;
            else if (context.getString(R.string.english).equalsIgnoreCase(name))
                return Locale.ENGLISH;
            else if (context.getString(R.string.germany).equalsIgnoreCase(name))
                return Locale.GERMANY;
            else if(context.getString(R.string.thai).equalsIgnoreCase(name))
                return new Locale("th", "TH");
            return null;
        }

        public static String nameFromLocale(Context context, Locale locale) {
            // Identity checks work because localeFromName returns these same Locale constants; the
            // Thai locale is built anew each time, so it needs equals.
            if (Locale.SIMPLIFIED_CHINESE == locale)
                return context.getString(R.string.simplified_chinese);
            else if (Locale.TRADITIONAL_CHINESE == locale)
                return context.getString(R.string.traditional_chinese);
            else if (Locale.ENGLISH == locale)
                return context.getString(R.string.english);
            else if (Locale.GERMANY == locale)
                return context.getString(R.string.germany);
            else if(new Locale("th", "TH").equals(locale))
                return context.getString(R.string.thai);
            return context.getString(R.string.follow_system);
        }
    }
}
