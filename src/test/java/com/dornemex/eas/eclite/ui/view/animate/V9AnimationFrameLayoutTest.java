/*
 * Builds the welcome layout inside a bare activity and follows it through its frames while
 * recording the calls its InitAnimationListener receives. The greeting comes from the name in
 * CurrentUser. showInitAnimation moves from frame 1 to frame 2. After a second on the main looper,
 * onLoadFinished lets the open button close the layout. The test checks that closing hides the
 * root, clears the intro-shown preference, and reports show before finish.
 */
package com.dornemex.eas.eclite.ui.view.animate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class V9AnimationFrameLayoutTest {

    @Test
    public void welcomeShowsAndTheOpenButtonClosesIt() {
        // Set before the layout is built, because the greeting reads the name when the layout is
        // created.
        CurrentUser.get().name = "Ann Lee";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        V9AnimationFrameLayout welcome = new V9AnimationFrameLayout(host);
        host.setContentView(welcome);
        // Records the callbacks in order so the test can check there are exactly two, show then
        // finish.
        final List<String> heard = new ArrayList<>();
        welcome.setListener(new InitAnimationListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });

        View root = welcome.findViewById(R.id.root_view);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("Hello, Ann Lee", ((TextView) welcome.findViewById(R.id.tv_hello)).getText().toString());

        // Hides the first frame and shows the second together with the refresh indicator.
        welcome.showInitAnimation(true);
        assertEquals(View.GONE, welcome.findViewById(R.id.anim_first_frame).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.anim_second_frame).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.lt_refresh).getVisibility());
        // Frame 2 has been shown long enough after a second; the data then comes in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        welcome.onLoadFinished();

        // Set to true so the assertion below can see the open button clear it.
        AppGlobals.PreferenceUtils.setIntroShown(true);
        welcome.findViewById(R.id.btn_open_v9).performClick();
        // The root hides as soon as the button is clicked; the third content is hidden only after
        // the looper runs 800 ms more.
        assertEquals(View.GONE, root.getVisibility());
        assertFalse(AppGlobals.PreferenceUtils.hasShownIntro());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, welcome.findViewById(R.id.ll_third_content).getVisibility());
        assertEquals(2, heard.size());
        assertTrue(heard.get(0).equals("show") && heard.get(1).equals("finish"));
    }
}
