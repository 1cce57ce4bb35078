/*
 * Shared picker constants; ImagePicker reads PARAM_DATA as a String array of picked image paths.
 */
package com.ixbevia.appbase.picker;

public interface PickerParams {
    int MAX_COUNT = 9;

    String PARAM_DATA = "param_data";
    String PARAM_URL = "param_url";
    String PARAM_LOAD_JS = "param_load_js";

    int REQUEST_CODE_FIRST = 1010;
    int REQUEST_CODE_SECOND = 1011;
    int REQUEST_CODE_THIRD = 1012;
}
