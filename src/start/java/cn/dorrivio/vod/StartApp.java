/*
 * Runs the app under Robolectric from a main method. It starts BackendServer, points the app's
 * HTTP at it through proxy properties and keeps the UPnP service off the network, then runs the
 * test. The test adds a renderer named "Living room" to CastService, launches the launcher
 * activity, runs the main looper for about three seconds and saves a PNG of the window.
 */
package cn.dorrivio.vod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.player.CastService;
import stub.renderer.RendererStandIn;
import stub.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric outside of `mvn test`: the backend stand-in on a free port, the
 * proxy properties pointing the app at it, then the manifest's launcher activity, and a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 asks for a free port; server.port() then reads the port the server got.
        BackendServer server = BackendServer.start(0);
        // These are set before JUnit runs, so plain HTTP requests go to the server as their proxy;
        // only the http.* properties are set, so HTTPS requests are not routed through it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // CastService reads this when it first starts, so it must be set before CastService.get()
        // is called in the test.
        System.setProperty("cast.network", "off");
        System.out.println("backend stand-in on 127.0.0.1:" + server.port() + ", events in " + server.logFile());
        Result result = JUnitCore.runClasses(StartApp.class);
        // Prints each failure's stack trace, because JUnitCore.runClasses reports failures only in
        // its result.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.out.println("StartApp " + (result.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("started application " + app.getClass().getName());
        RendererStandIn.addTo(CastService.get(), "Living room");
        System.out.println("renderer stand-in \"Living room\" in the app's UPnP service (cast.network=off)");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest with no launcher activity gives null here; the test then passes with only the
        // application started.
        if (launch == null) {
            System.out.println("the manifest names no launcher activity yet: started the application alone");
            return;
        }
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // let the start-up requests to the backend stand-in finish and their answers reach the screen
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("started " + type.getName() + ", window " + root.getWidth() + "x" + root.getHeight());
        // The bitmap takes the window's laid-out size, and createBitmap throws when the width or
        // the height is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The system property shot.file chooses the path; the default is target/start.png,
        // resolved against the working directory.
        File file = new File(System.getProperty("shot.file", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
