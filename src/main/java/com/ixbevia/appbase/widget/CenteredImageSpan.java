/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of sitting it on the
 * baseline.
 */
package com.ixbevia.appbase.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 居中图片显示的ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable imageDrawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the ascent and descent lines, minus half the drawable's bounds bottom, minus
        // 2; e.g. y=100, ascent=-40, descent=10 and bounds bottom 20 give (110+60)/2-10-2=73.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - imageDrawable.getBounds().bottom / 2 - 2;//让文字、图片居中，图片底部多2px
        canvas.save();
        canvas.translate(x, transY);
        imageDrawable.draw(canvas);
        canvas.restore();
    }
}
