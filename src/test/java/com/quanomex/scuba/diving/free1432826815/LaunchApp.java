/*
 * Runs the main activity through the Robolectric lifecycle and prints what a user would see. It
 * lets six seconds of main-looper time pass, then prints the title, the last URL of the loading
 * and content web views, every shown text and button label, and the message of any showing dialog.
 * Last, it draws the whole window into a PNG at target/launch.png. NATIVE graphics mode is what
 * makes the drawing produce real pixels.
 */
package com.quanomex.scuba.diving.free1432826815;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does and shows what it shows:
 * mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock so callbacks posted with delays during startup run
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Loading page: " + shadowOf((WebView) activity.findViewById(R.id.loadingWebview)).getLastLoadedUrl());
        System.out.println("Content page: " + shadowOf((WebView) activity.findViewById(R.id.fbwebView)).getLastLoadedUrl());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Reads the standard message view that alert dialogs with a message provide.
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/launch.png");
    }

    /**
     * Walks the view tree depth-first, printing only TextViews that are shown, which means the
     * view and all its ancestors are visible. Button is checked for the label because Button
     * extends TextView.
     */
    private void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println((view instanceof Button ? "Button: " : "Text: ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
