package dev.calnotia.chelaile.app.module.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import dev.calnotia.chelaile.core.R;

/** A new avatar: the picked image goes to the system crop (request 10); its result says how it went. */
public final class UserAvatarHelper {
    private UserAvatarHelper() {
    }

    public static void uploadAvatar(Activity activity, String path) {
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.parse(path), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1);
        activity.startActivityForResult(crop, 10);
    }

    /** The message for a finished crop: the cropped image came back or not. */
    public static String parseCropResult(Activity activity, Intent data) {
        return activity.getString(data != null && data.getData() != null ? R.string.cll_avatar_updated : R.string.cll_choose_image_fail);
    }
}
