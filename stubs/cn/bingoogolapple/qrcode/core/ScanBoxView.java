/*
 * Stand-in for BGA QRCode's ScanBoxView: the scan frame's place above the camera preview.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private int topOffset;

    public ScanBoxView(Context context) {
        super(context);
    }

    /** Distance in px from the top of the view to the scan frame. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }
}
