package dev.calnotia.androidkit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.func.SplashActivity;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** The device id, made once the storage permission is granted, as the app's first start registers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DeviceIdsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void withTheStoragePermissionThePushIdIsRegisteredUnderTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app was made with an earlier test's privacy answer, so its start-up work (which registers the push id,
        // without the permission yet) runs in the background: it ends before this test's first start begins.
        ExecutorService startWork = ReflectionHelpers.getField(app, "executor");
        if (startWork != null) {
            startWork.shutdown();
            assertTrue(startWork.awaitTermination(10, TimeUnit.SECONDS));
        }
        AppPreferences.instance = null; // a first start: no earlier test's privacy answer or uploaded push id
        // Android grants only a permission the manifest declares.
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> AppPreferences.getInstance(splash).isGetuiCidUploaded());
        JsonElement udid = server.server().data("pushCids").getAsJsonObject().entrySet().iterator().next()
                .getValue().getAsJsonObject().get("udid");
        assertFalse(udid.isJsonNull() || udid.getAsString().isEmpty());
    }
}
