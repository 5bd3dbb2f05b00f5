package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail

/**
 * A meeting member's state: speaker, video and microphone (0 off, 1 on), whether they ask to
 * speak, and their details once known. Two models are the same member when their userId is.
 */
data class MeetingUserStatusModel(
    var speaker: Int = 0,
    var video: Int = 0,
    var mute: Int = 1,
    var userId: String = "",
    var applyMike: Boolean = false,
    var personDetail: PersonDetail? = null,
) : Cloneable, java.io.Serializable {

    fun containUserInfo(): Boolean = personDetail != null

    public override fun clone(): MeetingUserStatusModel = copy()

    override fun equals(other: Any?): Boolean = other is MeetingUserStatusModel && other.userId == userId

    override fun hashCode(): Int = userId.hashCode()
}
