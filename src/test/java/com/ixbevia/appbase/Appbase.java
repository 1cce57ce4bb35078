package com.ixbevia.appbase;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** The app's start for appbase (context holders, ARouter with its routes) is TestApp's, the application of every test. */
public final class Appbase {
  public static Application init() {
    return RuntimeEnvironment.getApplication();
  }
}
