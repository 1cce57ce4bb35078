/*
 * Gates startup on privacy consent. check runs the callback at once when the stored flag shows
 * agreement. Otherwise it opens a PrivacyDialog on the current activity and runs the callback from
 * the dialog's dismiss listener. Because declining clears that listener, the callback only follows
 * agreement, and the flag stays unset so the next check shows the dialog again.
 */
package com.ixbevia.elephent.m_main.privacy;

import android.content.DialogInterface;

import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.Prefs;
import com.ixbevia.elephent.m_main.dialog.PrivacyDialog;

/**
 * 隐私授权
 */

public class PrivacyGate {

    /**
     * Volatile, together with the double check in getInstance, so that only one instance is
     * created across threads.
     */
    private static volatile PrivacyGate instance;

    /**
     * True while a dialog opened here is up; the dismiss listener resets it.
     */
    public static boolean showing;

    /**
     * 获取实例
     *
     * @return PrivacyGate
     */
    public static PrivacyGate getInstance() {
        if (instance == null) {
            synchronized (PrivacyGate.class) {
                if (instance == null) {
                    instance = new PrivacyGate();
                }
            }
        }
        return instance;
    }

    /**
     * 检测隐私授权状态
     */
    public void check(OnFinishCallback finishCallback) {
        if (!shouldShowPrivacy()) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }

            return;
        }

        showDialog(finishCallback);
    }

    /**
     * 是否需要显示隐私弹框（尚未同意）
     */
    public boolean shouldShowPrivacy() {
        return !Prefs.getBoolean("privacy_click_flag", false);
    }

    /**
     * 显示dialog
     */
    private void showDialog(final OnFinishCallback finishCallback) {
        // ActivityRegistry must hold a current Activity, because PrivacyDialog casts the context
        // to one.
        PrivacyDialog privacyDialog = new PrivacyDialog(ActivityRegistry.getInstance().getCurrentActivity());
        privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }

                showing = false;
            }
        });
        privacyDialog.show();
        showing = true;
    }

    /**
     * 回调
     */
    public interface OnFinishCallback {

        void onFinish();
    }
}
