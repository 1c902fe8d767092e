/*
 * Runs a full start from SplashActivity into HomeMainActivity and saves a picture of the home tab
 * once its projects have loaded. The home activity is built from the intent the splash started and
 * made visible, so its window is laid out. The test then gives queued work time to finish and
 * renders the decor view into a bitmap written as PNG.
 */
package com.bm.meiya;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as a user would, against the stand-in server, and saves the home tab as target/home.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        AdapterView<?> projects = home.findViewById(R.id.gv_home_date);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
        // Fifty rounds of a 40 ms sleep followed by a looper idle give about two seconds for
        // background work to post its results before the picture is taken.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
