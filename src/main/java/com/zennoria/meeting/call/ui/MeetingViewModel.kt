package com.zennoria.meeting.call.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The meeting screen's view model: one per activity, shared by the sheets and pages it shows.
 */
class MeetingViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity?): MeetingViewModel =
            ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory())
                .get(MeetingViewModel::class.java)
    }
}
