/*
 * Walks LocaleUtils through choosing a language by its display string, overriding it without
 * saving, reapplying the saved choice, and falling back to follow the system for an unknown name.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixbevia.appbase.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
  @Test public void aChosenLanguageIsAppliedSavedAndReappliedUntilFollowSystem() {
    Application app = RuntimeEnvironment.getApplication();
    // The German display string from the app's resources is expected to be recognised and applied,
    // giving language "de".
    assertTrue(LocaleUtils.applyLocaleByName(app, app.getString(R.string.germany), false));
    assertEquals("de", LocaleUtils.getLanguage(app));
    LocaleUtils.updateLocale(app, java.util.Locale.ENGLISH, false);
    // English was applied with false, and the saved choice is expected to win on reapply, giving
    // country "DE".
    LocaleUtils.applySavedLocale(app, false);
    assertEquals("DE", LocaleUtils.getCountry(app));
    LocaleUtils.applyLocaleByName(app, app.getString(R.string.simplified_chinese), true);
    assertTrue(LocaleUtils.isChineseLanguage(app));
    // A name that matches no known language is expected to switch the app to following the system.
    LocaleUtils.applyLocaleByName(app, "klingon", false);
    assertTrue(LocaleUtils.isFollowingSystem(app));
  }
}
