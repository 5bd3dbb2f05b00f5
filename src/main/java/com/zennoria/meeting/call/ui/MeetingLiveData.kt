package com.zennoria.meeting.call.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A value of the meeting screen that its pages watch while they live; set from any thread. */
class MeetingLiveData<T> : MutableLiveData<T>() {

    fun observeData(owner: LifecycleOwner, block: (T) -> Unit) {
        observe(owner, Observer { if (it != null) block(it) })
    }
}
