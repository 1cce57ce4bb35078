/*
 * Base fragment that mirrors the base activity's layout flow. onCreateView inflates a shared
 * frame, adds the subclass layout and a LoadingPage overlay, optionally registers with EventBus
 * and binds ButterKnife, then calls init before returning the root view. showLoading and
 * hideLoading forward to the LoadingPage, whose retry goes to the subclass's onRetry. onDestroy
 * unregisters from EventBus and unbinds ButterKnife.
 */
package com.ixbevia.lib_common.ui;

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

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.util.event.MessageEvent;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected FrameLayout rootLayout;
    public Activity mActivity;
    public Bundle mBundle;
    private Unbinder butterKnifeUnbinder;
    public LoadingPage loadingPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.appbase_fragment_basefragment, container, false);
        rootLayout = root.findViewById(R.id.appbase_fr_root);
        mActivity = getActivity();
        mBundle = getArguments();
        // With a null parent the content root's layout params are dropped, and the FrameLayout
        // applies MATCH_PARENT defaults when it is added.
        View contentView = inflater.inflate(getLayoutId(), null);
        if (contentView != null) {
            rootLayout.addView(contentView);
        }
        //加载条布局
        if (createLoadingPage() != null) {
            rootLayout.addView(createLoadingPage());
        }
        // onCreateView can run again on the same instance, for example when the fragment returns
        // from the back stack, while onDestroy runs only once. Unregistering first avoids EventBus
        // rejecting a second registration.
        if (shouldRegisterEventBus()) {
            //先注销再注册EventBus
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
        // A view recreated by a repeated onCreateView releases the previous ButterKnife binding
        // before fields are rebound to the new root.
        if (shouldBindButterKnife()) {
            if (butterKnifeUnbinder != null) {
                butterKnifeUnbinder.unbind();
            }
            butterKnifeUnbinder = ButterKnife.bind(this, rootLayout);
        }
        init(savedInstanceState);
        return root;
    }

    private View createLoadingPage() {
        loadingPage = new LoadingPage(ResourceUtils.getContext()) {
            @Override
            public void onRetry() {
                BaseFragment.this.onRetry();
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

    protected abstract void init(Bundle savedInstanceState);

    public abstract int getLayoutId();

    protected abstract void onRetry();


    public boolean shouldRegisterEventBus() {
        return true;
    }

    public boolean shouldBindButterKnife() {
        return true;
    }

    /**
     * Cleanup is tied to onDestroy, not onDestroyView, so the EventBus registration and the last
     * ButterKnife binding outlive any individual view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldRegisterEventBus()) {
            //注销EventBus
            EventBus.getDefault().unregister(this);
        }
        if (shouldBindButterKnife()) {
            butterKnifeUnbinder.unbind();
        }
    }
}
