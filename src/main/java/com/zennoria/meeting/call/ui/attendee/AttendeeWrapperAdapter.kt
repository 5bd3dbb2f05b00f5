/*
 * Sits between the list and an inner MultiItemTypeAdapter: positions below inner.itemCount pass
 * through to it, and the one position past them is the footer. New data arrives with its
 * precomputed diff, which is replayed on this adapter, and the footer is then added or taken away
 * to match hasMore.
 */
package com.zennoria.meeting.call.ui.attendee

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * An attendee page's rows followed, while more pages follow, by a "loading" row: showing it
 * asks for the next page once, until finishLoadMore. With multiItem the rows keep the kinds the
 * inner adapter gives them, else all are of one kind.
 */
class AttendeeWrapperAdapter(
    private val inner: MultiItemTypeAdapter<MeetingUserStatusModel>,
    private val multiItem: Boolean,
    private val onLoadMore: () -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {

    var hasMore = false
        private set
    /**
     * Set when the footer is bound and cleared only by finishLoadMore, so the page's loader must
     * call that for the footer to ask again.
     */
    var isLoadingMore = false
        private set

    fun updateData(list: List<MeetingUserStatusModel>, diffResult: DiffUtil.DiffResult, hasMore: Boolean) {
        inner.datas = list.toMutableList()
        // The diff is replayed while hasMore still holds its old value, so the footer's own insert
        // or removal comes after it at list.size, just past the new rows. For example, 20 rows
        // with hasMore turning true inserts position 20, and the count becomes 21.
        diffResult.dispatchUpdatesTo(this)
        if (hasMore != this.hasMore) {
            this.hasMore = hasMore
            if (hasMore) notifyItemInserted(list.size) else notifyItemRemoved(list.size)
        }
    }

    fun finishLoadMore() {
        isLoadingMore = false
    }

    private fun isFooter(position: Int) = position >= inner.itemCount

    override fun getItemCount(): Int = inner.itemCount + if (hasMore) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        isFooter(position) -> TYPE_FOOTER
        multiItem -> inner.getItemViewType(position)
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val text = TextView(parent.context)
            text.setText(R.string.meeting_attendee_loading)
            text.setPadding(0, 24, 0, 24)
            text.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ViewHolder(text)
        }
        return inner.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!isFooter(position)) {
            inner.onBindViewHolder(holder, position)
        } else if (!isLoadingMore) {
            isLoadingMore = true
            onLoadMore()
        }
    }

    companion object {
        /**
         * Kept apart from the kinds the inner adapter returns, which must never use this value.
         */
        private const val TYPE_FOOTER = Int.MAX_VALUE
    }
}
