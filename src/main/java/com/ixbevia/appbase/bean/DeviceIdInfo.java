/*
 * Carries an SDK version number, a support flag and an oaid string as one serializable value. It
 * has no logic, and this class does not tie the flag and the string together.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

/**
 * 设备ID信息bean
 */
public class DeviceIdInfo implements Serializable {
    private int sdkVersion;

    private boolean support;

    private String oaid;

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
