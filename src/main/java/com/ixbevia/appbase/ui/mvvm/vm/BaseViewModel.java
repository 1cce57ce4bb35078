/*
 * View model base that passes itself and index 0 to GenericUtils.createGenericInstance to get its
 * model, runs onStart during construction, and exposes one MutableLiveData of ViewState for the
 * MVVM screens to observe. onDestroy undoes onStart's EventBus registration and releases the
 * model. Subclasses opt into EventBus by overriding isEventBusEnabled.
 */
package com.ixbevia.appbase.ui.mvvm.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixbevia.appbase.ui.mvp.b.BaseLifecycle;
import com.ixbevia.appbase.ui.mvp.m.BaseModel;
import com.ixbevia.appbase.ui.mvvm.ViewState;
import com.ixbevia.lib_common.util.GenericUtils;

/**
 * MVVM基类
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements BaseLifecycle {
    protected M model;
    protected MutableLiveData<ViewState> liveData = new MutableLiveData();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        model = (M) GenericUtils.createGenericInstance(this, 0);
        // Called from the constructor, so an isEventBusEnabled override runs before the subclass's
        // own field initialisers and must not depend on them.
        onStart();
    }

    @Override
    public void onStart() {
        if (isEventBusEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public MutableLiveData getLiveData() {
        return liveData;
    }

    @Override
    public void onDestroy() {
        // isEventBusEnabled is asked again here, so it must give the same answer as at
        // construction for unregister to match the earlier register.
        if (isEventBusEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (model != null) {
            model.onDestroy();
            model = null;
        }
    }

    /**
     * 是否需要注册EventBus
     */
    public boolean isEventBusEnabled() {
        return false;
    }
}
