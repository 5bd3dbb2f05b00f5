/*
 * Shows the paged online attendee list and turns taps into meeting actions. List data from
 * viewModel.attendeeListData goes to an AttendeeDiffHelper, whose result comes back through
 * onDiffResult and is pushed into wrapperAdapter together with the hasMore flag. Status refreshes
 * go straight to the adapter. Item taps open the action dialog, and agree and refuse taps call the
 * view model's attendee operator. Observers are set up in onViewCreated before loading starts, and
 * the diff helper is released when the view is destroyed.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsSingleAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.action.SingleAttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.attendee.DiffResultHelper.AttendeeDiffInfo

class SingleOnlineAttendeeFragment : AbsSingleAttendeeFragment() {

    /**
     * Created on first use; its results come back through onDiffResult, which is registered here.
     */
    private val diffResultHelper: AttendeeDiffHelper by lazy {
        AttendeeDiffHelper().apply {
            setOnDiffResultListener(::onDiffResult)
        }
    }
    private val onlineAttendeeAdapter: OnlineAttendeeAdapter by lazy {
        OnlineAttendeeAdapter(activity!!,
                mutableListOf()).apply {
            // Row clicks open the per-attendee action dialog, while agree and refuse pass the
            // attendee to attendeeOperator to answer a mike application.
            setOnAttendeeActionListener(object : OnlineAttendeeAdapter.OnAttendeeActionListener {
                override fun onItemClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel) {
                    SingleAttendeeActionDialogFragment.newInstance(meetingUserStatusModel)
                            .show(this@SingleOnlineAttendeeFragment.fragmentManager!!,
                                    "AttendeeActionDialogFragment")
                }

                override fun onAgreeClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel) {
                    viewModel.attendeeOperator.agreeApplyMike(meetingUserStatusModel)
                }

                override fun onRefuseClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel) {
                    viewModel.attendeeOperator.refuseApplyMike(meetingUserStatusModel)
                }
            })
        }
    }

    override fun createAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> {
        // Returns the same lazy instance on every call, so refreshStatus below acts on the adapter
        // the base fragment shows.
        return onlineAttendeeAdapter
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    override fun isMultiItemEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvMuteAll.setText(R.string.meeting_mute_all)
        ViewClickUtils.setOnClickListener(tvMuteAll) {
            viewModel.muteAll()
        }
        // Lists are diffed rather than set directly, and the result reaches the adapter only
        // through onDiffResult.
        viewModel.attendeeListData.observeData(this) {
            diffResultHelper.calculateDiff(it)
        }
        viewModel.statusRefreshData.observeData(this) {
            onlineAttendeeAdapter.refreshStatus()
        }
        // Loading starts only after both observers above are registered.
        viewModel.startLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diffResultHelper.release()
    }

    private fun onDiffResult(result: AttendeeDiffInfo) {
        // finishLoadMore runs after every diff result, not only after those triggered by
        // onLoadMore.
        wrapperAdapter.updateData(result.list, result.diffResult, result.hasMore)
        wrapperAdapter.finishLoadMore()
    }

    companion object {

        private val TAG = SingleOnlineAttendeeFragment::class.java.simpleName

        fun createInstance(): SingleOnlineAttendeeFragment {
            return SingleOnlineAttendeeFragment()
        }

    }
}
