package com.ixbevia.appbase.ui.mvp.m;

import com.ixbevia.lib_common.ui.mvp.model.Model;

/**
 * lib_common's Model (onDestroy) under appbase's name.
 */
public interface BaseModel extends Model {
}
