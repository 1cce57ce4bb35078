package com.ixbevia.appbase.image.order;

import com.ixbevia.appbase.image.request.ImageRequest;

/**
 * Orders requests by sequence. ImageRequest passes the other request first and itself second.
 */
public interface RequestComparator {

    /**
     * 比较两个请求在队列中的先后顺序
     *
     * @param left 参与比较的一个请求
     * @param right 参与比较的另一个请求
     * @return int
     */
    public int compare(ImageRequest left, ImageRequest right);

}
