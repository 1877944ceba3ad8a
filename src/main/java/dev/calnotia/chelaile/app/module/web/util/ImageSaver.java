package dev.calnotia.chelaile.app.module.web.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves an image under the app's files so a web page can later read it by its key. */
public final class ImageSaver {
    private ImageSaver() {
    }

    public static File getFile(Context context, String key) {
        return new File(new File(context.getFilesDir(), "images"), key + ".png");
    }

    public static boolean save(Context context, String key, Bitmap bitmap) {
        File file = getFile(context, key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
