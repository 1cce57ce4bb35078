/*
 * Passes the corner radius and the choice of corners straight to lib_common's
 * RoundedCornersTransformation and adds no behaviour of its own.
 */
package com.ixbevia.appbase.image.glide;

import com.ixbevia.lib_common.glide.RoundedCornersTransformation;

/**
 * lib_common's rounded-corner transformation under appbase's name.
 */
public class RoundTransformation extends RoundedCornersTransformation {

    public RoundTransformation(float radius, CornerType cornerType) {
        super(radius, cornerType);
    }
}
