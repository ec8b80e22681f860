/*
 * Drives the app from its launch screen. Each pass waits for the current screen to finish, logs
 * its class, draws its window into a PNG and builds the screen it started next. The loop ends when
 * a screen starts nothing, when the next class cannot be loaded, or after ten screens. Host.config
 * runs first so the splash reaches the local config server.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the app as Android would under Robolectric,
 * follows each screen it opens until one waits for the user, prints it and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.config();
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        new File("target/screens").mkdirs();
        for (int i = 0; activity != null && i < 10; i++) {
            Activity current = activity;
            // The launch screen gets 20 s and later screens 1 s. On timeout the screen is still
            // captured.
            Host.idleUntil(() -> current.isFinishing(), current instanceof LaunchActivity ? 20000 : 1000);
            System.out.println("screen " + i + ": " + current.getClass().getName());
            snap(current, "target/screens/" + i + "-" + current.getClass().getSimpleName() + ".png");
            activity = Host.follow(current);
        }
    }

    private static void snap(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An unlaid window has 0 width or height, which createBitmap rejects, so each side is at
        // least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
