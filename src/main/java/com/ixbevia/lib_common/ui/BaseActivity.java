/*
 * Base screen that builds a shared layout. It inflates a common frame, adds the subclass layout
 * from getLayoutId() and a LoadingPage overlay into it, binds ButterKnife views, and only then
 * calls the subclass's init. Router registration and EventBus registration are switched by
 * overridable should... hooks, which default to true. onDestroy undoes the EventBus and
 * ButterKnife work. Subclasses drive loading states through showLoading and hideLoading, and the
 * LoadingPage's retry callback is routed back to the subclass's onRetry.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.util.event.MessageEvent;
import com.ixbevia.lib_common.util.RouterHelper;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    private FrameLayout rootLayout;
    public Context mContext;
    public Bundle mBundle;
    private Unbinder butterKnifeUnbinder;
    public LoadingPage loadingPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with RouterHelper happens before any view is set up, so the activity is
        // registered even if a later step fails.
        if (shouldRegisterActivity()) {
            registerActivity();
        }
        setContentView(R.layout.appbase_activity_baseactivity);
        mContext = this;
        mBundle = getIntent().getExtras();
        rootLayout = findViewById(R.id.appbase_fr_root);
        // The content is inflated with no parent, so its root layout params are dropped. addView
        // on the FrameLayout then gives it default MATCH_PARENT width and height.
        View contentView = View.inflate(this, getLayoutId(), null);
        if (contentView != null) {
            rootLayout.addView(contentView);
        }
        //加载条布局
        if (createLoadingPage() != null) {
            // The loading page is added after the content, so inside the FrameLayout it draws on
            // top of it.
            rootLayout.addView(createLoadingPage());
        }

        // Unregistering first keeps register from throwing when this instance is already
        // registered with EventBus.
        if (shouldRegisterEventBus()) {
            //注销
            EventBus.getDefault().unregister(this);
            //注册EventBus
            EventBus.getDefault().register(this);
        }
        if (shouldBindButterKnife()) {
            if (butterKnifeUnbinder != null) {
                butterKnifeUnbinder.unbind();
            }
        }

        // Binding against rootLayout resolves bound view ids in both the content and the loading
        // page. It must run before init so that subclasses see their fields already set.
        butterKnifeUnbinder = ButterKnife.bind(this, rootLayout);
        init(savedInstanceState);
    }

    protected void registerActivity() {
        RouterHelper.getInstance().register(this);
    }

    private View createLoadingPage() {
        // The LoadingPage is built with the context from ResourceUtils, not with this activity.
        loadingPage = new LoadingPage(ResourceUtils.getContext()) {
            @Override
            public void onRetry() {
                BaseActivity.this.onRetry();
            }
        };
        return loadingPage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

    }

    @Override
    public void showLoading(LoadingPage.State currentState) {
        if (loadingPage != null) {
            loadingPage.setState(currentState);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingPage != null) {
            loadingPage.dismiss();
        }
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry, the activity finishes instead of popping that entry,
        // so an empty container is never shown.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public abstract void init(Bundle savedInstanceState);

    public abstract int getLayoutId();

    protected abstract void onRetry();

    public boolean shouldRegisterActivity() {
        return true;
    }

    public boolean shouldRegisterEventBus() {
        return true;
    }

    public boolean shouldBindButterKnife() {
        return true;
    }

    /**
     * Only the EventBus unregister depends on shouldRegisterEventBus. The unbind here depends on
     * shouldBindButterKnife.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldRegisterEventBus()) {
            //注销EventBus
            EventBus.getDefault().unregister(this);
        }
        if (shouldBindButterKnife()) {
            butterKnifeUnbinder.unbind();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
