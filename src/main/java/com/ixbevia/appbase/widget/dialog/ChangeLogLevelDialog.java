/*
 * Lets the user pick one of five log level names and stores it in preferences under
 * "log_level_key". onCreate sets the layout and a centred width, and initView routes all five
 * option views to onClick. onClick maps the tapped view's id to VERBOSE, DEBUG, INFO, WARN or
 * ERROR, saves that name and dismisses.
 */
package com.ixbevia.appbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.Prefs;

public class ChangeLogLevelDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private EditText logLevelEdit;

    public ChangeLogLevelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Throws ClassCastException unless the dialog is constructed with an Activity context.
        this.activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbase_dialog_change_loglevel);
        Window window = getWindow();
        if (window == null) {
            dismiss();
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Narrower than the domain dialog: the screen width less ContextUtils.toPixels(200).
        lp.width = ContextUtils.getScreenWidth(getContext()) - ContextUtils.toPixels(200.0F);
        window.setAttributes(lp);

        initView();
    }

    private void initView() {
        findViewById(R.id.m_app_tv_change_log_verbose).setOnClickListener(this);
        findViewById(R.id.m_app_tv_change_log_debug).setOnClickListener(this);
        findViewById(R.id.m_app_tv_change_log_info).setOnClickListener(this);
        findViewById(R.id.m_app_tv_change_log_warn).setOnClickListener(this);
        findViewById(R.id.m_app_tv_change_log_error).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts from the stored value, so a view with none of the five ids writes the current
        // level back unchanged, or "" when nothing was stored yet.
        String logLevel = Prefs.getString("log_level_key", "");
        int id = v.getId();
        if (id == R.id.m_app_tv_change_log_verbose) {
            logLevel =  "VERBOSE";
        } else if (id == R.id.m_app_tv_change_log_debug) {
            logLevel =  "DEBUG";
        } else if (id == R.id.m_app_tv_change_log_info) {
            logLevel =  "INFO";
        } else if (id == R.id.m_app_tv_change_log_warn) {
            logLevel =  "WARN";
        } else if (id == R.id.m_app_tv_change_log_error) {
            logLevel =  "ERROR";
        }
        // The name is written before dismissing, and every tap stores it again even when it
        // matches the stored value.
        Prefs.putString("log_level_key", logLevel);
        dismiss();
    }
}
