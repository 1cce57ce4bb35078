/*
 * Stand-in for Umeng share's Config: the mini-program version switches (nothing is sent).
 */
package com.umeng.socialize;

public class Config {
    public static void setMiniTest() {
    }

    public static void setMiniPreView() {
    }
}
