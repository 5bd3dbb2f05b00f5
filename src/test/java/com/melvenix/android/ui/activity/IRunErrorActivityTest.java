/*
 * Opens IRunErrorActivity and checks that its title bar shows the sports channel title and that
 * its picture holds a live bitmap. It then runs the activity through to destroy and expects that
 * same bitmap to be recycled.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IRunErrorActivityTest {

    /**
     * Searches the view tree depth first for a TextView whose text matches exactly; a ViewGroup
     * counts as soon as any descendant matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheSportsPictureAndFreesItOnClose() {
        ActivityController<IRunErrorActivity> controller = Robolectric.buildActivity(IRunErrorActivity.class).setup();
        IRunErrorActivity page = controller.get();

        assertTrue(shows(page.getTitleBar(), "Sports channel"));
        ImageView picture = page.findViewById(R.id.common_bg_irun);
        // The bitmap is kept in a local so it can still be checked once the activity is destroyed.
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertTrue(bitmap.getWidth() > 0);
        assertFalse(bitmap.isRecycled());

        // The lifecycle steps run in order, and the bitmap is only expected to be recycled after
        // destroy.
        controller.pause().stop().destroy();
        assertTrue(bitmap.isRecycled());
    }
}
