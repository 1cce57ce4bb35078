/*
 * Builds and shows a modal dialog through chained setters: an optional title, an HTML text body or
 * a caller-supplied view, and up to two buttons. build() must be called first, because it inflates
 * the layout, looks up every view and creates the Dialog, and all setters use those fields. The
 * setters only record which content and buttons were asked for. show() then runs
 * updateButtonVisibility to reveal them before showing the Dialog. Button clicks go to a
 * ButtonClickListener, and its return value decides whether the dialog stays open.
 */
package com.ixbevia.appbase.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;

public class CustomDialog {

    public  static final String TAG = "BaseCustomDialog";

    private Context mContext;

    private LinearLayout mLlRoot;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    private View mDividerLine;
    private View mDividerLineVertical;
    private Dialog mDialog;
    private FrameLayout mFlyContent;

    /**
     * Whichever of setContent and setCustomView runs last clears the other flag;
     * updateButtonVisibility reads both.
     */
    private boolean mShowCustomView = false;
    private boolean mShowContentText = false;

    private boolean mHasPosBtn = false;
    private boolean mHasNegBtn = false;
    /**
     * build() only checks whether this is empty: a null or empty tag gives the root a fixed width.
     */
    private String mTag;

    public CustomDialog(@org.jetbrains.annotations.NotNull Context context) {
        mContext = context;
    }

    public CustomDialog(@org.jetbrains.annotations.NotNull Context context,String tag) {
        mContext = context;
        mTag = tag;
    }

    public CustomDialog build() {
        // The layout is inflated with no parent, so the root's XML layout params are not applied;
        // build sets them explicitly when mTag is empty.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.appbase_custom_dialog_view, null);
        this.mLlRoot = view.findViewById(R.id.ly_root_base_dialog);
        this.mFlyContent = view.findViewById(R.id.fly_content_base_dialog);
        // The custom content area and both buttons start hidden, and updateButtonVisibility makes
        // the requested ones visible in show().
        mFlyContent.setVisibility(View.GONE);
        this.mTvTitle = view.findViewById(R.id.tv_title_base_dialog);
        this.mTvContent = view.findViewById(R.id.tv_content_base_dialog);
        this.mBtnNeg = view.findViewById(R.id.btn_neg);
        mBtnNeg.setVisibility(View.GONE);
        this.mBtnPos = view.findViewById(R.id.btn_pos);
        mBtnPos.setVisibility(View.GONE);
        mDividerLine = view.findViewById(R.id.divider_line);
        mDividerLineVertical = view.findViewById(R.id.divider_line_vertical);
        mDialog = new Dialog(mContext,R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        if(TextUtils.isEmpty(mTag)){
            // The width comes from ContextUtils.toPixels(630). With a non-empty tag this line is
            // skipped and no params are set here.
            mLlRoot.setLayoutParams(new FrameLayout.LayoutParams(ContextUtils.toPixels(630.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CustomDialog setBackgroundRes(@DrawableRes int resId) {
        mLlRoot.setBackgroundResource(resId);
        return this;
    }

    public CustomDialog setCustomLayout(@LayoutRes int layoutId) {
        View view = View.inflate(mContext, layoutId, null);
        return this.setCustomView(view);
    }

    public CustomDialog setCustomView(View view) {
        // A view can have only one parent, so it is taken out of its current parent first.
        ViewGroup parent = ((ViewGroup) view.getParent());
        if (null != parent) {
            parent.removeView(view);
        }
        this.mShowCustomView = true;
        this.mShowContentText = false;
        // Each call adds another child to the content frame, and views added earlier stay in it.
        mFlyContent.addView(view);
        return this;
    }

    public CustomDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            return this;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(Html.fromHtml(title));
        return this;
    }

    public CustomDialog setContent(String content) {
        this.mShowCustomView = false;
        if(TextUtils.isEmpty(content)){
            // Null or empty text becomes an empty string, so Html.fromHtml always receives a
            // non-null source.
            content = "";
        }
        this.mShowContentText = true;
        mTvContent.setText(Html.fromHtml(content));
        return this;
    }

    public CustomDialog setContentCentered(boolean centered) {
        mTvContent.setGravity(centered ? Gravity.CENTER : Gravity.LEFT);
        return this;
    }

    public CustomDialog setContentLeftAligned(boolean leftAligned) {
        // This is the inverse of setContentCentered: true gives LEFT and false gives CENTER.
        mTvContent.setGravity(leftAligned ? Gravity.LEFT : Gravity.CENTER);
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        // Sets both back-key cancelling and outside-touch cancelling; setCanceledOnTouchOutside
        // changes only the latter.
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancelable){
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CustomDialog setPositiveTextColor(@ColorRes int positiveTextColor) {
        mBtnPos.setTextColor(ContextUtils.getColor(positiveTextColor));
        return this;
    }

    public CustomDialog setNegativeTextColor(@ColorRes int negativeTextColor) {
        mBtnNeg.setTextColor(ContextUtils.getColor(negativeTextColor));
        return this;
    }

    public CustomDialog setPositiveButton(String positiveText, final ButtonClickListener listener) {
        mHasPosBtn = true;
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            mBtnPos.setText(positiveText);
        }
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener that returns true keeps the dialog open; a null listener or a false
                // result dismisses it. An IllegalStateException from dismiss is caught and
                // printed.
                if (null == listener || !listener.onButtonClick(CustomDialog.this ,view)) {
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }

                }

            }
        });
        return this;
    }

    public CustomDialog setNegativeButton(String negativeText, final ButtonClickListener negativeListener) {
        mHasNegBtn = true;
        if (!TextUtils.isEmpty(negativeText)) {
            mBtnNeg.setText(negativeText);
        }
        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == negativeListener || !negativeListener.onButtonClick(CustomDialog.this ,view)){
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }

                }

            }
        });
        return this;
    }

    public CustomDialog setPositiveAction(String positiveText, final ButtonClickListener listener){
        mHasPosBtn = true;
        if (!TextUtils.isEmpty(positiveText)) {
            mBtnPos.setText(positiveText);
        }
        // Uses the same click rule as setPositiveButton: a true result from the listener keeps the
        // dialog open.
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == listener || !listener.onButtonClick(CustomDialog.this , view)) {
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * Visibility is only ever turned on here, never off, so content or buttons shown by an earlier
     * show() stay visible on later calls.
     */
    private void updateButtonVisibility() {
        if (this.mShowCustomView) {
            mFlyContent.setVisibility(View.VISIBLE);
        }
        if (this.mShowContentText) {
            mTvContent.setVisibility(View.VISIBLE);
        }
        // When no button was requested, the positive button is shown with its layout text and a
        // click handler that only dismisses the dialog.
        if (!mHasPosBtn && !mHasNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                }
            });
        }
        if (mHasPosBtn && mHasNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnNeg.setVisibility(View.VISIBLE);
            // The divider appears only when both buttons are present.
            mDividerLine.setVisibility(View.VISIBLE);
        }
        if (mHasPosBtn && !mHasNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
        }
        if (!mHasPosBtn && mHasNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Runs before Dialog.show so the flags set by the chained setters take effect.
        updateButtonVisibility();
        try {
            mDialog.show();
        }catch (Exception e){
            Log.e(TAG, "show: " , e);
        }
    }

    public boolean isShowing(){
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss(){
        if(mDialog != null){
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss: " , e);
            }

        }
    }

    public interface ButtonClickListener {
        /**
         * Return true to keep the dialog open after the click, or false to let it dismiss.
         */
        boolean onButtonClick(CustomDialog dialog, View view);
    }
}
