/*
 * Runs the app's real start path with native graphics so the screen can be drawn into a bitmap.
 * Both servers are started before any activity, the backend on the port of the app's built-in base
 * URL, so the app reaches them with no setBaseUrl call. The launcher is found through the package
 * manager, and if it finishes while starting another activity, that one is built and captured
 * instead.
 */
package com.velrarex.wallet.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velrarex.stubs.backend.BackendServer;

import stubs.node.NodeServer;
import com.velrarex.tron_base.frame.net.IRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.List;

/**
 * The app's start in its host, Robolectric: starts the backend and node replacements on the app's
 * default addresses, launches the manifest's launcher activity and saves the screen as target/screen.png.
 * Not a test: it asserts nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the app's default base URL, unlike the tests, which move the base
        // URL to a port of their own.
        BackendServer backend = BackendServer.start(URI.create(IRequest.getBaseUrl()).getPort());
        NodeServer node = new NodeServer().start(NodeServer.DEFAULT_PORT);
        // Tells the backend which node address to report to the app.
        backend.setNode("127.0.0.1:" + NodeServer.DEFAULT_PORT);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match; with none, get(0) throws and nothing starts.
        String name = found.get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs work posted during start, such as the handover to another screen.
        ShadowLooper.idleMainLooper();
        // The launcher may hand over to another screen (the first run opens the wallet chooser).
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // A launcher that starts another screen but stays open is kept as the screen to capture.
        if (next != null && activity.isFinishing()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at the bitmap's own size, so the drawing fills exactly 1080x1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved: " + out.getAbsolutePath());
        backend.stop();
        node.stop();
    }
}
