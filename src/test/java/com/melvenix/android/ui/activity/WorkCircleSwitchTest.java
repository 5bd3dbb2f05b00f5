/*
 * Signs Ann in to an account that belongs to two companies, opens WorkCircleActivity and taps the
 * second row. The list fills later than setup, so the test waits for its count. A manual measure
 * and layout gives the RecyclerView row views to reach by adapter position. The switch is
 * confirmed twice: by the eid extra on the started home Intent and by CurrentUser.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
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
 * Lists the signed-in account's work circles on WorkCircleActivity and switches to another one.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleSwitchTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        // The trailing names give the account two companies. After sign-in the first one is
        // current as e1, and the second is expected as e2.
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme", "Nova Labs");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsTheWorkCirclesAndSwitchesToTheTappedOne() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        assertEquals("e1", CurrentUser.get().open_eid);

        WorkCircleActivity screen = Robolectric.buildActivity(WorkCircleActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.company_list);
        SignIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // Laying the list out at 480 by 800 binds its rows, so position 1 has a view holder to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nova Labs", ((TextView) second.findViewById(R.id.TextCompany)).getText().toString());
        second.performClick();

        Intent home = SignIn.nextStarted(screen);
        assertNotNull(home);
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets the new company's id as its eid extra, and CurrentUser must agree
        // with it.
        assertEquals("e2", home.getStringExtra("eid"));
        assertEquals("e2", CurrentUser.get().open_eid);
    }
}
