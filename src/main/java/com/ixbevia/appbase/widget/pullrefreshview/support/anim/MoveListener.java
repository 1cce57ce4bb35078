/*
 * Callbacks for an offset animation: each value, normal end, or cancel.
 */
package com.ixbevia.appbase.widget.pullrefreshview.support.anim;

public interface MoveListener {
    void onUpdate(float value);

    void onFinish();

    void onCancel();
}
