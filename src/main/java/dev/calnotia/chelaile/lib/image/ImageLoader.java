/*
 * Loads images and files through Glide behind a process-wide instance. loadDrawable downloads a
 * URL to a cached file, decodes it on a TaskExecutor thread into an animated GIF or a bitmap
 * drawable, and posts the result or failure to the main thread through a shared Handler.
 * loadDrawables and loadDrawableMap start one loadDrawable per URL and report once, when every
 * request has finished. loadImage and downloadFile hand Glide's own drawable or file straight to
 * their callbacks.
 */
package dev.calnotia.chelaile.lib.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.TaskExecutor;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载
 */
public final class ImageLoader {

    private Context context;
    private static ImageLoader instance;
    /**
     * Main-thread Handler that carries every loadDrawable result back. It is created only in
     * getInstance, so an instance built with the public constructor needs getInstance to have run
     * first.
     */
    private static Handler mainHandler;

    public static ImageLoader getInstance(Context context) {
        if (instance == null){
            // Keeps the application context rather than the context passed in.
            instance = new ImageLoader(context.getApplicationContext());
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadDrawable(final String url, final ImageLoadCallback callback) {
        // The target is sized to the screen, and Glide hands the downloaded source File to
        // onResourceReady, not a decoded image.
        final SizedImageTarget target = new SizedImageTarget(context, DimenUtils.getScreenWidth(context), DimenUtils.getScreenHeight(context)) {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                handleFile((File) resource, glideAnimation);
            }

            public void handleFile(final File file, GlideAnimation<? super File> glideAnimation) {
                // Decoding runs on TaskExecutor instead of the thread that delivered the file.
                TaskExecutor.getInstance().execute(() -> {decodeAndDeliver(file,callback,url);});
            }

            private void decodeAndDeliver(File file, ImageLoadCallback callback, String url) {
                try {
                    String path = file.getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the header to fill outMimeType without allocating
                    // pixels, so the format is known before the full decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // A GIF becomes an animated GifDrawable read from the file; any other type is
                    // decoded as a single bitmap.
                    Drawable drawable = "image/gif".equals(options.outMimeType)
                            ? new GifDrawable(file)
                            : new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmap(context.getApplicationContext(), path));
                    mainHandler.post(() -> deliverSuccess(callback, url, drawable));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(() -> notifyFailure(callback, url));
                }
            }

            private static void deliverSuccess(ImageLoadCallback callback, String url, Drawable drawable) {
                if (callback != null) {
                    callback.onSuccess(url, drawable);
                }
            }

            private static void notifyFailure(ImageLoadCallback callback, String url) {

                if (callback != null) {
                    callback.onFailure(url);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Download failures are posted too, so every loadDrawable callback runs on the
                // main thread.
                mainHandler.post(() -> reportFailure(callback, url));
            }

            private static void reportFailure(ImageLoadCallback callback, String url) {
                if (callback != null) {
                    callback.onFailure(url);
                }
            }
        };
        // Uses the application context so the request is not tied to an Activity lifecycle.
        Glide.with(context.getApplicationContext()).load(url).downloadOnly(target);
    }


    public void loadImage(String url, final GlideDrawableCallback callback) {
        Glide.with(context).using(new StreamLoader()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                onDrawableReady((GlideDrawable) resource, glideAnimation);
            }

            public void onDrawableReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (callback != null) {
                    callback.onSuccess(url, resource);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailure(url);
                }
            }
        });
    }

    public void downloadFile(final String url, final FileCallback callback) {
        // Delivers the cached source File as Glide provides it; this callback is not routed
        // through mainHandler.
        Glide.with(context).load(url).downloadOnly(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                onFileReady((File) resource, glideAnimation);
            }

            public void onFileReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                if (callback != null) {
                    callback.onSuccess(url, resource);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailure(url);
                }
            }
        });
    }


    /**
     * Receives drawables in the order of the URL list passed to loadDrawables.
     */
    public interface DrawablesCallback {
        void onSuccess(Drawable... drawable);

        void onFailure();
    }

    /**
     * Receives drawables keyed by URL, as loadDrawableMap builds them.
     */
    public interface MapCallback {
        void onSuccess(Map<String, Drawable> drawableMap);

        void onFailure();
    }

    public void loadDrawables(final List<String> urlList, final DrawablesCallback callback) {
        // With a null list or callback nothing is loaded. An empty list starts no requests, so the
        // callback is never invoked.
        if (urlList == null || callback == null) {
            return;
        }
        // Keying the TreeMap by list index makes values() come out in list order, whatever order
        // downloads finish in. If URL 2 finishes before URL 0, the array is still ordered 0, 1, 2.
        final Map<Integer, Drawable> drawableMap = Collections.synchronizedMap(new TreeMap<Integer, Drawable>());
        // One-element array so the anonymous callbacks can increment the count. All updates run on
        // the main thread, because loadDrawable posts every callback there.
        final int[] failureNum = new int[1];
        for (int i = 0; i < urlList.size(); i++) {
            final int index = i;
            loadDrawable(urlList.get(i), new ImageLoadCallback() {
                @Override
                public void onSuccess(String tag, Drawable drawable) {
                    drawableMap.put(index, drawable);
                    // Completion check. With 3 URLs, 2 successes and 1 failure, the third result
                    // makes 2 + 1 == 3, and the caller gets one onFailure.
                    if (drawableMap.size() + failureNum[0] == urlList.size()) {
                        if (drawableMap.size() == urlList.size()) {
                            callback.onSuccess(drawableMap.values().toArray(new Drawable[0]));
                        } else {
                            callback.onFailure();
                        }

                    }
                }

                @Override
                public void onFailure(String tag) {
                    failureNum[0]++;
                    if (drawableMap.size() + failureNum[0] == urlList.size()) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    public void loadDrawableMap(final List<String> urlList, final MapCallback callback) {
        if (urlList == null || callback == null) {
            return;
        }
        final Map<String, Drawable> drawableMap = Collections.synchronizedMap(new TreeMap<String, Drawable>());
        final int[] failureNum = new int[1];
        // A separate success count is used instead of the map size because duplicate URLs share
        // one map key. With the list [a, a], two successes give successNum 2 while the map holds
        // one entry.
        final int[] successNum = new int[1];
        for (int i = 0; i < urlList.size(); i++) {
            loadDrawable(urlList.get(i), new ImageLoadCallback() {
                @Override
                public void onSuccess(String tag, Drawable drawable) {
                    // Keyed by URL, so the map iterates in URL string order, not list order.
                    drawableMap.put(tag, drawable);
                    successNum[0]++;
                    if (successNum[0] + failureNum[0] == urlList.size()) {
                        if (successNum[0] == urlList.size()) {
                            callback.onSuccess(drawableMap);
                        } else {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(String tag) {
                    failureNum[0]++;
                    if (successNum[0] + failureNum[0] == urlList.size()) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

}
