/*
 * Shows a ShareDialog with five keys and checks that the grid shows four labelled items, since
 * "sina" gets none. Clicking an item reports its position and key, then a dismiss that is not
 * canceled; the cancel button reports a canceled dismiss.
 */
package com.ixbevia.lib_share.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.lib_share.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
  private final List<String> events = new ArrayList<>();

  private ShareDialog show() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Five keys are given, but the expected labels show only four items, because "sina" is left
    // out.
    ShareDialog dialog = new ShareDialog(activity, Arrays.asList("Weixin", "sina", "wxtimeline", "copy", "photoShare"));
    dialog.setTitleText("分享商品");
    dialog.setShareListener(new ShareDialog.ShareListener() {
      @Override public void onShareItemClick(Dialog d, int position, ShareItem item) { events.add(position + ":" + item.getKey()); }
      @Override public void onShareDismiss(boolean isCanceled) { events.add("dismiss:" + isCanceled); }
    });
    dialog.show();
    return dialog;
  }

  @Test public void showsTheFourChannelsAndReportsAPick() {
    ShareDialog dialog = show();
    RecyclerView grid = dialog.findViewById(R.id.share_rv);
    // The grid must be measured and laid out before its children exist.
    grid.measure(0, 0);
    grid.layout(0, 0, 1080, 1000);
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < grid.getChildCount(); i++) labels.add(((TextView) grid.getChildAt(i)).getText().toString());
    assertEquals("[微信, 朋友圈, 复制链接, 分享图片]", labels.toString());
    assertEquals("分享商品", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    // Position 1 is wxtimeline because sina is skipped. The click also dismisses the dialog with
    // isCanceled false.
    grid.getChildAt(1).performClick();
    assertEquals("[1:wxtimeline, dismiss:false]", events.toString());
  }

  @Test public void cancelReportsACanceledDismiss() {
    show().findViewById(R.id.cancel).performClick();
    assertEquals("[dismiss:true]", events.toString());
  }
}
