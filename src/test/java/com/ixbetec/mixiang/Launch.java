/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric, and
 * lets the main looper run for a second so work posted during setup has run. It then draws the
 * window's decor view into a bitmap, saves it as target/screen.png, and hands the same view tree
 * to print(). print() walks the tree depth first and prints what each visible text or web view
 * shows.
 */
package com.ixbetec.mixiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as Android does, saves the window to target/screen.png and prints what it shows. Run by name: mvn -B test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // A package with no launcher activity gives a null intent here, and getComponent() then
        // throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixbetec.mixiang");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        View root = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
        // Runs the tasks the main looper has queued within one second of virtual time, so the
        // capture shows the screen after that work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The size comes from the layout done in setup(); a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        print(root);
    }

    private void print(View view) {
        // A hidden or gone view cuts off its whole subtree, because its children can't show
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // A WebView is also a ViewGroup, but its children are skipped: its page is reported only
        // by the URL printed above.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
