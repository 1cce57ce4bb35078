/*
 * Defines five int kind constants, 1 through 5, and a KindDef annotation kept only in source, so
 * the compiler discards it.
 */
package com.ixbevia.appbase.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KindConstants {
    public static final int kindFirst = 1;
    public static final int kindSecond = 2;
    public static final int kindThird = 3;
    public static final int kindFourth = 4;
    public static final int kindFifth = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface KindDef {

    }

}
