package com.zennoria.meeting.call.ui.attendee.online

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListChange
import com.zennoria.meeting.call.ui.attendee.DiffResultHelper.AttendeeDiffInfo
import com.zennoria.meeting.call.ui.main.DiffResultHelper
import io.reactivex.functions.Consumer

/**
 * Diffs each new attendee list against the one last handed on, on the helper's thread; the
 * listener gets the results on the main thread, in order.
 */
class AttendeeDiffHelper : DiffResultHelper<AttendeeDiffInfo>() {

    private var models: List<MeetingUserStatusModel> = emptyList()

    fun setOnDiffResultListener(listener: (AttendeeDiffInfo) -> Unit) {
        consumer = Consumer { listener(it) }
    }

    fun calculateDiff(change: AttendeeListChange) {
        subscribeAsync { emitter ->
            val result = DiffUtil.calculateDiff(AttendeeDiffCallback(models, change.list))
            models = change.list
            emitter.onNext(AttendeeDiffInfo(change.list, result, change.hasMore))
            emitter.onComplete()
        }
    }

    /** The same attendee is the same userId; the row changes with their state or name. */
    private class AttendeeDiffCallback(
        private val old: List<MeetingUserStatusModel>,
        private val new: List<MeetingUserStatusModel>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition].userId == new[newItemPosition].userId

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val o = old[oldItemPosition]
            val n = new[newItemPosition]
            return o.mute == n.mute && o.speaker == n.speaker && o.video == n.video &&
                o.applyMike == n.applyMike && o.personDetail?.name == n.personDetail?.name
        }
    }
}
