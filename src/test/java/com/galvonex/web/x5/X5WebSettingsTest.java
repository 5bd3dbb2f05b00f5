package com.galvonex.web.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings made through X5WebSettings reach the web view's own settings. */
@RunWith(RobolectricTestRunner.class)
public class X5WebSettingsTest {

    @Test
    public void eachSettingReachesTheWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        X5WebSettings settings = new X5WebSettings(webView);

        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("Agent/1 Melvenix");
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithmNormal();
        settings.setDefaultFontSize(19);

        WebSettings platform = ((android.webkit.WebView) webView).getSettings();
        assertTrue(platform.getJavaScriptEnabled());
        assertEquals("Agent/1 Melvenix", settings.getUserAgentString());
        assertEquals("Agent/1 Melvenix", platform.getUserAgentString());
        assertFalse(platform.supportZoom());
        assertEquals(WebSettings.LayoutAlgorithm.NORMAL, platform.getLayoutAlgorithm());
        assertEquals(19, platform.getDefaultFontSize());
    }

    @Test
    public void downloadCarriesThePageAddressAtItsStart() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        final String[] seen = new String[2];
        new X5WebSettings(webView).setDownloadListener(
                (url, agent, disposition, mimetype, length, originalUrl) -> {
                    seen[0] = url;
                    seen[1] = originalUrl;
                });
        webView.loadUrl("http://127.0.0.1:18080/page.html");

        shadowOf(webView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:18080/report.pdf", "Agent", "attachment", "application/pdf", 10);

        assertEquals("http://127.0.0.1:18080/report.pdf", seen[0]);
        assertEquals("http://127.0.0.1:18080/page.html", seen[1]);
    }
}
