/*
 * Builds a two-button alert from the common_permission_alert layout with an optional title, a
 * scrollable message, and sure and cancel buttons. Callers configure a Builder. Its create method
 * makes the dialog, hides each view whose text was left null, and copies the cancel and listener
 * settings. Either button dismisses the dialog before it reports BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the one stored DialogInterface.OnClickListener. Both constructors are
 * private, so the Builder is the only way to get an instance from outside.
 */
package com.ixbevia.lib_common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.lib_common.R;

public class PermissionDialog extends Dialog {
    /**
     * Hidden by initViews. Only create makes it visible again, and only when a title was given.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView sureView;
    private TextView cancelView;

    /**
     * Receives both button clicks. It may stay null, and then a click only dismisses the dialog.
     */
    private OnClickListener clickListener;

    private PermissionDialog(Context context) {
        // Theme 0 makes Dialog use its default theme, and the message is centered.
        this(context, 0, true);
    }

    private PermissionDialog(Context context, int themeResId, boolean centered) {
        super(context, themeResId);
        // The layout must be set before initViews, because findViewById looks the views up in it.
        setContentView(R.layout.common_permission_alert);
        initViews(centered);
    }

    private void initViews(boolean centered) {
        titleView = findViewById(R.id.dialog_title_tv);
        titleView.setVisibility(View.GONE);
        messageView = findViewById(R.id.dialog_message_tv);
        sureView = findViewById(R.id.dialog_sure_tv);
        cancelView = findViewById(R.id.dialog_cancel_tv);

        // centered only changes the horizontal alignment of the message text; otherwise NO_GRAVITY
        // is used.
        messageView.setGravity(centered ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        // Lets a long message scroll within the TextView's bounds.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs, so a
                // listener that opens a new screen or dialog does not have to close it.
                dismiss();
                if (null != clickListener) {
                    clickListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != clickListener) {
                    clickListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    /**
     * Writes into the custom title view, not the window title, and leaves its visibility
     * unchanged, so the title stays hidden unless create made it visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Like the other text setters, it only changes text; a button that create hid stays hidden.
     */
    public void setSureText(CharSequence text) {
        sureView.setText(text);
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    /**
     * Collects settings that create applies. Text fields left unset stay null and hide their view,
     * and cancelable defaults to false.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence sureText, cancelText;
        private boolean cancelable;
        private OnClickListener listener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The int overloads resolve a string resource through the Builder's context and then
         * delegate to the CharSequence setter.
         */
        public Builder setTitle(int titleId) {
            setTitle(mContext.getString(titleId));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            setMessage(mContext.getString(messageId));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public Builder setSureText(int sureId) {
            setSureText(mContext.getString(sureId));
            return this;
        }

        public Builder setSureText(CharSequence sure) {
            this.sureText = sure;
            return this;
        }

        public Builder setCancelText(int cancelId) {
            setCancelText(mContext.getString(cancelId));
            return this;
        }

        public Builder setCancelText(CharSequence cancel) {
            this.cancelText = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionDialog create(boolean isCenter) {
            // Uses the transparent dialog style, and isCenter picks the message alignment.
            PermissionDialog alertDialog = new PermissionDialog(mContext, R.style.Dialog_Transparent, isCenter);
            //标题
            if (null == mTitle) {
                alertDialog.titleView.setVisibility(View.GONE);
            } else {
                // Needed because initViews hid the title.
                alertDialog.titleView.setVisibility(View.VISIBLE);
                alertDialog.setTitle(mTitle);
            }
            //内容
            if (null == mMessage) {
                alertDialog.messageView.setVisibility(View.GONE);
            } else {
                alertDialog.setMessage(mMessage);
            }
            //确定
            if (null == sureText) {
                alertDialog.sureView.setVisibility(View.GONE);
            } else {
                alertDialog.setSureText(sureText);
            }
            //取消
            if (null == cancelText) {
                alertDialog.cancelView.setVisibility(View.GONE);
            } else {
                alertDialog.setCancelText(cancelText);
            }
            // One flag drives both touch-outside and back-key cancellation. With false, only the
            // two buttons or code can close the dialog.
            alertDialog.setCanceledOnTouchOutside(cancelable);
            alertDialog.setCancelable(cancelable);
            alertDialog.setClickListener(listener);
            return alertDialog;
        }
    }
}
