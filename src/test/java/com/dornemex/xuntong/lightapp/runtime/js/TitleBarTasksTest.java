/*
 * Checks the title-bar bridge calls against the real title bar of the web page screen.
 * setWebViewTitleBar toggles the bar's visibility, and changeNavBarStyle reaches a style listener
 * set on the screen's jsImpl, gated by setNavBarStyleEnable. createPop builds the pop-up button
 * and its menu, and defback routes the back button to the page. Calls answered only after a tap
 * are sent with Page.send and read with Page.answer after the tap. Several answers can share one
 * id, because Page.answer reads only the latest evaluated script.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's title bar calls: showing and hiding the bar, its style, its back button and its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTasksTest {

    @Test
    public void pageHidesAndShowsTheTitleBar() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        TitleBar bar = page.activity.findViewById(R.id.titlebar);

        // Page.call drains the main looper before it returns, so the visibility read next already
        // reflects the call.
        assertTrue(page.call("setWebViewTitleBar", "{\"isShow\":false}").getString("success").equals("true"));
        assertEquals(View.GONE, bar.getVisibility());
        page.call("setWebViewTitleBar", "{\"isShow\":true}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // no "isShow": the bar hides, as optBoolean reads it
        page.call("setWebViewTitleBar", "{}");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void styleCallsReachTheScreenThatTakesThem() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        // A one-element array lets the lambda record the last style it received, and -1 marks that
        // none has arrived.
        int[] styles = {-1};
        // the web page screen takes no style: the call is answered and nothing changes
        assertEquals("true", page.call("changeNavBarStyle", "{\"style\":2}").getString("success"));
        page.activity.jsImpl.setTitleBarStyleChangeListener(style -> styles[0] = style);
        page.call("changeNavBarStyle", "{\"style\":2}");
        assertEquals(2, styles[0]);
        // turning the page's styles on is no style of its own
        page.call("setNavBarStyleEnable", "{\"enable\":1}");
        assertEquals(2, styles[0]);
    }

    @Test
    public void styleCallsTakeEffectOnlyWhileThePageHasThemOn() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        int[] styles = {-1};
        page.activity.jsImpl.setTitleBarStyleChangeListener(style -> styles[0] = style);
        page.call("changeNavBarStyle", "{\"style\":1}");
        assertEquals(1, styles[0]);
        // Switching styles off blocks later style calls but does not undo the one already applied,
        // so the listener still holds 1.
        page.call("setNavBarStyleEnable", "{\"enable\":0}");
        assertEquals(1, styles[0]);
        page.call("changeNavBarStyle", "{\"style\":2}");
        assertEquals(1, styles[0]);
        // Switching styles back on lets the same style 2 through.
        page.call("setNavBarStyleEnable", "{\"enable\":1}");
        page.call("changeNavBarStyle", "{\"style\":2}");
        assertEquals(2, styles[0]);
    }

    @Test
    public void menuTakesThePagesItemsAndTheAppsOwn() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        TitleBar bar = page.activity.findViewById(R.id.titlebar);
        // menuList repeats share and names an unknown entry, and the count of three below shows
        // that one share is kept and the unknown entry is dropped.
        page.send("createPop", "{\"items\":[{\"text\":\"Approve all\",\"callBackId\":\"c1\"}],"
                + "\"menuList\":[\"refresh\",\"share\",\"share\",\"nothing\"],\"popTitle\":\"Actions\",\"popTitleCallBackId\":\"more\"}", "1");

        View button = bar.getPopUpBtn();
        assertEquals(View.VISIBLE, button.getVisibility());
        // a pop title over four letters is cut
        assertEquals("Acti...", ((TextView) button).getText().toString());
        ListView list = bar.getPopUpWindow().getListView();
        // the page's item, cut to six letters, then refresh and one share
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Approv...", list.getAdapter().getItem(0));

        // Tapping the button answers under the createPop id with popTitleCallBackId, and tapping a
        // row answers under the same id with that item's callBackId, so each answer is read right
        // after its tap.
        button.performClick();
        JSONObject opened = page.answer("1");
        assertEquals("more", opened.getJSONObject("data").getString("callBackId"));

        shadowOf(list).performItemClick(0);
        JSONObject tapped = page.answer("1");
        assertEquals("c1", tapped.getJSONObject("data").getString("callBackId"));
        // Picking a row also dismisses the pop-up.
        assertFalse(bar.getPopUpWindow().isShowing());
    }

    @Test
    public void pageThatTakesBackHearsTheBackButton() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        TitleBar bar = page.activity.findViewById(R.id.titlebar);
        page.send("defback", "{}", "5");

        // The first Button found in the bar's view tree is taken as its back button.
        View back = firstButton(bar);
        back.performClick();
        assertEquals("true", page.answer("5").getString("success"));
        // Because the page took over back, the tap answers the defback call instead of closing the
        // screen.
        assertFalse(page.activity.isFinishing());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first Button, or
     * null if there is none.
     */
    private static View firstButton(View view) {
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
