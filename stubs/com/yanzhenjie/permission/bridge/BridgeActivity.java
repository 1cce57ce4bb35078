/*
 * Stand-in for AndPermission's BridgeActivity: an invisible screen that asks the system for
 * permissions (or opens a settings page) and tells the waiting request when the answer is back.
 */
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class BridgeActivity extends Activity {
    private static final String KEY_ID = "bridge_id";
    private static final String KEY_PERMISSIONS = "bridge_permissions";
    private static final String KEY_INTENT = "bridge_intent";
    private static final SparseArray<Runnable> WAITING = new SparseArray<>();
    private static int nextId;

    public static void requestPermissions(Context context, String[] permissions, Runnable onAnswer) {
        start(context, onAnswer, new Intent().putExtra(KEY_PERMISSIONS, permissions));
    }

    public static void startForResult(Context context, Intent target, Runnable onAnswer) {
        start(context, onAnswer, new Intent().putExtra(KEY_INTENT, target));
    }

    private static synchronized void start(Context context, Runnable onAnswer, Intent intent) {
        int id = ++nextId;
        WAITING.put(id, onAnswer);
        intent.setClass(context, BridgeActivity.class).putExtra(KEY_ID, id);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions != null) {
            requestPermissions(permissions, 1);
        } else {
            startActivityForResult((Intent) getIntent().getParcelableExtra(KEY_INTENT), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        answer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer();
    }

    private void answer() {
        int id = getIntent().getIntExtra(KEY_ID, 0);
        Runnable onAnswer;
        synchronized (BridgeActivity.class) {
            onAnswer = WAITING.get(id);
            WAITING.remove(id);
        }
        finish();
        if (onAnswer != null) onAnswer.run();
    }
}
