/*
 * Gets a permission request's result; lists are null for notification requests.
 */
package com.ixbevia.appbase.utils;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
