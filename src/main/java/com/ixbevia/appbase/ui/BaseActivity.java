/*
 * Provides a base screen that puts each subclass layout inside a shared root frame, with a loading
 * page overlay on top, and sets up optional services in onCreate. onCreate first registers the
 * activity in ActivityRegistry and applies the immersive status bar. It then inflates
 * getLayoutId() into the root and adds the loading page. After that it registers with EventBus,
 * runs ARouter injection and ButterKnife binding, and only then calls initView, so subclasses can
 * use injected fields and bound views there. onDestroy reads the same overridable flags again to
 * undo the EventBus and ButterKnife steps. Activity and permission results go to an optional
 * ImagePicker, and two request codes are also posted as events.
 */
package com.ixbevia.appbase.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.picker.ImagePicker;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.DisplayScaler;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.appbase.utils.event.EventPoster;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.appbase.widget.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements ViewHost
{

    /**
     * In onActivityResult, this request code posts the common JS bridge result event, with the
     * request code itself as the payload.
     */
    public static final int COMMON_JS_REQUEST_CODE = 10001;
    /**
     * In onActivityResult, this request code posts the share JS bridge result event, carrying
     * either the screenshot path or a message string.
     */
    public static final int SHARE_JS_REQUEST_CODE = 10102;
    /**
     * Set in onCreate only when ButterKnife binding is enabled; onDestroy unbinds it under the
     * same flag.
     */
    private Unbinder unbinder;

    private FrameLayout rootLayout;

    /**
     * The overlay drawn over the content; its onRetry callback is routed to this activity's
     * onRetry.
     */
    public LoadingPage loadingPage;

    public Context mContext;
    public Bundle mBundle;

    /**
     * When set, it receives every activity result and every permission result before the
     * request-code handling below.
     */
    public ImagePicker resultDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in finish.
        ActivityRegistry.getInstance().pushActivity(this);
        if (isStatusBarEnabled())
        {
            // Runs before setContentView; subclasses can override initImmersiveBar or switch the
            // step off through isStatusBarEnabled.
            initImmersiveBar();
        }
        setContentView(R.layout.appbase_activity_baseactivity);
        mContext = this;
        mBundle = getIntent().getExtras();
        rootLayout = findViewById(R.id.appbase_fr_root);

        // Inflated with no parent, so layout params on the content root are not resolved against
        // rootLayout.
        View contentView = View.inflate(this, getLayoutId(), null);
        if (contentView != null)
        {
            rootLayout.addView(contentView);
        }
        // Added after the content, so in the FrameLayout the loading page draws above it.
        if (createLoadingPage() != null)
        {
            rootLayout.addView(createLoadingPage());
        }
        if (isEventBusEnabled())
        {
            EventBus.getDefault().register(this);
        }
        if (isArouterEnabled())
        {
            ARouter.getInstance().inject(this);
        }
        if (isButterKnifeEnabled())
        {
            // Binds against rootLayout, which holds the inflated content, so views from
            // getLayoutId() are found.
            unbinder = ButterKnife.bind(this, rootLayout);
        }
        // Called last, after the root, loading page, EventBus, ARouter and ButterKnife setup.
        initView(savedInstanceState);
    }

    protected void initImmersiveBar()
    {
        StatusBarHelper.getInstance().initImmersive(this);
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract int getLayoutId();


    /**
     * Every resource lookup in this activity, including dimensions used while inflating, goes
     * through DisplayScaler.adapt with the design width AppConstants.Config2.designWidth (750).
     */
    @Override
    public Resources getResources()
    {
        return DisplayScaler.adapt(super.getResources(), AppConstants.Config2.designWidth);

    }

    private View createLoadingPage()
    {
        // Built with the context from ContextUtils rather than the activity; each call assigns a
        // new instance to loadingPage.
        loadingPage = new LoadingPage(ContextUtils.getContext())
        {
            @Override
            public void onRetry()
            {
                BaseActivity.this.onRetry();
            }
        };
        return loadingPage;
    }

    /**
     * Does nothing when loadingPage is null.
     */
    @Override
    public void setLoadingState(LoadingPage.LoadingState state)
    {
        if (loadingPage != null)
        {
            loadingPage.setState(state);
        }
    }

    @Override
    public void dismissLoading()
    {
        if (loadingPage != null)
        {
            loadingPage.dismiss();
        }
    }

    public FrameLayout getRootLayout()
    {
        return rootLayout;
    }

    protected abstract void onRetry();

    /**
     * Read once in onCreate before the content view is set.
     */
    public boolean isStatusBarEnabled()
    {
        return true;
    }

    /**
     * This flag and isButterKnifeEnabled are read in onCreate and again in onDestroy, so each must
     * return the same value for the whole life of the activity.
     */
    public boolean isEventBusEnabled()
    {
        return true;
    }

    public boolean isArouterEnabled()
    {
        return true;
    }

    public boolean isButterKnifeEnabled()
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();

        switch (itemId)
        {
            // The toolbar's home/up button is treated the same as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // With exactly one back-stack entry, the activity finishes instead of popping that last
        // fragment; with zero entries or more than one, the default handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
        {
            finish();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        // The activity leaves the registry before the platform finish runs.
        ActivityRegistry.getInstance().removeActivity(this);
        super.finish();
    }

    /**
     * Empty default handler for MainEvent on the main thread, which subclasses can override; it
     * also gives EventBus a subscriber method for the register call in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (isEventBusEnabled())
        {
            EventBus.getDefault().unregister(this);
        }

        if (isButterKnifeEnabled())
        {
            // Relies on unbinder having been set in onCreate under the same flag.
            unbinder.unbind();
        }
    }

    @Override
    public Context getContext()
    {
        // Returns the activity itself, as assigned in onCreate.
        return mContext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate sees every result, including the two JS request codes handled below.
        if (resultDelegate != null)
        {
            resultDelegate.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode)
        {
            case COMMON_JS_REQUEST_CODE:
                EventPoster.post("key_jsbridge_data_commonjsapi_activityresult", requestCode);
                break;
            case SHARE_JS_REQUEST_CODE:
                // On success the screenshot path is posted. Otherwise the "extraMsg" extra is
                // posted, or "" when none came back.
                if(resultCode == RESULT_OK && data != null){
                    EventPoster.post("key_jsbridge_data_sharejsapi_activityresult", data.getStringExtra("shotFilePath"));
                }else{
                    EventPoster.post("key_jsbridge_data_sharejsapi_activityresult", data != null && data.getStringExtra("extraMsg") != null ? data.getStringExtra("extraMsg") : "");
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resultDelegate != null)
        {
            // Forwarded to the picker's permission helper; when no delegate is set, nothing beyond
            // the superclass call handles the result.
            resultDelegate.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
