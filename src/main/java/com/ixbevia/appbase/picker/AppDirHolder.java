/*
 * Eagerly created singleton holding a mutable app directory path string, which defaults to the
 * file separator followed by a fixed folder name; any caller can replace it through setAppDir.
 */
package com.ixbevia.appbase.picker;

import androidx.annotation.NonNull;

import java.io.File;

public class AppDirHolder {

    private static AppDirHolder instance=new AppDirHolder();
    private String appDir;

    private AppDirHolder(){
        appDir = File.separator + "zuzuche";
    }

    public static AppDirHolder getInstance(){
        return instance;
    }

    @NonNull
    public String getAppDir() {
        return appDir;
    }

    public void setAppDir(@NonNull String appDir) {
        this.appDir = appDir;
    }
}
