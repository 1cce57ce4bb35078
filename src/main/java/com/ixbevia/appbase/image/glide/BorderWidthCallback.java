/*
 * Callback interface that receives a changed border width as a float.
 */
package com.ixbevia.appbase.image.glide;

public interface BorderWidthCallback {

    void onBorderWidthChanged(float borderWidth);
}
