// Stand-in for Android's launcher on this machine, where Robolectric stands in for Android: it
// starts the web API stand-in, launches the manifest's MAIN/LAUNCHER activity, lets the splash
// hand over and prints what the home screen shows.
// Start: mvn -B -q test -Dtest=AppStart
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import server.VideoStatusServer;
import talritra.videostatus.R;
import talritra.videostatus.config.VideoStatusConfig;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        VideoStatusServer server = VideoStatusServer.start(URI.create(VideoStatusConfig.WEBURL).getPort(), Paths.get("stubs/server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // every device has one; the player's banner request reads it
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c01d4e5b687");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Started " + splash.getLocalClassName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println(splash.getLocalClassName() + (splash.isFinishing() ? " closed and opened " : " opened ") + next.getComponent().getShortClassName());
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            RecyclerView categories = home.findViewById(R.id.rv_category);
            RecyclerView videos = home.findViewById(R.id.rv_video);
            for (int i = 0; i < 500 && (videos.getAdapter() == null || categories.getAdapter() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println(home.getTitle() + ", categories:");
            print(categories);
            System.out.println("Videos:");
            print(videos);
        } finally {
            server.stop();
        }
    }

    /**
     * Binds each row of the list as the list would and prints its texts.
     */
    private static void print(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            StringBuilder row = new StringBuilder("  ");
            texts(holder.itemView, row);
            System.out.println(row);
        }
    }

    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
