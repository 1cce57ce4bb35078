/*
 * Empty marker class whose b_2 annotation records one module class name in oZ.
 */
package com.bumptech.glide.a.a;

@b_2(oZ = "com.bumptech.glide.integration.webp.WebpGlideLibraryModule")
public class a_2 {
}
