/*
 * Orders requests by sequence, negative when left's sequence is smaller.
 */
package com.ixbevia.appbase.image.order;

import com.ixbevia.appbase.image.request.ImageRequest;

public class AscendingComparator implements RequestComparator {
    @Override
    public int compare(ImageRequest left, ImageRequest right) {
        return left.getSequence() - right.getSequence();
    }
}
