package com.zennoria.meeting.call.ui.file

/** Told the meeting's files in the order they are shown, whenever they change. */
fun interface ShareFileChangeListener {
    fun onChanged(list: List<ShareFileCtoModel>)
}
