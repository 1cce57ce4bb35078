/*
 * Binds six views of BrowserActivity by id into its fields and clears them again on unbind. The
 * one-argument constructor looks the views up from the activity's decor view. Each lookup fails at
 * once if the id is missing or the view has another type, and the error message names the quoted
 * field. unbind can run only once; a second call throws.
 */
package com.ixbevia.elephent.m_main.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.appbase.widget.SimpleTitleBar;
import com.ixbevia.elephent.m_main.R;

public class BrowserActivity_ViewBinding implements Unbinder {
	private BrowserActivity activity;

	@UiThread
	public BrowserActivity_ViewBinding(BrowserActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public BrowserActivity_ViewBinding(BrowserActivity activity, View source) {
		this.activity = activity;

		activity.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
		activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		activity.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
		activity.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_browser, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
		activity.mFlH5Container = Utils.findRequiredViewAsType(source, R.id.fl_h5_container, "field 'mFlH5Container'", FrameLayout.class);
		activity.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fr_adcontain_bottom, "field 'mFlAdContainer'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BrowserActivity activity = this.activity;
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// The reference is cleared first, so a repeated unbind fails the check above.
		this.activity = null;

		activity.mIvLeft = null;
		activity.mTvTitle = null;
		activity.mIvRight = null;
		activity.mSimpleTitleBar = null;
		activity.mFlH5Container = null;
		activity.mFlAdContainer = null;
	}
}
