/*
 * Shows a debug screen listing the domain environment, log level, app version, manufacturer and
 * channel. From it a tester can change the domain or log level through dialogs, or open a browser
 * page for JS bridge testing. launch opens the screen directly in debug builds or debug
 * environments; otherwise it asks for a passphrase and compares the passphrase's SHA-256 hex
 * against a stored digest. Each dialog is created once; when it is dismissed, the stored
 * preference is compared with the value shown on screen, and the app restarts if it changed.
 */
package com.ixbevia.appbase.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.route.RouteNavigator;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.DeviceUtils;
import com.ixbevia.appbase.utils.EnvUtils;
import com.ixbevia.appbase.utils.Prefs;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.appbase.widget.SimpleTitleBar;
import com.ixbevia.appbase.widget.TestDebugView;
import com.ixbevia.appbase.widget.dialog.ChangeDomainDialog;
import com.ixbevia.appbase.widget.dialog.ChangeLogLevelDialog;
import com.ixbevia.lib_share.umeng.UmengHelper;

import java.security.MessageDigest;

public class FunTestActivity extends BaseActivity implements View.OnClickListener, SimpleTitleBar.OnSimpleTitleBarClickListener
{
    SimpleTitleBar  titleBar;
    TestDebugView   domainView;
    TestDebugView   jsView;
    TestDebugView   logView;
    TestDebugView   versionView;
    TestDebugView   vendorView;
    TestDebugView   channelView;

    /**
     * Lowercase hex SHA-256 digest, compared as a plain string with the output of sha256Hex.
     */
    private static final String PASSPHRASE_SHA256 = "e14c455f43f0d592d1393acb44988522e895663626adf6de611966670108cf3a";

    public static void launch(Context context)
    {

        // Debug builds and debug environments skip the passphrase prompt.
        if (AppUtils2.isAppDebug() || EnvUtils.isDebugEnvironment())
        {
            context.startActivity(new Intent(context, FunTestActivity.class));
        } else
        {
            // Otherwise the screen opens only after the passphrase is entered; only its SHA-256 is
            // kept here.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            final EditText editText = new EditText(context);
            editText.setTextSize(16);
            builder.setView(editText);
            // Not cancelable and has only a positive button, so that button is the only way to
            // close it.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", (dialog, which) ->
            {
                // Trimmed and lowercased before hashing, so the check ignores case and surrounding
                // spaces; for example, "  AbC " is hashed as "abc".
                String str = editText.getText().toString().trim().toLowerCase();

                // On a mismatch the dialog simply closes, with no message shown.
                if (TextUtils.equals(sha256Hex(str), PASSPHRASE_SHA256))
                {
                    context.startActivity(new Intent(context, FunTestActivity.class));
                }
                dialog.dismiss();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }


    }

    /**
     * Formats each digest byte as two lowercase hex digits, giving 64 characters; a byte of -1
     * becomes "ff". On any exception it returns "", which can never match the 64-character digest,
     * so the check fails.
     */
    private static String sha256Hex(String text)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")))
            {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e)
        {
            return "";
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.appbase_activity_fun_test;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        titleBar = findViewById(R.id.m_app_fun_test_title);
        domainView = findViewById(R.id.m_app_tdv_domain);
        jsView = findViewById(R.id.m_app_tdv_js);
        logView = findViewById(R.id.m_app_tdv_log);
        versionView = findViewById(R.id.m_app_tdv_version);
        vendorView = findViewById(R.id.m_app_tdv_vendor);
        channelView = findViewById(R.id.m_app_tdv_channel);

        // Replaces the immersive bar applied in onCreate with a white bar and dark font.
        StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
        StatusBarHelper.getInstance().setStatusBarDarkFont(true, this);
        titleBar.setBackgroundResource(R.color.white);
        titleBar.setOnTitleBarClickListener(this);

        domainView.setOnClickListener(this);
        jsView.setOnClickListener(this);
        logView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        vendorView.setOnClickListener(this);

        versionView.setRightDesc(AppUtils2.getAppVersionName());
        // This shown value is compared with the stored preference after the domain dialog closes,
        // to detect a change.
        domainView.setRightDesc(Prefs.getString("domain_environment", ""));
        logView.setRightDesc(Prefs.getString("log_level_key", "ERROR"));
        vendorView.setRightDesc(DeviceUtils.getManufacturer());
        channelView.setRightDesc(UmengHelper.getChannel(AppUtils2.getApplication()));
    }

    @Override
    protected void onRetry()
    {

    }

    @Override
    public void onLeftClick()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.m_app_tdv_domain)
        {
            if (domainDialog == null)
            {
                domainDialog = new ChangeDomainDialog(this, R.style.Dialog);
                // The dialog is created once and reused; the dismiss listener is attached only at
                // creation.
                domainDialog.setOnDismissListener(this::onDomainDialogDismissed);
            }
            domainDialog.show();
        } else if (id == R.id.m_app_tdv_js)
        {
            Bundle bundle = new Bundle();
            // Passes a fixed test page under the browser_url key to the browser route.
            bundle.putString("browser_url", "http://203.0.113.10:8888/test-bridge-page.html");
            RouteNavigator.navigateWithBundle("/main/BrowserActivity", bundle);

        } else if (id == R.id.m_app_tdv_log)
        {
            if (logDialog == null)
            {
                logDialog = new ChangeLogLevelDialog(this, R.style.Dialog);
                logDialog.setOnDismissListener(this::onLogDialogDismissed);
            }
            logDialog.show();
        } else if (id == R.id.m_app_tdv_version)
        {


        }
    }

    private ChangeDomainDialog  domainDialog;
    private ChangeLogLevelDialog logDialog;

    /**
     * Reads the domain_environment preference after the dialog closes and restarts the app if it
     * differs from the value shown; the shown text is left as it was.
     */
    private void onDomainDialogDismissed(DialogInterface dialog)
    {
        String domain = Prefs.getString("domain_environment", "");
        if (!TextUtils.equals(domainView.getRightDesc(), domain))
        {
            AppUtils2.restartApp(true);
        }
    }

    private void onLogDialogDismissed(DialogInterface dialog)
    {
        String level = Prefs.getString("log_level_key", "ERROR");
        // Unlike the domain handler, this updates the shown level before restarting.
        if (!TextUtils.equals(logView.getRightDesc(), level))
        {
            logView.setRightDesc(level);
            AppUtils2.restartApp(true);
        }
    }
}
