/*
 * Bottom sheet base that only applies the meeting sheet style at creation, without the view model
 * lookup done by MeetingBottomSheetDialogFragment.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zennoria.meeting.call.R

open class SingleBottomSheetDialogFragment: BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MeetingBottomSheetDialogStyle)
    }
}
