/*
 * Stand-in for Umeng share's WXCallbackActivity, the screen WeChat calls back after a share or
 * sign-in: without the share service there is nothing to hand on, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
