/*
 * Shows a two-button alert whose title, message and button views come from a layout inflated in
 * the constructor. Builder collects the texts, the cancelable flag and one click listener, and
 * create() builds the dialog with the Dialog_Transparent style. It hides each of the four views
 * whose text was left null. Both buttons dismiss the dialog and then report BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the same listener, so callers tell the buttons apart by the which argument.
 * The dialog's own setters only change text, so they work after create() but cannot re-show a view
 * that create() hid.
 */
package com.ixbevia.appbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.ixbevia.appbase.R;

public class CommonAlertDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private TextView sureTv;
    private TextView cancelTv;
    /**
     * Shared by both buttons. It may be null, in which case a click only dismisses.
     */
    private DialogInterface.OnClickListener clickListener;

    private CommonAlertDialog(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme, and the message is centred.
        this(context, 0, true);
    }

    private CommonAlertDialog(Context context, int themeResId, boolean centerMessage) {
        super(context, themeResId);
        // Inflating first is required, because every findViewById in initView returns null until a
        // content view is set.
        setContentView(R.layout.commonlib_permission_alert);
        initView(centerMessage);
    }

    private void initView(boolean centerMessage) {
        titleTv = findViewById(R.id.dialog_title_tv);
        // Hidden by default. Builder.create() makes it visible only when a title was given.
        titleTv.setVisibility(View.GONE);
        messageTv = findViewById(R.id.dialog_message_tv);
        sureTv = findViewById(R.id.dialog_sure_tv);
        cancelTv = findViewById(R.id.dialog_cancel_tv);
        messageTv.setGravity(centerMessage ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        // Lets the message text scroll inside the TextView when it is taller than the view.
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog does
                // so after this one has closed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(CommonAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(CommonAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    public void setSureText(CharSequence text) {
        sureTv.setText(text);
    }

    public void setButtonClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCancelText(CharSequence text) {
        cancelTv.setText(text);
    }

    public void setCancelTextColor(@ColorInt int color) {
        cancelTv.setTextColor(color);
    }

    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence sureText;
        private CharSequence cancelText;
        /**
         * Defaults to false, so a built dialog ignores the back key and outside touches unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitleText(@StringRes int titleId) {
            // The string is resolved at once against the builder's context, not when create()
            // runs.
            return setTitleText(mContext.getString(titleId));
        }

        public Builder setTitleText(CharSequence title){
            mTitle = title;
            return this;
        }

        public Builder setMessageText(@StringRes int messageId) {
            return setMessageText(mContext.getString(messageId));
        }

        public Builder setMessageText(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setSureText(@StringRes int textId) {
            return setSureText(mContext.getString(textId));
        }

        public Builder setSureText(CharSequence text) {
            sureText = text;
            return this;
        }

        public Builder setCancelText(@StringRes int textId) {
            return setCancelText(mContext.getString(textId));
        }

        public Builder setCancelText(CharSequence text) {
            cancelText = text;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * centerMessage chooses horizontal centring of the message. Each null field hides its
         * view; for example, a builder given only a message and sure text yields a dialog with no
         * title and one button.
         */
        public CommonAlertDialog create(boolean centerMessage) {
            CommonAlertDialog dialog = new CommonAlertDialog(mContext, R.style.Dialog_Transparent, centerMessage);
            if (mTitle == null) {
                dialog.titleTv.setVisibility(View.GONE);
            } else {
                dialog.titleTv.setVisibility(View.VISIBLE);
                dialog.setTitle(mTitle);
            }
            if (mMessage == null) {
                dialog.messageTv.setVisibility(View.GONE);
            } else {
                dialog.setMessage(mMessage);
            }
            if (sureText == null) {
                dialog.sureTv.setVisibility(View.GONE);
            } else {
                dialog.setSureText(sureText);
            }
            if (cancelText == null) {
                dialog.cancelTv.setVisibility(View.GONE);
            } else {
                dialog.setCancelText(cancelText);
            }
            // Outside-touch and back-key cancellation both follow the single cancelable flag.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            // A null listener is allowed; the buttons then only dismiss.
            dialog.setButtonClickListener(clickListener);
            return dialog;
        }
    }
}
