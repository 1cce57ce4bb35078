/*
 * Fragment counterpart of the MVVM activity base: initView asks createViewModel for a view model
 * and, when one is returned, observes its LiveData of ViewState and forwards STATE_SHOW_DIALOG and
 * STATE_HIDE_DIALOG to the listener set through setLoadingListener. The fields are protected, so
 * subclasses can reach the view model and its LiveData directly. onDestroy releases the view
 * model, then runs the base fragment's teardown.
 */
package com.ixbevia.appbase.ui.mvvm.v;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ixbevia.appbase.ui.BaseFragment;
import com.ixbevia.appbase.ui.mvvm.ViewState;
import com.ixbevia.appbase.ui.mvvm.vm.BaseViewModel;

public abstract class BaseMvvmFragment<VM extends BaseViewModel> extends BaseFragment {

    protected VM viewModel;
    protected MutableLiveData<ViewState> liveData;
    protected Observer<ViewState> observer;
    protected StateListener stateListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        viewModel = (VM) createViewModel();
        // A subclass may return null from createViewModel; liveData and observer then stay null
        // and no state is observed.
        if (viewModel != null) {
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
            // The owner is the fragment itself, not its view lifecycle, so delivery follows the
            // fragment's started state and the observer is removed only when the fragment is
            // destroyed.
            liveData.observe(BaseMvvmFragment.this, observer);
        }
    }

    public abstract BaseViewModel createViewModel();

    public void setLoadingListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void onDestroy() {
        // The null check also covers a fragment without a view model, or one destroyed before
        // initView ran.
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
