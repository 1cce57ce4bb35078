/*
 * Checks two base screens by logging their callbacks into a shared events list, which each test
 * clears first. Page is a BaseFragment that logs every initView and every permission result.
 * DialogScreen is a BaseMvvmActivity whose model posts a show-dialog state when constructed, and
 * whose loading listener logs show and hide. The expected lists pin how often views are built and
 * which dialog states arrive.
 */
package com.ixbevia.appbase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.ui.mvvm.ViewState;
import com.ixbevia.appbase.ui.mvvm.v.BaseMvvmActivity;
import com.ixbevia.appbase.ui.mvvm.vm.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
  /**
   * Static because Page and DialogScreen are static nested classes with no reference to the test
   * instance. Since the list outlives a test, each test clears it first.
   */
  static final List<String> events = new ArrayList<>();

  public static class Page extends BaseFragment {
    @Override protected void initView(Bundle savedInstanceState) { events.add("view"); }
    @Override public int getLayoutId() { return R.layout.appbase_item_binder_empty_goods; }
    @Override protected void onRetry() { }
    @Override public void onRequestPermissionsResult(int code, String[] permissions, int[] grants) { events.add("permission:" + code); }
  }

  /** A model that asks for the loading dialog as soon as it exists. */
  public static class DialogModel extends BaseViewModel {
    public DialogModel(Application application) {
      super(application);
      // LiveData keeps the latest value, so this state is still there when the screen begins
      // observing the model after construction.
      liveData.setValue(new ViewState(ViewState.STATE_SHOW_DIALOG));
    }
  }

  public static class DialogScreen extends BaseMvvmActivity<DialogModel> {
    @Override public BaseViewModel createViewModel() { return new DialogModel(getApplication()); }
    @Override public int getLayoutId() { return R.layout.appbase_item_binder_empty_goods; }
    @Override protected void onRetry() { }
    @Override public void initView(Bundle savedInstanceState) {
      // The listener is attached after super.initView, yet the test expects "show" to be logged.
      // So the state must reach the listener after this method returns.
      super.initView(savedInstanceState);
      setLoadingListener(new StateListener() {
        @Override public void showDialog() { events.add("show"); }
        @Override public void hideDialog() { events.add("hide"); }
      });
    }
  }

  @Test public void aFragmentBackFromTheBackStackKeepsWorkingAndHearsItsPermissionAnswer() {
    events.clear();
    FunTestActivity screen = Robolectric.buildActivity(FunTestActivity.class).setup().get();
    FragmentManager fragments = screen.getSupportFragmentManager();
    Page page = new Page();
    // commitNow adds the first page at once, which gives the first "view".
    fragments.beginTransaction().add(R.id.appbase_fr_root, page).commitNow();
    // Replacing with a new Page gives the second "view". Popping the back stack then rebuilds the
    // first page's view, giving the third.
    fragments.beginTransaction().replace(R.id.appbase_fr_root, new Page()).addToBackStack(null).commit();
    fragments.executePendingTransactions();
    fragments.popBackStackImmediate(); // the page's view is created again
    // The request is made from the fragment with code 7. The activity receives whatever code the
    // shadow recorded and must route the answer back to the fragment as code 7.
    page.requestPermissions(new String[] {Manifest.permission.CAMERA}, 7);
    ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
    screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("[view, view, view, permission:7]", events.toString());
  }

  @Test public void anMvvmScreenBuildsItsOwnModelAndShowsItsDialogStates() {
    events.clear();
    Robolectric.buildActivity(DialogScreen.class).setup();
    // Only "show" is expected, because the model posts no other state.
    assertEquals("[show]", events.toString());
  }
}
