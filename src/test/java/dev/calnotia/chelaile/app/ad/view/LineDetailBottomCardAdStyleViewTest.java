/*
 * Checks that the style-103 bottom card stops its arrow animation when the page it sits on is
 * replaced. A delayed main-looper task swaps the activity's content, which detaches the view, and
 * then reads the private translationAnimator field with reflection to see whether it is still
 * started.
 */
package dev.calnotia.chelaile.app.ad.view;

import static org.junit.Assert.assertFalse;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.FeedAdControllerTest;
import dev.calnotia.chelaile.app.core.MainApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineDetailBottomCardAdStyleViewTest {

    @Test
    public void arrowSwingStopsWhenThePageCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineDetailBottomCardAdStyleView view = new LineDetailBottomCardAdStyleView(activity);
        activity.setContentView(view);
        view.setAdStyle(new AdStyleModel(FeedAdControllerTest.ownAd("adStyle: 103, bottomAnimateBgColor: '#ff3366'"), new ColorDrawable(Color.BLUE)));
        // The page closes just as the endless arrow swing starts, a second after the ad shows.
        boolean[] swinging = new boolean[1];
        // Posting at 1000 ms and then idling the looper for one second runs this task at the
        // moment the swing is due to begin.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.setContentView(new FrameLayout(activity));
            // This is read right after detaching, so it reflects whether removing the view stopped
            // the animator.
            swinging[0] = ReflectionHelpers.<ObjectAnimator>getField(view, "translationAnimator").isStarted();
        }, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(swinging[0]);
    }
}
