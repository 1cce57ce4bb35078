/*
 * Stand-in for Umeng share's UMShareConfig.
 */
package com.umeng.socialize;

public class UMShareConfig {
}
