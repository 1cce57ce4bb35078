/*
 * Opens a camera QR scanner screen once camera permission is granted, and reports the outcome
 * through a callback held in a static field. start stores the callback, asks for the permission
 * and launches the activity with an optional ScanInfo. init wires the views, and the ZXingView
 * delegate methods then deliver either a decoded string through onResult or a cancel code. The
 * camera and spotting start in onStart and stop in onStop, which also turns the flashlight off;
 * onDestroy releases the scanner view.
 */
package com.ixbevia.lib_scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixbevia.lib_common.util.StatusBarUtils;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.glide.ImageLoader;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.permission.PermissionHelper;

public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private ConstraintLayout mConstraintLayout;
    private ImageView mIvBack;
    private ImageView mIvLightControl;
    private ZXingView mZxingView;
    private ImageView mIvCourse;

    private boolean mLightOn;

    /**
     * Static so the activity instance, which the system builds from an Intent, can reach the
     * callback given to start; each start call replaces the previous one.
     */
    private static ScanCallback resultCallback;
    private ScanInfo mScanInfo;

    public interface ScanCallback {
        void onResult(String result);

        default void onJump(String url) {

        }

        void cancel(int code);
    }

    /**
     * The callback is stored before the permission request, so it is already in place for both the
     * denied branch and the launched activity.
     */
    public static void start(Activity activity, ScanInfo scanInfo, @NonNull ScanCallback callback) {
        ScanActivity.resultCallback = callback;
        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, ScanActivity.class);
                // A null scanInfo launches without extras, and init then reads null for the data
                // extra.
                if (scanInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", scanInfo);
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity, "无拍照权限", Toast.LENGTH_SHORT).show();
                // 1001 reports that camera permission was denied; in that case no activity is
                // started.
                resultCallback.cancel(1001);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_scan_activity_scan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mScanInfo = (ScanInfo) getIntent().getSerializableExtra("data");
        mConstraintLayout = findViewById(R.id.scan_parent);
        mConstraintLayout.setPadding(0, StatusBarUtils.getInstance().getStatusBarHeight(), 0, 0);
        mIvBack = findViewById(R.id.scan_iv_back);
        mZxingView = findViewById(R.id.scan_zxv);
        mZxingView.setDelegate(this);
        mIvLightControl = findViewById(R.id.scan_iv_light_control);
        mIvCourse = findViewById(R.id.scan_iv_course);

        mIvBack.setOnClickListener(this);
        mIvLightControl.setOnClickListener(this);

        mZxingView.getScanBoxView().setTopOffset(ResourceUtils.dip2px(40.0F));
        // The course image gets this click listener only when an image URL is supplied, so onJump
        // can only fire for a ScanInfo whose image URL is not empty.
        if (mScanInfo != null && !TextUtils.isEmpty(mScanInfo.getImgUrl())) {
            ImageLoader.getInstance().loadPlaceholder(this, mScanInfo.getImgUrl(), mIvCourse);
            mIvCourse.setOnClickListener(this);
        }
    }

    /**
     * 控制闪光灯
     */
    private void setLightOn(boolean on) {
        if (on) {
            mZxingView.openFlashlight();
            mIvLightControl.setBackgroundResource(R.drawable.close_light);
        } else {
            mZxingView.closeFlashlight();
            mIvLightControl.setBackgroundResource(R.drawable.open_light);
        }
        // mLightOn holds the toggle state, because onClick flips this flag rather than asking the
        // camera.
        mLightOn = on;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // 1003 is the scan-failed state; the scanner closes as nothing can be scanned.
        resultCallback.cancel(1003);
        finish();
    }

    /**
     * 扫描结果的返回
     *
     * @param result 结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // The callback runs before finish, so the receiver gets the result while this screen is
        // still on top.
        resultCallback.onResult(result);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isOpen) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so returning from the background restarts the preview
        // and scanning.
        mZxingView.startCamera();
        mZxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZxingView.stopCamera();
        // Turning the light off here also resets the icon and mLightOn, so a restarted screen
        // begins with the light off.
        setLightOn(false);
        super.onStop();
    }

    /**
     * 封装了View的点击事件.仅限点击事件
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.scan_iv_back) {
            // Goes through onBackPressed so the back arrow reports cancel 1002, the same as the
            // system back key.
            onBackPressed();
        } else if (vId == R.id.scan_iv_light_control) {
            setLightOn(!mLightOn);
        } else if (vId == R.id.scan_iv_course) {
            resultCallback.onJump(mScanInfo.getJumpUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // 1002: the user left without scanning.
        resultCallback.cancel(1002);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mZxingView != null) {
            mZxingView.closeFlashlight();
            mZxingView.onDestroy();
        }
        super.onDestroy();
    }
}
