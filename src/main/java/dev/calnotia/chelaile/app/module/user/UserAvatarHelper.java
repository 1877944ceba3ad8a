/*
 * Reads the image at a URI fully into memory, Base64-encodes it without line breaks, and posts it
 * as the "photo" form field in the request body of the session's account update. Toasts report a
 * failed read, the server's success or its error message. parseCropResult only picks a message
 * from a crop's result intent and uploads nothing.
 */
package dev.calnotia.chelaile.app.module.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.user.api.Account;

/** A new avatar: the picked image goes to the server, which makes it the signed-in account's avatar. */
public final class UserAvatarHelper {
    private UserAvatarHelper() {
    }

    /**
     * path must be a URI string that the content resolver can open; if it can't be read, the
     * method shows the choose-image failure toast and sends no request.
     */
    public static void uploadAvatar(final Activity activity, String path) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(path))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, so copying stops on any count that is not
            // positive; a 20,000-byte image is read as 8192, 8192 and then 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                image.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toaster.show(activity, activity.getString(R.string.cll_choose_image_fail));
            return;
        }
        // NO_WRAP keeps the Base64 text on one line so it fits in a single query-string value; the
        // image travels in the body, and the URL params stay empty.
        String body = new OptionalParam().put("photo", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP)).toQueryString();
        UserSession.update(activity, "/wow/user!uploadPhoto.action", new OptionalParam(), body, new JsonCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                Toaster.show(activity, activity.getString(R.string.cll_avatar_updated));
            }

            @Override
            public void onFailure(RequestError error) {
                Toaster.show(activity, error.message);
            }
        });
    }

    /** The message for a finished crop: the cropped image came back or not. */
    public static String parseCropResult(Activity activity, Intent data) {
        return activity.getString(data != null && data.getData() != null ? R.string.cll_avatar_updated : R.string.cll_choose_image_fail);
    }
}
