/*
 * Bottom sheet base that applies the meeting sheet style at creation and, once the view exists,
 * fetches the activity's MeetingViewModel for subclasses.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel

open class MeetingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    protected lateinit var meetingViewModel: MeetingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MeetingBottomSheetDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses may read meetingViewModel only after this super call; touching it earlier
        // throws UninitializedPropertyAccessException.
        meetingViewModel = MeetingViewModel.get(activity)
    }
}
