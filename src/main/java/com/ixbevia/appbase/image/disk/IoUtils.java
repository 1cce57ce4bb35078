/*
 * Closes a Closeable on cleanup paths, doing nothing on null and swallowing any exception that
 * close throws.
 */
package com.ixbevia.appbase.image.disk;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
