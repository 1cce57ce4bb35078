/*
 * Holds a list of app names, which stays null until assigned.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;
import java.util.List;

public class JsDeviceBean implements Serializable {
    public List<String> appNames;
}
