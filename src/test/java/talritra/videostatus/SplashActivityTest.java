/*
 * Verifies that the launcher opens the splash screen, which waits three seconds of main-looper
 * time before opening the video list and finishing itself.
 */
package talritra.videostatus;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import talritra.videostatus.activity.SplashActivity;
import talritra.videostatus.activity.VideoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestSupport {

    @Test
    public void launcherOpensTheVideoListAfterThreeSecondsAndCloses() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        // Right after setup nothing has been started; only idling the main looper for 3 s, below,
        // moves it on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advances the paused main looper's clock by three seconds, which runs the delayed switch
        // to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(VideoListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
