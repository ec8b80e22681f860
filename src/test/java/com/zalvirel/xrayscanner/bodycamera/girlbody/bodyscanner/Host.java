package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;


import com.example.gbodysdk.AdManager;
import com.example.gbodysdk.AdSplashActivity;

import configserver.ConfigServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part, shared by the tests and the start command: what Android and the network would do. */
public final class Host {
    public static final String PKG = "com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner";
    private static ConfigServer server;

    /** Starts the config stand-in once, points the splash and the header gif list at it and gives the package a signing certificate. */
    public static ConfigServer config() throws Exception {
        if (server == null) server = ConfigServer.start(0);
        AdSplashActivity.baseUrl = server.url() + "v2/get_app.php";
        AdManager.headerGifLink = server.url() + "headergif/";
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PKG);
        info.signatures = new Signature[] {new Signature("3082019a30820103a003020102020101")};
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        return server;
    }

    /** Runs the main looper, giving network threads real time, until the condition holds or ms pass. */
    public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Builds and resumes the activity the given one started last (null when none). */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Host() {
    }
}
