/*
 * Runs the SMS-code login screen as the view side of LoginContract. initView attaches the
 * presenter with a new LoginModel. It then wires the code button to the captcha step and the code
 * input to code verification, both reading the trimmed phone number at the moment of use. A
 * one-tap token in the launch bundle starts a token login straight away. The presenter answers
 * through onMessage codes that re-enable the button, show or clear the code input, or close the
 * screen, and onDestroy passes the end of the screen on to it.
 */
package com.ixbevia.elephent.m_login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.route.RoutePaths;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.ui.mvp.m.Message;
import com.ixbevia.elephent.m_login.contract.LoginContract;
import com.ixbevia.elephent.m_login.model.LoginModel;
import com.ixbevia.elephent.m_login.presenter.LoginPresenter;
import com.ixbevia.elephent.m_login.utils.HighlightClickableSpan;
import com.ixbevia.elephent.m_login.widget.CodeInputView;

/**
 * 登录: phone number, captcha + SMS code request, six-digit code, agreement line. The view of LoginContract that owns
 * LoginPresenter and its LoginModel. (Java: Kotlin cannot see the AAR classes that an AppCompatActivity subclass
 * needs, since they sit in its own output directory; kapt makes this route beside the Kotlin ones of group login.)
 */
@Route(path = RoutePaths.LOGIN_ACTIVITY_PATH)
public class LoginActivity extends BaseActivity {
    /**
     * Created with the activity, but usable only after attachView in initView gives it this view
     * and its model.
     */
    private final LoginContract.Presenter presenter = new LoginPresenter();
    private EditText phoneView;
    private Button codeButton;
    private CodeInputView codeInput;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneView = findViewById(R.id.et_login_phone);
        codeButton = findViewById(R.id.btn_login_code);
        codeInput = findViewById(R.id.civ_login_code);
        // Attaching comes before the listeners and the token login below, so none of them reaches
        // a presenter without a view.
        presenter.attachView(this, new LoginModel());
        codeButton.setOnClickListener(v -> presenter.registerGeetest(phone()));
        codeInput.setOnCompleteListener(content -> presenter.verifyCode(content, phone()));
        showAgreement(findViewById(R.id.tv_login_agreement));
        // mBundle carries the launch extras; FlashLoginManager puts the token there only when a
        // stored session token exists.
        String flashToken = mBundle == null ? null : mBundle.getString(FlashLoginManager.FLASH_TOKEN);
        if (flashToken != null) {
            presenter.flashLogin(flashToken);
        }
    }

    private String phone() {
        return phoneView.getText().toString().trim();
    }

    private void showAgreement(TextView view) {
        // Names and URLs are paired by index: the service terms open page900Url and the privacy
        // text opens page901Url.
        String[] names = {getString(R.string.login_agreement_service), getString(R.string.login_agreement_privacy)};
        String[] urls = {AppConstants.ApiUrls.page900Url, AppConstants.ApiUrls.page901Url};
        String text = getString(R.string.login_agreement, names[0], names[1]);
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(this, R.color.color_cb4747);
        for (int i = 0; i < names.length; i++) {
            String url = urls[i];
            // Each link covers the first place its name appears in the formatted sentence.
            int start = text.indexOf(names[i]);
            // url is a per-iteration local, so each span's lambda keeps its own address.
            span.setSpan(new HighlightClickableSpan(color, v -> RouteLauncher.navigate(url)),
                    start, start + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onMessage(@NonNull Message message) {
        switch (message.what) {
            case 16: // captcha check failed: the code can be asked for again
                codeButton.setEnabled(true);
                break;
            case 17: // code sent
                codeButton.setEnabled(true);
                codeButton.setText(R.string.login_code_again);
                codeInput.setVisibility(View.VISIBLE);
                codeInput.getEditText(0).requestFocus();
                break;
            case 18: // logged in
                finish();
                break;
            case 19: // code or login refused
                codeInput.clearAllText();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
