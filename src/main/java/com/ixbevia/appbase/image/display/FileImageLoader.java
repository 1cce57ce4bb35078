/*
 * Decodes images whose url points at a local file, subsampled to the size of the target ImageView.
 */
package com.ixbevia.appbase.image.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixbevia.appbase.image.compress.BitmapDecoder;
import com.ixbevia.appbase.image.compress.ImageViewSize;

import java.io.File;

public class FileImageLoader extends AbstractImageLoader {
    @Override
    public Bitmap decodeBitmap(final com.ixbevia.appbase.image.request.ImageRequest request) {
        final String path = Uri.parse(request.getUrl()).getPath();
        File file = new File(path);
        if (!file.exists()) return null;
        BitmapDecoder decoder = new BitmapDecoder() {
            @Override
            public Bitmap decodeWithOptions(BitmapFactory.Options options) {
                return BitmapFactory.decodeFile(path, options);
            }
        };
        return decoder.decodeSampled(ImageViewSize.getWidth(request.getImageView()), ImageViewSize.getHeight(request.getImageView()));
    }
}
