/*
 * Serializable record of a hot word: its display name, an integer jump type and URL, a sort
 * number, a channel, two long values validTime and inValidTime, and a showHot int. The class only
 * stores these values; sorting by sortNum, comparing the two times and interpreting jumpType are
 * left to callers.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

public class HotWord implements Serializable {
    private String wordName;
    private int jumpType;
    private String jumpUrl;
    private int sortNum;
    private int channel;
    /**
     * No relation between validTime and inValidTime is checked here, and either stays 0 when
     * unset.
     */
    private long validTime;
    private long inValidTime;
    private int showHot;

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getInValidTime() {
        return inValidTime;
    }

    public void setInValidTime(long inValidTime) {
        this.inValidTime = inValidTime;
    }

    public int getShowHot() {
        return showHot;
    }

    public void setShowHot(int showHot) {
        this.showHot = showHot;
    }
}
