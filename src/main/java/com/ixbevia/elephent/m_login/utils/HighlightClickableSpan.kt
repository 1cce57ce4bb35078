/*
 * Makes a range of text clickable, passing each tap to the given listener and drawing the range in
 * the given color without an underline.
 */
package com.ixbevia.elephent.m_login.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class HighlightClickableSpan(
    var mColor: Int,
    var mClickListener: View.OnClickListener
) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        mClickListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        //设置字体颜色
        ds.color = mColor
        //去除连接下划线
        ds.isUnderlineText = false
    }
}
