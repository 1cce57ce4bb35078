/*
 * Contract for passing activity results and permission answers to a picker, plus a file-selection
 * request answered with Uris.
 */
package com.ixbevia.appbase.picker;

import android.content.Intent;
import android.net.Uri;

public interface PickerResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void selectFiles(String title, boolean multiSelectEnabled, ResultCallback<Uri[]> resultCallback);
}
