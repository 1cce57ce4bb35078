/*
 * Lets the user edit the domain string kept in preferences under "domain_environment". onCreate
 * sizes and centres the window, then initView fills the field with the stored value. Tapping the
 * ensure view saves the text, calls DataStore's removeCommonValue with null, hides the keyboard
 * and closes the dialog.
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
import com.ixbevia.appbase.utils.KeyboardUtils;
import com.ixbevia.appbase.utils.Prefs;
import com.ixbevia.appbase.utils.d.DataStore;

public class ChangeDomainDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private EditText domainEdit;

    public ChangeDomainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException unless the context is an Activity, so the dialog must
        // be built from one.
        this.activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbase_dialog_change_domain);
        Window window = getWindow();
        if (window == null) {
            // Without a window the dialog cannot be sized, so it closes instead of showing.
            dismiss();
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width less ContextUtils.toPixels(100), which leaves that margin
        // shared between both sides.
        lp.width = ContextUtils.getScreenWidth(getContext()) - ContextUtils.toPixels(100.0F);
        window.setAttributes(lp);

        initView();
    }

    private void initView() {
        domainEdit = findViewById(R.id.m_app_et_change_domain);
        findViewById(R.id.m_app_tv_change_domain_ensure).setOnClickListener(this);
        String domain = Prefs.getString("domain_environment", "");
        domainEdit.setText(domain);
        // Places the cursor after the stored text; with the empty default this is position 0.
        domainEdit.setSelection(domain.length());
    }

    @Override
    public void onClick(View v) {
        // The text is saved exactly as typed, including an empty string; no format is checked
        // here.
        Prefs.putString("domain_environment", domainEdit.getText().toString());
        DataStore.getInstance().removeCommonValue(null);
        KeyboardUtils.hideSoftInputFromView(getContext(), domainEdit);
        dismiss();
    }
}
