package com.galvonex.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.galvonex.common.ui.R;
import com.melvenix.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The load-more footer turns while the refresh layout loads and stops when loading is done.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLoadingBottomViewTest {

    @Test
    public void turnsWhileLoadingAndStopsWhenDone() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLoadingBottomView footer = new CommonLoadingBottomView(screen);
        screen.setContentView(footer);
        assertSame(footer, footer.getView());
        LottieAnimationView turning = footer.findViewById(R.id.common_loading_lottie);

        SignIn.waitFor(() -> turning.getComposition() != null);
        footer.onPullingUp(0.5f, 100, 50);
        assertFalse(turning.isAnimating());
        footer.startAnim(100, 100);
        assertTrue(turning.isAnimating());
        footer.onPullReleasing(1f, 100, 100);
        assertTrue(turning.isAnimating());

        footer.onFinish();
        assertFalse(turning.isAnimating());
        footer.reset();
        assertFalse(turning.isAnimating());
    }
}
