/*
 * Serializable pair of an int content value and a jump URL; it only stores them, holding 0 and
 * null when unset.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

public class JumpContent implements Serializable {
    private int content;
    private String jumpUrl;

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
