/*
 * Base activity that, in initView, gets a view model from the subclass's createViewModel, observes
 * that view model's LiveData of ViewState and turns STATE_SHOW_DIALOG and STATE_HIDE_DIALOG into
 * showDialog and hideDialog calls on the listener given to setLoadingListener. Other codes, and
 * any state delivered while no listener is set, are ignored. onDestroy releases the view model
 * before the base class's own teardown.
 */
package com.ixbevia.appbase.ui.mvvm.v;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.ui.mvvm.ViewState;
import com.ixbevia.appbase.ui.mvvm.vm.BaseViewModel;

/**
 * MVVM基类
 */
public abstract class BaseMvvmActivity<VM extends BaseViewModel> extends BaseActivity {

    private VM viewModel;
    private MutableLiveData<ViewState> liveData;
    private Observer<ViewState> observer;
    private StateListener stateListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The unchecked cast takes it on trust that createViewModel returns an instance of VM.
        viewModel = (VM) createViewModel();
        liveData = viewModel.getLiveData();
        observer = new Observer<ViewState>() {
            @Override
            public void onChanged(ViewState viewState) {
                handleState(viewState);
            }

            public void handleState(ViewState state) {
                if (stateListener != null) {
                    switch (state.state) {
                        case ViewState.STATE_SHOW_DIALOG:
                            stateListener.showDialog();
                            break;
                        case ViewState.STATE_HIDE_DIALOG:
                            stateListener.hideDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // With the activity as lifecycle owner, states are delivered only while it is at least
        // started, and the observer is dropped when it is destroyed.
        liveData.observe(BaseMvvmActivity.this, observer);
    }

    public abstract BaseViewModel createViewModel();

    /**
     * The listener may be set before or after initView, since handleState reads the field on each
     * delivery.
     */
    public void setLoadingListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onDestroy() {
        // Also covers an activity destroyed before initView ever set the view model.
        if (viewModel != null) {
            viewModel.onDestroy();
            viewModel = null;
        }
        super.onDestroy();
    }

    public interface StateListener {
        void showDialog();

        void hideDialog();
    }
}
