package com.ixbevia.appbase.image.order;

import com.ixbevia.appbase.image.request.ImageRequest;

public class DescendingComparator implements RequestComparator {
    @Override
    public int compare(ImageRequest left, ImageRequest right) {
        // Positive when right has the larger sequence. For example, left 3 and right 5 give 2.
        return right.getSequence() - left.getSequence();
    }
}
