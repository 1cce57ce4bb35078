package com.ixbevia.appbase.image.order;

import com.ixbevia.appbase.image.request.ImageRequest;

public class DescendingComparator implements RequestComparator {
    @Override
    public int compare(ImageRequest lef, ImageRequest rig) {
        // Positive when rig has the larger sequence. For example, lef 3 and rig 5 give 2.
        return rig.getSequence() - lef.getSequence();
    }
}
