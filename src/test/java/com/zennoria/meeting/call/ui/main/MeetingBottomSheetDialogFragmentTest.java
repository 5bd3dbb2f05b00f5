/*
 * Shows both dialog fragments through one activity's fragment manager under Robolectric. It checks
 * that each built a BottomSheetDialog, that the dialog is showing and that it uses the
 * MeetingBottomSheetDialogStyle theme.
 */
package com.zennoria.meeting.call.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zennoria.meeting.call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingBottomSheetDialogFragmentTest {

    @Test
    public void bothSheetsOpenAsBottomSheetsInTheMeetingStyle() {
        // setup drives the activity to resumed, so the fragment transactions can run.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeetingBottomSheetDialogFragment meeting = new MeetingBottomSheetDialogFragment();
        meeting.show(activity.getSupportFragmentManager(), "meeting");
        SingleBottomSheetDialogFragment single = new SingleBottomSheetDialogFragment();
        single.show(activity.getSupportFragmentManager(), "single");
        // show only commits a transaction. Draining the main looper carries out both commits, so
        // the dialogs exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(meeting.getDialog() instanceof BottomSheetDialog);
        assertTrue(meeting.getDialog().isShowing());
        // getTheme is the style the fragment gives its dialog.
        assertEquals(R.style.MeetingBottomSheetDialogStyle, meeting.getTheme());
        assertTrue(single.getDialog() instanceof BottomSheetDialog);
        assertTrue(single.getDialog().isShowing());
        assertEquals(R.style.MeetingBottomSheetDialogStyle, single.getTheme());
    }
}
