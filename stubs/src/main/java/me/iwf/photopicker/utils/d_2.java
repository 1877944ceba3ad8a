package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PhotoPicker's (obfuscated) picker helper: a(Activity, int) opens the system image
 * picker for a result; a(Intent) reads the picked image paths from that result.
 */
public final class d_2 {
    private d_2() {
    }

    public static void a(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static List<String> a(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data.getData() != null) {
            paths.add(data.getData().toString());
        }
        return paths;
    }
}
