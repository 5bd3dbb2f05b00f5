/*
 * Builds the page's views in code: a vertical column with the mute-all text on top and the list
 * filling the rest. It then wires the list to a wrapper adapter that adds a loading row and calls
 * onLoadMore when that row is shown. The view model is shared with the hosting activity, so every
 * attendee page reads the same meeting state.
 */
package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.SimpleDefaultItemAnimator

/**
 * A page of the meeting's attendees: the "mute all" button over the list, which pages on as it
 * is scrolled to its end. Subclasses give the rows' adapter and load the next page.
 */
abstract class AbsSingleAttendeeFragment : Fragment() {

    protected lateinit var tvMuteAll: TextView
    protected lateinit var recyclerView: RecyclerView
    /**
     * Resolved on first use from the hosting activity, so it must not be read before the fragment
     * is attached, because MeetingViewModel.get fails on a null activity.
     */
    protected val viewModel: MeetingViewModel by lazy { MeetingViewModel.get(activity) }
    /**
     * Built once, on first read, which calls createAdapter a single time, so subclasses must be
     * able to build their adapter by then.
     */
    protected val wrapperAdapter: AttendeeWrapperAdapter by lazy {
        AttendeeWrapperAdapter(createAdapter(), isMultiItemEnabled()) { onLoadMore() }
    }

    abstract fun createAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel>

    abstract fun onLoadMore()

    open fun isMultiItemEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        tvMuteAll = TextView(context)
        tvMuteAll.id = R.id.meeting_attendee_mute_all
        tvMuteAll.setPadding(32, 24, 32, 24)
        root.addView(tvMuteAll)
        recyclerView = RecyclerView(context)
        recyclerView.id = R.id.meeting_attendee_list
        // A height of 0 with a weight of 1 makes the list take all the height left under the
        // mute-all text.
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = SimpleDefaultItemAnimator()
        recyclerView.adapter = wrapperAdapter
    }
}
