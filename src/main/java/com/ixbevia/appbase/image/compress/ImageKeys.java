package com.ixbevia.appbase.image.compress;

import java.security.MessageDigest;

/**
 * File-safe names and cache keys for image URLs; fromUrl and getFileName give the same name.
 */
public class ImageKeys {

    public static String generateKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    public static String fromUrl(String url) {
        return getFileName(url);
    }

    /**
     * The key with the URL's image extension (".jpg" when it has none).
     */
    public static String getFileName(String urlOrPath) {
        String path = String.valueOf(urlOrPath);
        int query = path.indexOf('?');
        path = query < 0 ? path : path.substring(0, query);
        String ext = path.substring(path.lastIndexOf('/') + 1);
        int dot = ext.lastIndexOf('.');
        ext = dot < 0 ? "" : ext.substring(dot).toLowerCase();
        if (!ext.matches("\\.(jpg|jpeg|png|gif|webp|bmp|mp4)")) {
            ext = ".jpg";
        }
        return generateKey(urlOrPath) + ext;
    }
}
