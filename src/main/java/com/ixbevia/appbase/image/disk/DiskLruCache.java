/*
 * Wraps Glide's DiskLruCache so callers can pass any string key: edit, get and remove each hash it
 * with ImageKeys.generateKey, so a URL with slashes and a query becomes a 32-character hex name.
 * Writes go through edit, newOutputStream, then commit or abort; reads go through get, then
 * newInputStream. The streams open the entry's files directly, so callers must close them.
 */
package com.ixbevia.appbase.image.disk;

import com.ixbevia.appbase.image.compress.ImageKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk LRU cache over Glide's DiskLruCache; any key (a URL too) is hashed to a file-safe one.
 */
public class DiskLruCache {

    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * Null when Glide refuses the edit, as when another edit of the same key is still open;
     * callers must check before writing.
     */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(ImageKeys.generateKey(key));
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        // Null when no committed entry exists for the hashed key.
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(ImageKeys.generateKey(key));
        return value == null ? null : new Snapshot(value);
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(ImageKeys.generateKey(key));
    }

    public static class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /**
         * Writes straight into the entry's pending file; get sees nothing until commit, and abort
         * discards it.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public InputStream newInputStream(int index) throws IOException {
            return new FileInputStream(value.getFile(index));
        }
    }
}
