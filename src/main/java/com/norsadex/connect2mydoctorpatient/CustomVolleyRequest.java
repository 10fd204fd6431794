package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app and the image loader on top of it, with the last
 * images kept in memory.
 */
public class CustomVolleyRequest {

    private static final int CACHE_SIZE = 20;

    private static CustomVolleyRequest customVolleyRequest;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Cancels the image request that an earlier bind left in the view's tag, so a recycled list
     * row cannot receive the image of the row it showed before.
     */
    public static void cancelEarlierImage(View view) {
        if (view.getTag() != null) {
            ((ImageLoader.ImageContainer) view.getTag()).cancelRequest();
        }
    }
}
