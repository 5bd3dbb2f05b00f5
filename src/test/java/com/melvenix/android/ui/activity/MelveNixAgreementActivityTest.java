/*
 * Checks MelveNixAgreementActivity in its two modes. With no extras it loads the default agreement
 * address under the title "User agreement", inside a padded layout. With the intent_url_from and
 * intent_title_from extras it loads that address under that title, full width, with built-in zoom
 * on. The loaded address comes from the WebView's shadow.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MelveNixAgreementActivityTest {

    /**
     * Appends the text of every visible TextView to out, depth first, and returns out. Visibility
     * is checked only on TextViews, so the children of a hidden ViewGroup are still walked.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void withoutAddressShowsTheDefaultAgreement() {
        MelveNixAgreementActivity page = Robolectric.buildActivity(MelveNixAgreementActivity.class).setup().get();

        WebView web = page.findViewById(R.id.melvenix_agreement_webview);
        assertEquals("http://portal.example/public/agreement.jsp", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getTitleBar(), new ArrayList<>()).contains("User agreement"));
        // A left padding above zero marks the framed default layout; the case with an address
        // expects zero.
        assertTrue(page.findViewById(R.id.parent_bg_layout).getPaddingLeft() > 0);
    }

    @Test
    public void givenAddressAndTitleShowsThatPageFullWidth() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelveNixAgreementActivity.class)
                .putExtra("intent_url_from", "http://localhost:18080/privacy.html")
                .putExtra("intent_title_from", "Privacy policy");
        MelveNixAgreementActivity page = Robolectric.buildActivity(MelveNixAgreementActivity.class, intent)
                .setup().get();

        WebView web = page.findViewById(R.id.melvenix_agreement_webview);
        assertEquals("http://localhost:18080/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getTitleBar(), new ArrayList<>()).contains("Privacy policy"));
        // Zero padding means the page fills the screen's width.
        assertEquals(0, page.findViewById(R.id.parent_bg_layout).getPaddingLeft());
        // Built-in zoom is checked only in this case; the default case makes no claim about it.
        assertTrue(web.getSettings().getBuiltInZoomControls());
    }
}
