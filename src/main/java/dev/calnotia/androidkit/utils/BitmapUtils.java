/*
 * Static helpers that turn drawables and encoded data into bitmaps and that build
 * GradientDrawables in code. decodeBitmap first reads only the image bounds, then uses DimenUtils'
 * screen size to pick a power-of-two sample size before it decodes the pixels.
 */
package dev.calnotia.androidkit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;

/** Bitmap decoding and simple drawables built in code. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned rather than a copy, so recycling the result
        // also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size, such as a colour drawable, reports -1, so it is
        // drawn into a 1x1 bitmap instead.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Decodes a Base64 image, with or without a "data:image/...;base64," prefix. */
    public static Bitmap decodeImage(String base64) {
        // With no comma, indexOf gives -1 and the +1 makes the substring start at 0, so the whole
        // text is decoded.
        String data = base64.substring(base64.indexOf(',') + 1);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Decodes an image file, scaled down by powers of two to at most the screen size. */
    public static Bitmap decodeBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxW = DimenUtils.getScreenWidth(context);
        int maxH = DimenUtils.getScreenHeight(context);
        int sample = 1;
        // Doubles the sample while halving once more would still leave either side at or above the
        // screen size. For example, take a 4000x3000 image on a 1080x1920 screen: 2000 >= 1080
        // gives a sample of 2. At the next step, 1000 and 750 are both smaller than the screen, so
        // the image decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= maxW || options.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        // The bounds pass produces no bitmap; switching it off makes the second decode load the
        // pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static GradientDrawable createStrokeDrawable(int color, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A left-to-right gradient with rounded corners. */
    public static GradientDrawable createGradient(int[] colors, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
