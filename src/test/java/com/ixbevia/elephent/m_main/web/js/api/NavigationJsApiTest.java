/*
 * Tests for the navigationBar namespace. They cover setting the title, the right text button and
 * its color, showing, filling and hiding the option menu, and forwarding a menu pick back to the
 * page as a native call. The last steps check that a button update requested from the page goes to
 * the page's own screen even after another screen has opened.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.ui.FunTestActivity;
import com.ixbevia.elephent.m_main.web.js.Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class NavigationJsApiTest {
  @Test public void pageSetsTitleRightButtonAndOptionMenu() throws Exception {
    Page page = new Page("https://m.example.test/a");
    assertEquals("0", page.call("navigationBar.setTitle", json("{title:'Orders'}")).getString("code"));
    assertEquals("Orders", ((TextView) page.activity.findViewById(R.id.tv_title)).getText().toString());

    assertEquals("0", page.call("navigationBar.web_setNavigationRightBarButton", json("{text:'Save',textColor:'#FF0000'}")).getString("code"));
    TextView right = page.activity.findViewById(R.id.tv_right);
    // "#FF0000" is parsed to opaque red, the ARGB int 0xFFFF0000, and both values are compared as
    // text.
    assertEquals("Save " + 0xFFFF0000, right.getText() + " " + right.getCurrentTextColor());
    // A null argument is refused with a message rather than silently ignored.
    assertEquals("设置数据不能为空", page.call("navigationBar.web_setNavigationRightBarButton", null).getString("msg"));

    assertEquals("0", page.call("navigationBar.showOptionMenu", null).getString("code"));
    // The menu items appear in the latest popup window, in the order of btnLists.
    assertEquals("0", page.call("navigationBar.setOptionMenu", json("{btnLists:[{id:'s',title:'Share'},{id:'r',title:'Refresh'}]}")).getString("code"));
    RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_more_message);
    // RecyclerView creates its child views only during layout, so without these two calls
    // getChildAt(1) would be null.
    list.measure(0, 0);
    list.layout(0, 0, 300, 300);
    list.getChildAt(1).performClick();
    JSONObject picked = page.nativeCalls().get(page.nativeCalls().size() - 1);
    // Tapping the second entry calls the page's optionMenu handler with its zero-based index, not
    // the item's id.
    assertEquals("optionMenu [{\"index\":1}]", picked.getString("method") + " " + picked.getString("data"));

    assertEquals("0", page.call("navigationBar.hideOptionMenu", null).getString("code"));
    // Hiding the menu leaves the right icon INVISIBLE, and after that setOptionMenu is refused
    // with a message.
    assertEquals(View.INVISIBLE, page.activity.findViewById(R.id.iv_right).getVisibility());
    assertEquals("已经隐藏导航栏右边按钮，无法设置", page.call("navigationBar.setOptionMenu", json("{btnLists:[{id:'s',title:'Share'}]}")).getString("msg"));
    // Another screen opens before the main thread sets the button: the page's own screen gets it.
    String cb = page.send("navigationBar.web_setNavigationRightBarButton", json("{text:'Done'}"));
    // The other screen is set up after the send but before answer runs the main looper, so it is
    // on top when the update is applied.
    Robolectric.buildActivity(FunTestActivity.class).setup();
    assertEquals("0", page.answer(cb).getString("code"));
    // The text lands on the button taken from the page's own activity earlier.
    assertEquals("Done", right.getText().toString());
  }
}
