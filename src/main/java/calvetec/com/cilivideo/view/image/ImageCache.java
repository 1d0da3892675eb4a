/*
 * An in-memory bitmap cache for Volley's ImageLoader, keyed by URL, that evicts the least recently
 * used bitmaps once the byte limit is reached.
 */
package calvetec.com.cilivideo.view.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，按图片字节数限制在可用内存的八分之一
 */
public class ImageCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public ImageCache() {
        // The limit is in bytes: a 256 MB heap allows about 32 MB of bitmaps.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // sizeOf has to use the same unit as maxSize; without this override LruCache would
                // count entries instead of bytes.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
