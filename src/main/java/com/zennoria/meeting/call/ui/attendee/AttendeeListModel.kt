package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.helper.BaseTaggedHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** One change of an attendee list: the list as it is now and whether more pages follow. */
data class AttendeeListChange(val list: List<MeetingUserStatusModel>, val hasMore: Boolean)

/**
 * A meeting's attendee list, built page by page in order on the helper's thread; its listener
 * is told each new state of the list.
 */
open class AttendeeListModel(
    protected val meetingCtoModel: MeetingCtoModel,
    private val requestPageCount: Int,
    tag: String,
) : BaseTaggedHelper(tag) {

    fun interface OnListChangeListener {
        fun onListChange(change: AttendeeListChange)
    }

    protected val totalList: MutableList<MeetingUserStatusModel> = mutableListOf()
    var hasMore: Boolean = true
        protected set
    var onListChangeListener: OnListChangeListener? = null

    /** Runs the task on the helper's thread, after those before it. */
    protected fun postTask(key: String, task: () -> Unit) {
        runAsync(key) { task() }
    }

    /** A page shorter than the page size is the last one. */
    protected fun updatePageState(page: List<MeetingUserStatusModel>) {
        hasMore = page.size >= requestPageCount
    }
}
