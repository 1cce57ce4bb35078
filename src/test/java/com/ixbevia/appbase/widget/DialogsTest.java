/*
 * Drives the appbase dialogs and the menu popup inside a Robolectric AppCompatActivity by clicking
 * their views. Every callback appends to the clicks list, so each test can check the order of
 * events against one string. The CustomDialog's views are found through ShadowDialog's latest
 * dialog, while the others are reached through the dialog or popup object itself.
 */
package com.ixbevia.appbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.MenuItem2;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.widget.dialog.MenuDialog;
import com.ixbevia.appbase.widget.pop.MenuPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  private Activity activity;
  /**
   * JUnit makes a new instance for each test, so this list starts empty in every test.
   */
  private final List<String> clicks = new ArrayList<>();

  @Before public void open() {
    // setup drives the activity through create, start and resume, so dialogs have a live window to
    // attach to.
    activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
  }

  /**
   * Searches whichever dialog Robolectric saw shown last, so it only works after show.
   */
  private View shownView(int id) {
    return ShadowDialog.getLatestDialog().findViewById(id);
  }

  @Test public void customDialogButtonsCallBackAndDismissUnlessKept() {
    // The positive listener returns true after recording, and the negative returns false because
    // add returns true; the test expects true to keep the dialog open and false to dismiss it.
    CustomDialog dialog = new CustomDialog(activity).build().setTitle("T").setContent("C")
        .setPositiveButton("OK", (d, v) -> clicks.add("ok") && true)
        .setNegativeButton("No", (d, v) -> !clicks.add("no"));
    dialog.show();
    assertEquals("C", ((TextView) shownView(R.id.tv_content_base_dialog)).getText().toString());
    shownView(R.id.btn_pos).performClick();
    assertTrue(dialog.isShowing());
    shownView(R.id.btn_neg).performClick();
    assertFalse(dialog.isShowing());
    assertEquals("[ok, no]", clicks.toString());
  }

  @Test public void commonAlertDialogReportsWhichButton() {
    CommonAlertDialog dialog = new CommonAlertDialog.Builder(activity).setTitleText("T").setMessageText(R.string.common_give_up)
        .setSureText("Go").setCancelText("Stay").setClickListener((d, which) -> clicks.add("" + which)).create(true);
    dialog.show();
    // A message given by resource id is shown as the string's resolved text.
    assertEquals("放弃", ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
    dialog.findViewById(R.id.dialog_sure_tv).performClick();
    // Shown again so that the cancel click lands on a showing dialog.
    dialog.show();
    dialog.findViewById(R.id.dialog_cancel_tv).performClick();
    assertEquals("[" + DialogInterface.BUTTON_POSITIVE + ", " + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
  }

  @Test public void menuDialogReportsTheRowAndTheCancel() {
    MenuDialog menu = new MenuDialog(activity, true).setStringItems(Arrays.asList("Camera", "Album"));
    menu.setTitleItem(new MenuDialog.TitleItem("Pick", 0xff666666, 14, false));
    menu.setShowCancel(true).setOnItemClickListener(new MenuDialog.OnMenuCancelListener() {
      @Override public void onItemClick(MenuDialog d, int position) { clicks.add("row" + position); }
      @Override public void onCancel() { clicks.add("cancel"); }
    });
    menu.show();
    // Title, rows and the cancel button share one LinearLayout, so child 0 is the title and child
    // 2 is the second string item, which is reported as position 1.
    LinearLayout rows = (LinearLayout) menu.findViewById(R.id.menu_cancel_button).getParent();
    assertEquals("Pick", ((TextView) rows.getChildAt(0)).getText().toString());
    rows.getChildAt(2).performClick();
    // Shown again so that the cancel button is clicked on a showing dialog.
    menu.show();
    menu.findViewById(R.id.menu_cancel_button).performClick();
    assertEquals("[row1, cancel]", clicks.toString());
  }

  @Test public void popupMenuShowsThePageItemsAndReportsThePick() {
    // An item may carry its label as title or as text; the second item uses text and adds a
    // colour.
    List<MenuItem2> items = GsonUtils.fromJson("[{\"id\":\"home\",\"title\":\"Home\"},{\"id\":\"share\",\"text\":\"Share\",\"color\":\"#FF0000\"}]",
        new TypeToken<List<MenuItem2>>() {}.getType());
    MenuPopupWindow popup = new MenuPopupWindow(activity, items, (item, position) -> clicks.add(item.getId() + position));
    popup.showAsDropDown(activity.getWindow().getDecorView());
    // Lets the popup's posted work run. The RecyclerView is then measured and laid out by hand at
    // 300 by 300 so that its rows exist as children.
    ShadowLooper.idleMainLooper();
    RecyclerView list = popup.getContentView().findViewById(R.id.recycler_more_message);
    list.measure(0, 0);
    list.layout(0, 0, 300, 300);
    assertEquals("Share", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
    list.getChildAt(1).performClick();
    // The listener receives the item and its position, so the second row yields its id followed by
    // 1.
    assertEquals("[share1]", clicks.toString());
  }
}
