/*
 * Loads http and https images in two steps. It first downloads the response body into a file named
 * by the request key under the app's external pictures directory. It then decodes that file,
 * subsampled to the size of the target ImageView. SimpleImageLoader.getCacheFile builds the same
 * path, so callers can find the downloaded file there.
 */
package com.ixbevia.appbase.image.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixbevia.appbase.image.compress.BitmapDecoder;
import com.ixbevia.appbase.image.compress.ImageStorage;
import com.ixbevia.appbase.image.compress.ImageViewSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkImageLoader extends AbstractImageLoader {

    @Override
    public Bitmap decodeBitmap(final com.ixbevia.appbase.image.request.ImageRequest request) {
        File file = getPictureFile(request.getKey());//获取本地图片
        // Blocks the calling worker thread until the whole body is written or the copy fails.
        downloadToFile(request.getUrl(), file);
        BitmapDecoder decoder = new BitmapDecoder() {
            @Override
            public Bitmap decodeWithOptions(BitmapFactory.Options options) {
                // Rebuilt from the key on each call; it resolves to the same path written above.
                File pictureFile = getPictureFile(request.getKey());
                return BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options);
            }
        };
        return decoder.decodeSampled(ImageViewSize.getWidth(request.getImageView()), ImageViewSize.getHeight(request.getImageView()));
    }

    /**
     * Streams the response in 1 KB chunks into the file, replacing its contents. It returns true
     * only when the whole body was copied and false on any IOException. The finally block
     * disconnects and closes both streams whenever they were opened.
     */
    public boolean downloadToFile(String url, File file) {
        URL uUrl = null;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            uUrl = new URL(url);
            conn = (HttpURLConnection) uUrl.openConnection();
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
            }
        }
    }

    private File getPictureFile(String pictureName) {
        File rootFile = new File(ImageStorage.getExternalFilesPath(Environment.DIRECTORY_PICTURES));
        if (!rootFile.exists()) {
            // mkdir creates only the last directory level, so the parent of the pictures path must
            // already exist.
            rootFile.mkdir();
        }
        return new File(rootFile, pictureName);
    }
}
