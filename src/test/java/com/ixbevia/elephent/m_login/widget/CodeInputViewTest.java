/*
 * Types into CodeInputView one box at a time and checks deleting, completion and clearing; the
 * listener receives the six-digit code when the last digit arrives.
 */
package com.ixbevia.elephent.m_login.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeInputViewTest {
  private static void type(CodeInputView view, String digits) {
    // Sets one character into the current box; the view is relied on to advance the current box
    // after each one.
    for (char c : digits.toCharArray()) view.getCurrentEditText().setText(String.valueOf(c));
  }

  @Test public void fillsSixBoxesStepsBackOnDeleteAndReportsTheCode() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CodeInputView view = new CodeInputView(activity);
    activity.setContentView(view);
    List<String> codes = new ArrayList<>();
    view.setOnCompleteListener(codes::add);

    type(view, "12");
    // A DEL key release steps back and clears the second digit, leaving 1.
    view.getCurrentEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    assertEquals("1", view.getEditContent());
    assertTrue(codes.isEmpty());
    // Five more digits after 1 make 123456, which is reported exactly once.
    type(view, "23456");
    assertEquals(Collections.singletonList("123456"), codes);

    view.clearAllText();
    assertEquals("", view.getEditContent());
    // Clearing also makes the first box current again.
    assertEquals(view.getEditText(0), view.getCurrentEditText());
  }
}
