/*
 * Reads and writes the clipboard through the context that ContextUtils holds, so ContextUtils must
 * be set up first.
 */
package com.ixbevia.appbase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.ixbevia.appbase.R;

/**
 * The system clipboard's text.
 */
public class ClipboardUtils {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) ContextUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The text of the clipboard's first item, or null when it holds none.
     */
    public static CharSequence getText() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns an item holding a URI or an intent into text, so the result may
        // be a URI string rather than text someone copied.
        return clip.getItemAt(0).coerceToText(ContextUtils.getContext());
    }

    public static void copyTextWithToast(String text, boolean showToast) {
        // Replaces the whole clip; "text" is only the clip's label.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
        if (showToast) {
            ToastUtils.show(R.string.appbase_copied);
        }
    }
}
