/*
 * Plain serializable record of an app's id, name, package name and version, with no logic.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = 3294063170147114227L;

	public String id;
	public String name;
	public String packageName;
	public String versionName;
	public int versionCode;
}
