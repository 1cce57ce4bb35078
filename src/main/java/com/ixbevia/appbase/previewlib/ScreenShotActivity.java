/*
 * A transparent activity with no dim asks for screen-capture permission as soon as it is created.
 * When permission is granted, it passes the result to ScreenShotter and returns the saved
 * screenshot's path to its caller. On a grant the result is RESULT_OK with a "shotFilePath" extra,
 * set only once the shot listener fires. A denial or any other outcome finishes with
 * RESULT_CANCELED and an "extraMsg" text. Below Lollipop no request is made, so the activity stays
 * open without setting a result.
 */
package com.ixbevia.appbase.previewlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.ixbevia.appbase.utils.ScreenShotter;

public class ScreenShotActivity extends Activity {

    /**
     * onActivityResult matches this code to recognise the answer to its own capture request.
     */
    public static final int SCREEN_CAPTURE_REQUEST_CODE = 10101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the zero dim amount below, this keeps the activity from covering or
        // darkening the screen beneath it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.0f);

        this.requestScreenCapture();
    }

    public void requestScreenCapture() {
        // MediaProjectionManager exists only from Lollipop on, so older devices skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST_CODE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Intent createScreenCaptureIntent() {
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Starting this intent shows the system consent prompt, and the user's answer comes back
        // through onActivityResult.
        return projectionManager.createScreenCaptureIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {
            // ScreenShotter receives both the result code and this data intent, so a grant without
            // data is treated like a refusal.
            if (resultCode == Activity.RESULT_OK && data != null) {

                ScreenShotter.OnShotListener onShotListener = new ScreenShotter.OnShotListener() {
                    @Override
                    public void onFinish(String shotFilePath) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("shotFilePath", shotFilePath);
                        setResult(RESULT_OK, returnIntent);
                        // The activity finishes only inside the callback, so it stays alive until
                        // ScreenShotter reports the file path.
                        finish();
                    }
                };
                new ScreenShotter(this, resultCode, data).startScreenShot(onShotListener);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Intent returnIntent = new Intent();

                returnIntent.putExtra("extraMsg", "取消授权");
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            } else {
                Intent returnIntent = new Intent();

                returnIntent.putExtra("extraMsg", "取消授权");
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
    }
}
