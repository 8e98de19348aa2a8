/*
 * Runs the app's launch path and reports where it lands. The launcher activity is resolved from
 * the package manager's launch intent and set up as Android would. waitForNext then waits for the
 * activity the launcher asks for and starts it, and the test prints that screen's class name and
 * its visible texts. When the screenshot property is set, the decor view is drawn into a bitmap
 * and written as a PNG, with native graphics so the drawing is real.
 */
package com.milatro.youmeimu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches the launcher activity as Android would, lets the splash
 * timer pass and prints the screen that shows and its texts. -Dscreenshot=FILE.png saves it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the launcher through create, start and resume; only the screen it opens next
        // is reported.
        Robolectric.buildActivity(launcher, launch).setup();
        Activity screen = waitForNext();
        // Idles the main looper once more so posted work settles before the texts are read.
        waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + visibleTexts(root));
        String file = System.getProperty("screenshot");
        if (file != null) {
            // Sized from the decor view after layout, so it matches what is on screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        }
    }
}
