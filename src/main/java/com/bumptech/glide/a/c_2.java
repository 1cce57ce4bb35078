/*
 * Type annotation kept only in class files, with one string oU that is "GlideApp" when left out.
 */
package com.bumptech.glide.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface c_2 {
  String oU() default "GlideApp";
}
