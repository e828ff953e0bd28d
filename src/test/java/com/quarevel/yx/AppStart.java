/*
 * Robolectric tests of the app's start, drawn with native graphics on a 360x720dp xhdpi screen.
 * The first test launches the splash screen and waits for the server to log a carousel request. It
 * then checks the agreement panel, accepts the agreement, and follows to MainActivity until the
 * home list is filled, saving a screenshot at each stage. The second test stores the agreement as
 * accepted and checks that the splash countdown starts MainActivity, unless the splash is closed
 * first. screenshot lets pending work settle, then draws the window to a PNG.
 */
package com.quarevel.yx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.SplashActivity;
import com.quarevel.yx.utils.Preference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a device would run it: the launcher activity (SplashActivity) against the
 * backend stand-in, the agreement accepted, MainActivity on its home tab with the server's content.
 * Writes a PNG of each screen to the folder named by the system property "screenshots"
 * (target/screenshots by default).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void splashThenMainWithTheHomeFeed() throws IOException {
        Activity splash = launch(SplashActivity.class);
        View agreement = splash.findViewById(R.id.ll_xy);
        waitFor("splash banner", () -> server.log().stream().anyMatch(l -> l.contains("carousel")));
        // This moves the main looper's clock 4 s forward so that work delayed within that time
        // runs before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screenshot(splash, "1-splash");
        assertEquals(View.VISIBLE, agreement.getVisibility());

        ((CheckBox) splash.findViewById(R.id.checkbox_xy)).setChecked(true);
        splash.findViewById(R.id.bt_go).performClick();
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // More than one item is taken as the feed having been filled from the server.
        waitFor("home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        screenshot(main, "2-main-home");
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void laterStartsCountDownToMainUnlessTheSplashIsLeft() {
        // commit writes at once, so SplashActivity reads the accepted agreement when it starts.
        context().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("xy_key", true).commit();
        Activity splash = countingDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time are enough for the countdown to have started MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Activity left = countingDown();
        // Destroying the splash before the countdown ends must stop it, so nothing is started
        // afterwards.
        close(left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    /** A splash screen once its skip countdown shows (the agreement was accepted before). */
    private Activity countingDown() {
        Activity splash = launch(SplashActivity.class);
        View skip = splash.findViewById(R.id.tv_time);
        waitFor("countdown", () -> {
            // Each poll moves the looper clock 100 ms; the idle() in waitFor only runs tasks that
            // are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return skip.getVisibility() == View.VISIBLE;
        });
        return splash;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // The test waits 1.5 s of real time, moving the looper 50 ms per pass, so results posted
        // from other threads reach the views.
        long settle = System.currentTimeMillis() + 1500; // pictures arrive from Glide's threads
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        View root = activity.getWindow().getDecorView();
        // 720x1440 px is the configured 360x720dp at xhdpi, where 1dp is 2 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1440);
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots", "target/screenshots"));
        // The return value is ignored because a folder that already exists is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
