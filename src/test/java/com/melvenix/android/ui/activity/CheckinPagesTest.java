/*
 * Builds each small check-in activity with Robolectric and reads what it shows. For the reminder
 * dialog that is the title, the message and the negative button. For the introduction it is the
 * list and the title bar, and for the photo recommendation it is the title and the body text.
 * ServerException is checked on its own, without any activity.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melvenix.client.R;
import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.exception.ServerException;
import com.zenleMex.checkin.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The check-in's smaller pages: the sign-in reminder dialog, the introduction and the photo
 * sign-in recommendation, and the server error the check-in calls carry.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinPagesTest {

    @Test
    public void endOfWorkReminderGoesToTheCheckInScreen() {
        // TIME_TO_SIGN set to isEndworkTime selects the sign-out wording.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileSignReminderDialog.class)
                .putExtra("TIME_TO_SIGN", "isEndworkTime");
        MobileSignReminderDialog screen = Robolectric.buildActivity(MobileSignReminderDialog.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Melvenix Sign-in", shadowOf(dialog).getTitle().toString());
        assertEquals("Time to sign out from work", shadowOf(dialog).getMessage().toString());
        // The negative button opens the check-in screen. Idling lets any work the click posted run
        // before the started activity is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MobileCheckInActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void introductionListsItsPagesAndRecommendationShowsItsText() {
        MobileSignIntroductionActivity intro = Robolectric.buildActivity(MobileSignIntroductionActivity.class).setup().get();
        assertEquals(6, ((ListView) intro.findViewById(R.id.intro_listview)).getAdapter().getCount());
        // A non-null lookup means the title bar carries that text.
        assertTrue(Views.withText(intro.mTitleBar, "How to sign in") != null);

        MobilePicSignRecommand recommend = Robolectric.buildActivity(MobilePicSignRecommand.class).setup().get();
        assertTrue(Views.withText(recommend.mTitleBar, "Photo sign-in") != null);
        // The body text is compared against the string resource, so the check still holds when the
        // text is translated.
        assertTrue(Views.withText(recommend.getWindow().getDecorView(),
                recommend.getString(R.string.picture_sign_talk_text)) != null);
    }

    @Test
    public void serverErrorWithoutTextFallsBackToTheGeneralOne() {
        assertEquals("No such check point", new ServerException(404, "No such check point").getErrorMessage());
        // With a null message the exception falls back to the general error string, and it keeps
        // its code.
        ServerException plain = new ServerException(500, null);
        assertEquals(500, plain.getErrorCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ext_271), plain.getErrorMessage());
    }
}
