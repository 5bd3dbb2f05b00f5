/*
 * Runs as a JUnit test with native graphics, so drawing the view tree produces real pixels. The
 * launcher's first started intent names the activity class, which is then built from that intent,
 * set up and made visible. Its decor view is walked to print texts, then measured and laid out at
 * 1080 by 1920 and drawn into a bitmap that is written as a PNG. The finally block stops the
 * backend whether or not any step fails.
 */
package com.melvenix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the host's part under Robolectric. Starts the backend stand-in,
 * starts the launcher, follows it to the screen it opens, prints what that screen shows and
 * writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(18080).start();
        try {
            Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Only the first screen the launcher starts is followed.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // The class is looked up by name and narrowed with asSubclass, so any activity the
            // launcher picks can be built with its own intent.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            System.out.println("Screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // The view tree has to be sized before it can be drawn; it is measured exactly and
            // laid out at the same bounds, so it fills the 1080 by 1920 bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and PNG is lossless, so the quality
            // value of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/screen.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first and skips hidden views with all their children. A TextView, which
     * includes buttons and edit fields, prints its text, or else its hint in brackets, so an empty
     * field hinted "Password" prints as "[Password]"; a view with neither prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!text.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
