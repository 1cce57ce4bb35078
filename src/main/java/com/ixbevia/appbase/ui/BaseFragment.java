/*
 * Applies the same setup as the activity base, but for fragments. onCreateView inflates a shared
 * root frame, adds the subclass layout and a loading page overlay, then registers with EventBus,
 * runs ARouter injection and ButterKnife binding, and calls initView last. Setup runs on every
 * view creation, while EventBus unregistration and ButterKnife unbinding run once in onDestroy
 * under the same overridable flags. mActivity and mBundle are captured each time the view is
 * created.
 */
package com.ixbevia.appbase.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.appbase.widget.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements ViewHost
{
    /**
     * Reassigned on each onCreateView; onDestroy unbinds whichever binding is current.
     */
    private Unbinder unbinder;

    public Activity mActivity;
    public Bundle mBundle;

    protected FrameLayout rootLayout;
    public LoadingPage loadingPage;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.appbase_fragment_basefragment, container, false);
        rootLayout = rootView.findViewById(R.id.appbase_fr_root);
        mActivity = getActivity();
        mBundle = getArguments();
        // Inflated with no parent, so layout params on its root are not applied; it is added below
        // the loading page.
        View contentView = inflater.inflate(getLayoutId(), null);
        if (contentView != null)
        {
            rootLayout.addView(contentView);
        }
        if (createLoadingPage() != null)
        {
            rootLayout.addView(createLoadingPage());
        }
        // The view is created again when the fragment returns from the back stack, while the
        // registration lasts until onDestroy.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if (isArouterEnabled())
        {
            ARouter.getInstance().inject(this);
        }
        if (isButterKnifeEnabled())
        {
            // Binds views from the subclass layout that sits inside rootLayout.
            unbinder = ButterKnife.bind(this, rootLayout);
        }
        // Called after injection and binding, before the view is returned to the fragment manager.
        initView(savedInstanceState);
        return rootView;
    }

    /**
     * Empty default handler on the main thread, which subclasses can override; it also gives
     * EventBus a subscriber method for the register call above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event)
    {

    }

    protected abstract void initView(Bundle savedInstanceState);

    public abstract int getLayoutId();

    protected abstract void onRetry();

    private View createLoadingPage()
    {
        loadingPage = new LoadingPage(ContextUtils.getContext())
        {
            @Override
            public void onRetry()
            {
                BaseFragment.this.onRetry();
            }
        };
        return loadingPage;
    }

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

    /**
     * This flag and isButterKnifeEnabled are read at view creation and again in onDestroy, so
     * their values must stay stable.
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
    public void onDestroy()
    {
        super.onDestroy();

        if (isEventBusEnabled())
        {
            EventBus.getDefault().unregister(this);
        }

        if (isButterKnifeEnabled())
        {
            // Assumes onCreateView ran at least once with the same flag enabled.
            unbinder.unbind();
        }
    }
}
