/*
 * Holds one image load: the url, a cache key derived from it, a soft reference to the target view,
 * and a sequence number. RequestQueue assigns the sequence. The priority queue orders requests
 * through compareTo, which defers to the comparator configured in SimpleImageLoader. Equality
 * rests on sequence and comparator only, not on the url.
 */
package com.ixbevia.appbase.image.request;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixbevia.appbase.image.display.SimpleImageLoader;
import com.ixbevia.appbase.image.compress.ImageKeys;
import com.ixbevia.appbase.image.order.RequestComparator;

import java.lang.ref.SoftReference;
import java.util.Objects;

public class ImageRequest implements Comparable {

    private int sequence;
    private String url;
    private String key;
    private SoftReference<ImageView> imageViewRef;
    /**
     * Read when the request is built, so the loader's config must already exist.
     */
    private RequestComparator comparator = SimpleImageLoader.getInstance().getConfig().getRequestComparator();

    @Override
    public int compareTo(Object obj) {
        return compareWith((ImageRequest) obj);
    }

    public ImageRequest(ImageView imageView, String url) {
        // Tags the view with its url, so a later request for the same view overwrites this tag.
        imageView.setTag(url);
        // A soft reference lets the view be collected under memory pressure, and getImageView then
        // returns null.
        this.imageViewRef = new SoftReference<>(imageView);
        this.url = url;
        this.key = ImageKeys.generateKey(this.url);
    }

    public ImageView getImageView() {
        return imageViewRef.get();
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageRequest request = (ImageRequest) o;
        if (sequence != request.sequence) return false;
        return Objects.equals(comparator, request.comparator);
    }

    public int compareWith(ImageRequest other) {
        // Arguments are swapped: with AscendingComparator, this at 5 and other at 3 gives 3 - 5 =
        // -2. That puts the higher sequence at the queue head first.
        return comparator.compare(other, this);
    }

}
