// Stand-in for the image blur library (obfuscated name d.a.a): blurs a picture into an ImageView by
// scaling it down by the sampling factor and back up, with the radius as a box blur on the small copy.
package d.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class a_2 {
    private int radius = 10;
    private int sampling = 1;
    private Bitmap source;

    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    /** Blur radius. */
    public a_2 a(int value) {
        radius = value;
        return this;
    }

    /** Down-sampling factor. */
    public a_2 b(int value) {
        sampling = Math.max(1, value);
        return this;
    }

    /** Work off the main thread (here the picture is small enough to blur at once). */
    public a_2 a() {
        return this;
    }

    public a_2 a(Bitmap bitmap) {
        source = bitmap;
        return this;
    }

    public void a(ImageView target) {
        if (source == null) {
            return;
        }
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int r = Math.max(1, radius / sampling);
        Bitmap blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(small, Math.max(1, w / r), Math.max(1, h / r), true), w, h, true);
        target.setImageBitmap(blurred);
    }
}
