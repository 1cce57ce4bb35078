/*
 * Method annotation kept only in class files: an int oV (default 0), a string oW (default empty),
 * two boolean flags defaulting to false, and int constants 0, 1 and 2.
 */
package com.bumptech.glide.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface d_2 {
  int Oo = 0;
  int Op = 1;
  int Oq = 2;

  int oV() default 0;

  String oW() default "";

  boolean oX() default false;

  boolean oY() default false;
}
