package com.dornemex.eas.eclite.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.melvenix.android.dao.AppDao;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app center: from the apps screen, search the company's apps, open one's details and add it;
 * it is then kept on the device and listed on the apps page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ApplicationAllSearchActivity search(Intent intent, String key) throws Exception {
        ApplicationAllSearchActivity screen = Robolectric.buildActivity(ApplicationAllSearchActivity.class, intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText(key);
        screen.findViewById(R.id.searchBtn).performClick();
        return screen;
    }

    @Test
    public void browseByTypeOpenAndAddAnApp() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        XtApplicationActivity apps = Robolectric.buildActivity(XtApplicationActivity.class).setup().get();
        ListView myApps = (ListView) apps.findViewById(R.id.xt_app_list);
        assertEquals(0, myApps.getCount());
        apps.findViewById(R.id.xt_app_add).performClick();
        Intent toAdd = SignIn.nextStarted(apps, AddAppActivity.class);

        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, toAdd).setup().get();
        ListView company = (ListView) add.findViewById(R.id.application_list);
        LinearLayout types = (LinearLayout) add.findViewById(R.id.application_type);
        SignIn.waitFor(() -> company.getCount() == 4 && types.getChildCount() == 4);
        assertEquals("Office", ((TextView) types.getChildAt(1).findViewById(R.id.app_tv_type)).getText().toString());
        add.findViewById(R.id.application_choose).performClick();
        assertEquals(2, company.getCount());
        View row = company.getAdapter().getView(1, null, company);
        assertEquals("Reports", ((TextView) row.findViewById(R.id.app_item_name)).getText().toString());
        row.performClick();
        Intent toDetail = SignIn.nextStarted(add, AppDetailActivity.class);

        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, toDetail).setup().get();
        assertEquals("Reports", ((TextView) detail.findViewById(R.id.portal_app_title_txt)).getText().toString());
        assertEquals("2.0.1", ((TextView) detail.findViewById(R.id.portal_ver_txt)).getText().toString());
        detail.findViewById(R.id.add_app_btn).performClick();
        SignIn.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("20002", shadowOf(detail).getResultIntent().getStringExtra("app_id"));
        shadowOf(add).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        CloudAppInfo kept = new AppDao("").queryByAppId("20002");
        assertNotNull(kept);
        assertEquals("Reports", kept.getAppName());

        // Opened again, the added app can't be added twice.
        AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, toDetail).setup().get();
        Button button = (Button) again.findViewById(R.id.add_app_btn);
        assertFalse(button.isEnabled());
        assertEquals("Added", button.getText().toString());

        XtApplicationActivity reopened = Robolectric.buildActivity(XtApplicationActivity.class).setup().get();
        ListView listed = (ListView) reopened.findViewById(R.id.xt_app_list);
        assertEquals(1, listed.getCount());
        assertEquals("Reports", listed.getItemAtPosition(0));
    }

    @Test
    public void searchFindsAnAppByName() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        ApplicationAllSearchActivity screen = search(new Intent(), "rep");
        ListView results = (ListView) screen.findViewById(R.id.search_application_list);
        SignIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Reports", ((TextView) row.findViewById(R.id.app_item_name)).getText().toString());
        row.performClick();
        Intent toDetail = SignIn.nextStarted(screen, AppDetailActivity.class);
        assertEquals("20002", ((CloudAppInfo) toDetail.getSerializableExtra("portal")).getAppId());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyViewAndAnEmptyKeySendsNothing() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        ApplicationAllSearchActivity screen = search(new Intent(), "zzz");
        View none = screen.findViewById(R.id.ly_list_null);
        SignIn.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_application_list).getVisibility());

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("");
        assertEquals(View.GONE, none.getVisibility());
        assertTrue(screen.findViewById(R.id.search_application_list).isShown());
    }
}
