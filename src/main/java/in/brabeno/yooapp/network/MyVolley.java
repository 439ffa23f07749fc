/*
 * Creates one RequestQueue and one ImageLoader on the first getInstance call, and maps Volley
 * error classes to user-facing text. getInstance is synchronized, so two threads making the first
 * call cannot build two queues. The constructor reads MyApplication.getAppContext(), so it must
 * not run before that context is attached.
 */
package in.brabeno.yooapp.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import in.brabeno.yooapp.infrastructure.MyApplication;

/**
 * The app's one request queue and image loader.
 */
public class MyVolley {

    private static MyVolley sInstance;
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private MyVolley() {
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // This LruCache does not override sizeOf, so it counts entries rather than bytes. At
            // most 20 bitmaps of any size are kept, and adding a 21st evicts the least recently
            // used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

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

    public static synchronized MyVolley getInstance() {
        if (sInstance == null) {
            sInstance = new MyVolley();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * The text shown to the user for a failed request.
     */
    public static String handleVolleyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "Connection timed out. Try again later";
        } else if (error instanceof NoConnectionError) {
            return "Unable to reach the server. Check your internet connection";
        } else if (error instanceof AuthFailureError) {
            return "Authentication failed";
        } else if (error instanceof ServerError) {
            return "Server error. Try again later";
        } else if (error instanceof ParseError) {
            return "Unable to read the server's reply";
        }
        // Any other error ends here, including a null error, because instanceof is false for null.
        return "Network error. Try again later";
    }
}
