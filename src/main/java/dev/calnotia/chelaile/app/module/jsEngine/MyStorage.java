package dev.calnotia.chelaile.app.module.jsEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Key-value store of the script engine (LocalStorage of the scripts, the script cache): one file
 * per key under the app's files dir, in the folder of the given name.
 */
public class MyStorage {

    private final File dir;

    public MyStorage(android.content.Context context, String name) {
        this.dir = new File(context.getFilesDir(), name);
    }

    public String get(String key) {
        File f = new File(dir, key);
        if (!f.isFile()) {
            return null;
        }
        try {
            return Utils.readAndClose(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void set(String key, String value) {
        File f = new File(dir, key);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
