package com.zennoria.meeting.call.ui.attendee

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** What the attendee lists' diffing (main.DiffResultHelper) hands to their pages. */
object DiffResultHelper {

    /** The new list, how it differs from the one shown, and whether more pages follow. */
    class AttendeeDiffInfo(
        val list: List<MeetingUserStatusModel>,
        val diffResult: DiffUtil.DiffResult,
        val hasMore: Boolean,
    )
}
