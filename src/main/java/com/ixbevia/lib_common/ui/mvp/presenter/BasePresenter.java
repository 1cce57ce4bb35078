/*
 * Base presenter that holds a view and a model for its lifetime. attachView stores the view, gets
 * the model through GenericUtils for type argument index 0, then calls onStart. onStart registers
 * with the default EventBus only when a subclass makes isEventBusEnabled return true. onDestroy
 * undoes both steps and clears the references.
 */
package com.ixbevia.lib_common.ui.mvp.presenter;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.ui.mvp.model.Model;
import com.ixbevia.lib_common.util.GenericUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @param <V> 一般为Activity或者是Fragment
 */
public abstract class BasePresenter<M extends Model, V extends BaseView> implements Presenter {


    public V view;
    protected M model;

    public void attachView(V view) {
        //activity或者fragment
        this.view = view;
        model = GenericUtils.createGenericInstance(this, 0);
        // 绑定presenter 生命周期
        onStart();
    }


    @Override
    public void onStart() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        // The null check covers the case where GenericUtils returned no model, or where attachView
        // never ran.
        if (model != null) {
            model.onDestroy();
        }
        // The fields are cleared so the presenter stops referencing the destroyed view, and any
        // later use of view or model sees null.
        this.model = null;
        this.view = null;
    }


    /**
     * 是否开启EventBus，默认false，不开启
     */
    public boolean isEventBusEnabled() {
        return false;
    }
}
