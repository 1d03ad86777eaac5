/*
 * Runs the app by hand inside Robolectric: it starts the backend server on a fixed port and then
 * replays the start-up path from the welcome screen to whatever screen that one launches. The
 * texts of both screens are printed to stdout, and the launched screen is laid out at 480 by 800
 * pixels and saved as a PNG image.
 */
package com.selmemex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobile.activity.WelcomeActivity;

import backend.BackendServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here (not part of the test run; see README): the backend
 * replacement on 127.0.0.1 (port from -Dport, 8080 by default), then WelcomeActivity, which opens
 * MainTabActivity. Prints the texts of each screen and draws the main screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Unlike Backend.start, which takes a free port, this uses a fixed port so the server can
        // be reached from outside during the run; nothing here repoints AppConfig.
        BackendServer backend = BackendServer.start(Integer.parseInt(System.getProperty("port", "8080")));
        System.out.println("backend listening on 127.0.0.1:" + backend.port());
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show(welcome);
            Thread.sleep(600);
            Backend.waitFor(welcome::isFinishing);
            Intent next = shadowOf(welcome).getNextStartedActivity();
            // The target class is whatever the welcome screen started; it is built with that
            // screen's intent and made visible so that its views can be measured and drawn.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
            // A condition that is already true makes waitFor idle the main looper exactly once,
            // running whatever the new screen posted.
            Backend.waitFor(() -> true);
            show(main);
            View decor = main.getWindow().getDecorView();
            // Exact measure specs fix the layout at the size of the bitmap, independent of the
            // emulated display.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("main screen drawn to target/start.png");
        } finally {
            // The server is stopped even when start-up or drawing throws.
            backend.stop();
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty texts are appended in depth-first order, each one in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
