/*
 * Type annotation kept only in class files, with two string arrays, oZ and pa, each empty unless
 * set.
 */
package com.bumptech.glide.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@interface b_2 {

  String[] oZ() default {};

  String[] pa() default {};
}
