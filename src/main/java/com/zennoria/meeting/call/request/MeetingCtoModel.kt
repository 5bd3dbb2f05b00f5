package com.zennoria.meeting.call.request

/** A meeting as the server gives it: its id and its host. */
data class MeetingCtoModel(val meetingId: String, val hostUserId: String) {

    fun isHost(userId: String?): Boolean = userId != null && userId == hostUserId
}
