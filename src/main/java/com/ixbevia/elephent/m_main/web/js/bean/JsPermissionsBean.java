/*
 * Holds one permission name and a list of permission names.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;
import java.util.List;

public class JsPermissionsBean implements Serializable {
    public String permission;
    public List<String> permissions;
}
