/*
 * Checks the FlowLayout, TitleBar and SimpleTitleBar views inside a Robolectric activity. The
 * FlowLayout is measured and laid out by hand at fixed widths, so child positions can be asserted
 * in pixels. Click and search callbacks append to the events list, which each test compares as a
 * single string.
 */
package com.ixbevia.appbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixbevia.appbase.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  private Activity activity;
  private final List<String> events = new ArrayList<>();

  @Before public void open() {
    activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
  }

  @Test public void flowLayoutStartsAtItsPaddingAndStepsByTheHorizontalSpacing() {
    FlowLayout flow = new FlowLayout(activity);
    List<FlowLayout.ViewHolder> holders = new ArrayList<>();
    // The binder gives each inflated root the text id. The root is later cast to TextView, so
    // holder.setText on that id reaches the root itself.
    flow.setItems(Arrays.asList("A", "B"), R.layout.appbase_item_binder_empty_goods, new FlowLayout.ItemBinder<String>() {
      @Override public void bind(String s, FlowLayout.ViewHolder holder, View itemView, int position) {
        itemView.setId(R.id.text);
        holder.setText(R.id.text, s);
        holders.add(holder);
      }
    });
    flow.setHorizontalSpacing(30);
    flow.setVerticalSpacing(5);
    flow.setPadding(12, 0, 0, 0);
    flow.setOnItemClickListener(data -> events.add("" + data));
    // An exact width of 1000 leaves room for both short items on one line; AT_MOST lets the layout
    // choose its own height.
    flow.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
    flow.layout(0, 0, 1000, flow.getMeasuredHeight());
    View a = flow.getChildAt(0), b = flow.getChildAt(1);
    assertEquals(12, a.getLeft());
    // The first item starts at the left padding of 12, and the second begins 30 px after the first
    // one's right edge.
    assertEquals(a.getRight() + 30, b.getLeft());
    // The click listener receives the item's data, here the string B.
    b.performClick();
    assertEquals("[B]", events.toString());
    holders.get(0).setText(R.id.text, "A2"); // a holder kept by the binder still reaches its own item
    assertEquals("A2", ((android.widget.TextView) a).getText().toString());
  }

  /**
   * Always measures itself at the given width and 40 px high, so line breaks depend only on width
   * and spacing.
   */
  private View sized(int width) {
    return new View(activity) {
      @Override protected void onMeasure(int w, int h) { setMeasuredDimension(width, 40); }
    };
  }

  @Test public void flowLayoutPlacesItsExpandViewOnceAndRemovesOnlyIt() {
    FlowLayout flow = new FlowLayout(activity);
    flow.setHorizontalSpacing(20);
    for (int i = 0; i < 7; i++) flow.addView(sized(100)); // three items a line, so three lines
    View expand = sized(30);
    flow.setExpand(true);
    flow.setExpandView(expand, 0, 1);
    // The layout runs twice; a single index for the expand view afterwards shows that a later pass
    // neither moves it nor adds it again.
    for (int pass = 0; pass < 2; pass++) {
      // At 350 wide with spacing 20, three items take 100+20+100+20+100 = 340, so a fourth item
      // would overflow.
      flow.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
      flow.layout(0, 0, 350, flow.getMeasuredHeight());
    }
    assertEquals(2, flow.indexOfChild(expand)); // in place of the first line's last item
    // The third item of line one would start at 100+20+100+20 = 240, and the expand view takes
    // that slot at its own width of 30.
    assertEquals(240, expand.getLeft());
    assertEquals(30, expand.getWidth());
    flow.removeExpandView();
    // The second call finds no expand view to take and removes none of the seven items.
    flow.removeExpandView();
    assertEquals(7, flow.getChildCount());
  }

  @Test public void titleBarsReportTheirClicksAndSearches() {
    // Setting canInput builds the search form of TitleBar, with an editable field and clear and
    // back icons.
    TitleBar search = new TitleBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.canInput, "true").build());
    search.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
      @Override public void onSearch(String text) { events.add("search:" + text); }
      @Override public void onSearchBack() { events.add("back"); }
    });
    EditText input = search.getEditText();
    input.setText("tea");
    // Typing text makes the clear icon visible.
    assertEquals(View.VISIBLE, search.findViewById(R.id.iv_search_clear).getVisibility());
    // An IME search action reports the field's current text through onSearch.
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    search.findViewById(R.id.iv_search_back).performClick();

    SimpleTitleBar simple = new SimpleTitleBar(activity);
    simple.setOnTitleBarClickListener(new SimpleTitleBar.OnSimpleTitleBarClickListener() {
      @Override public void onLeftClick() { events.add("left"); }
      @Override public void onTitleClick(String title) { events.add("title"); }
      @Override public void onRightClick(int id) { events.add("right:" + (id == R.id.tv_right)); }
    });
    // Expected to report true; clicking the right text view afterwards reports that view's id,
    // which is compared with tv_right.
    assertTrue(simple.setRightContent("file:///tmp/none.png", "Menu", "14", "#333333", "#FFFFFF"));
    simple.findViewById(R.id.tv_right).performClick();
    simple.findViewById(R.id.iv_left).performClick();
    // The order follows the clicks, and the title callback never fires.
    assertEquals("[search:tea, back, right:true, left]", events.toString());
  }
}
