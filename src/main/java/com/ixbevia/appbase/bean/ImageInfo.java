/*
 * Describes one image: source and destination paths, name, dimensions, byte size, optional Base64
 * text and Bitmap, two request flags and an ImageOptions holder. Only name, width, height, size
 * and base64String are non-transient, so only they survive serialization. Gson writes base64String
 * under the key "source".
 */
package com.ixbevia.appbase.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ixbevia.appbase.image.config.ImageOptions;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class ImageInfo implements Serializable {

    protected String name;

    protected transient String srcPath;

    protected transient String destPath;

    protected int width;

    protected int height;

    protected long size;

    @SerializedName("source")
    protected String base64String;

    protected transient boolean needBase64;

    protected transient Bitmap bitmap;

    protected transient boolean needBitmap;

    protected transient ImageOptions options;


    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getDestPath() {
        // Treats null and empty alike, so with destPath unset the source path also serves as the
        // destination. For example, srcPath "/a/b.jpg" with destPath "" gives "/a/b.jpg".
        return TextUtils.isEmpty(destPath) ? srcPath : destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public String getName() {
        // Derives the name lazily from the last segment of srcPath and caches it: "/a/b.png"
        // yields "b.png", and a later setSrcPath does not change it. With both name and srcPath
        // empty, the stored value (null or "") is returned.
        if(TextUtils.isEmpty(name) && !TextUtils.isEmpty(srcPath)) {
            try {
                name = new File(srcPath).getName();
            }catch (Exception e) {
                // The fallback name is the literal IMG, then the current date and time down to
                // milliseconds, then ".jpg".
                String format =  "'IMG'_yyyyMMdd_HHmmssSSS";
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
                name = dateFormat.format(new Date());
                name += ".jpg";
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public boolean isNeedBase64() {
        return needBase64;
    }

    public void setNeedBase64(boolean needBase64) {
        this.needBase64 = needBase64;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isNeedBitmap() {
        return needBitmap;
    }

    public void setNeedBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
    }

    public ImageOptions getCompressOptions() {
        // Created on first use and kept, so callers may configure the returned object in place.
        // Being transient, it is null again after deserialization, and the next call creates a new
        // ImageOptions.
        if(options == null) {
            options = new ImageOptions();
        }
        return options;
    }

    public void setCompressOptions(ImageOptions options) {
        this.options = options;
    }
}
