/*
 * Checks FunTestActivity's entry gate and two of its settings dialogs. launch first shows a
 * passphrase prompt, and a wrong entry must start nothing. The domain and log dialogs store their
 * choices in Prefs. Once the stored domain is "test-", launch starts the screen directly with no
 * prompt. Because of that stored value, the last launch depends on the dialog steps that come
 * before it.
 */
package com.ixbevia.appbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FunTestActivityTest {
  /** Opens one of the screen's dialogs; the screen's own listener restarts the app (System.exit) on a change. */
  private static Dialog open(FunTestActivity screen, int row) {
    // getLatestDialog returns the dialog opened by this click. If the click opened nothing, it
    // would hand back an older dialog instead.
    screen.findViewById(row).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.setOnDismissListener(null);
    return dialog;
  }

  @Test public void aWrongPassphraseOpensNothingAndTheDialogsStoreTheirChoice() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    FunTestActivity.launch(host);
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(prompt).getView()).setText("guess");
    // The prompt's custom view is the EditText, and the positive button submits the text typed
    // into it.
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs any posted work, so a start caused by the wrong passphrase would already show up.
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertNull(shadowOf(host).getNextStartedActivity());

    FunTestActivity screen = Robolectric.buildActivity(FunTestActivity.class).setup().get();
    Dialog domain = open(screen, R.id.m_app_tdv_domain);
    ((EditText) domain.findViewById(R.id.m_app_et_change_domain)).setText("test-");
    domain.findViewById(R.id.m_app_tv_change_domain_ensure).performClick();
    // The value written here persists in Prefs and decides how the final launch behaves.
    assertEquals("test-", Prefs.getString("domain_environment", ""));
    open(screen, R.id.m_app_tdv_log).findViewById(R.id.m_app_tv_change_log_debug).performClick();
    assertEquals("DEBUG", Prefs.getString("log_level_key", ""));

    // A test domain is a debug environment: the screen opens without the prompt.
    FunTestActivity.launch(host);
    // With the stored test domain, the host must start FunTestActivity itself instead of showing
    // the prompt.
    assertEquals(FunTestActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
  }
}
