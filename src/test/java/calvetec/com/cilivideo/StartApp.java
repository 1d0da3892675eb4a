/*
 * A manual runner rather than a check. It serves the folder named by the videos system property
 * (default "videos") through VideoServer at the app's configured data URL. It then launches
 * whichever activity the manifest marks as launcher and prints the visible texts of that first
 * screen. Native graphics mode is needed so that drawing the decor view into a Bitmap yields real
 * pixels for target/home.png.
 */
package calvetec.com.cilivideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import calvetec.com.cilivideo.device.ApiConfig;
import server.VideoServer;

/**
 * The start command (see README), left out of the test run: starts the server stand-in on the
 * folder named by -Dvideos (default videos/), launches the launcher activity of the manifest as
 * Android does, prints the home screen's text and writes it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        URL base = new URL(ApiConfig.getAppDateUrl());
        File videos = new File(System.getProperty("videos", "videos"));
        VideoServer server = new VideoServer(videos, base).start();
        System.out.println("Server stand-in: " + base + " serving " + videos.getAbsolutePath());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class is loaded by the name in the launch intent; the unchecked cast
        // assumes it names an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Only MainActivity gets the wait for its adapter; any other launcher is laid out right
        // away.
        if (activity instanceof MainActivity) {
            TestUtils.waitUntil(() -> ((MainActivity) activity).adapter != null);
        }
        View screen = activity.getWindow().getDecorView();
        TestUtils.layout(screen);
        System.out.println("Home screen (" + launcher.getSimpleName() + "): " + TestUtils.texts(screen));

        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, so a target folder must exist
        // there.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Drains pending main-looper work before the server goes down.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }
}
