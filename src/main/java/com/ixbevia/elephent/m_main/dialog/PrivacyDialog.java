/*
 * Shows a non-cancelable consent dialog whose body text turns two bracketed agreement titles into
 * tappable links that open pages through RouteLauncher. Agreeing stores the "privacy_click_flag"
 * preference and dismisses, which lets a dismiss listener set by the caller run. Declining removes
 * that listener, dismisses and finishes every registered activity. The static showing flag is set
 * in show and cleared in dismiss.
 */
package com.ixbevia.elephent.m_main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.Prefs;
import com.ixbevia.elephent.m_main.R;

/**
 * Privacy弹框
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {
	/**
	 * Shared by all instances. It is true from show until the next dismiss call, even when that
	 * call did not close the window.
	 */
	public static boolean showing;

	private Activity mActivity;

	/**
	 * The context must be an Activity. The cast runs only after init has finished, so mActivity is
	 * read later, when the spans draw or dismiss runs.
	 */
	public PrivacyDialog(@NonNull Context context) {
		this(context, R.style.dialog_privacy);
		mActivity = (Activity) context;
	}

	public PrivacyDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.main_dialog_privacy);

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.CENTER;
		// The window is 85% of the screen width, for example 918 px on a 1080 px screen.
		lp.width = (int) (ContextUtils.getScreenWidth(getContext()) * 0.85d);
		win.setAttributes(lp);
		// The back key and outside taps cannot close the dialog, so only the two buttons end it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		TextView tvPrivacy = findViewById(R.id.tv_privacy);
		TextView tvCancel = findViewById(R.id.tv_privacy_cancel);
		TextView tvOK = findViewById(R.id.tv_privacy_ok);
		tvCancel.setOnClickListener(this);
		tvOK.setOnClickListener(this);

		String content = tvPrivacy.getText().toString();
		// The layout text must contain both titles. Each span below covers 11 characters, which is
		// the length of each searched title.
		final int index1 = content.indexOf("《示例优惠站服务协议》");
		final int index2 = content.indexOf("《示例优惠站隐私政策》");
		SpannableString sp = new SpannableString(content);
		ClickableSpan spannable1 = new ClickableSpan() {
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(mActivity.getResources().getColor(R.color.color_cb4747));
			}

			@Override
			public void onClick(@NonNull View widget) {
				RouteLauncher.navigate("https://m.app-host.example/slime/pages/900/index.html");
			}
		};

		ClickableSpan spannable2 = new ClickableSpan() {
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(mActivity.getResources().getColor(R.color.color_cb4747));
			}

			@Override
			public void onClick(@NonNull View widget) {
				RouteLauncher.navigate("https://m.app-host.example/slime/pages/901/index.html");
			}
		};
		sp.setSpan(spannable1, index1, index1 + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(spannable2, index2, index2 + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The pressed link's highlight is painted white.
		tvPrivacy.setHighlightColor(Color.WHITE);
		tvPrivacy.setText(sp);
		// Without this movement method the ClickableSpans receive no taps.
		tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_privacy_cancel) {
			// Declining closes the app and leaves the flag unset, so the dialog shows again on the
			// next check. The window goes without the dismiss listener, which only agreeing runs.
			setOnDismissListener(null);
			dismiss();
			ActivityRegistry.getInstance().finishAllActivities();
			return;
		}

		// The flag is stored before dismiss, so a dismiss listener such as PrivacyGate's callback
		// already sees the agreement recorded.
		Prefs.putBoolean("privacy_click_flag", true);
		dismiss();
	}

	@Override
	public void dismiss() {
		// The window is only dismissed while its activity is not finishing; showing is cleared in
		// either case.
		if (mActivity != null && !mActivity.isFinishing()) {
			super.dismiss();
		}

		showing = false;
	}

	@Override
	public void show() {
		super.show();
		showing = true;
	}
}
