/*
 * Keeps the online attendee list that the UI shows, built from a fixed front block followed by
 * paged online users. updateAllLists rebuilds the whole list and records that front block in
 * onlineData. appendOnlineList then adds each fetched page after dropping anyone already in the
 * front block. The other update methods find one user, swap in a new object or drop it, and then
 * hand the listener a fresh copy of totalList together with hasMore. Every change runs inside
 * postTask, and all of them read and write the totalList shared with the base model.
 */
package com.zennoria.meeting.call.ui.attendee.online

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListChange
import com.zennoria.meeting.call.ui.attendee.AttendeeListModel

class OnlineAttendeeListModel(meetingCtoModel: MeetingCtoModel, requestPageCount: Int)
    : AttendeeListModel(meetingCtoModel, requestPageCount, "onlineData") {

    // 列表前部的人：[主持人] + [申请列表] + [上麦列表]，用于从在线列表中去重
    private val onlineData: MutableList<MeetingUserStatusModel> = mutableListOf()

    fun updateAllLists(applyList: MutableList<MeetingUserStatusModel>,
                       conMikeList: MutableList<MeetingUserStatusModel>,
                       onlineList: MutableList<MeetingUserStatusModel>,
                       hostUserStatusModel: MeetingUserStatusModel) {
        // Example: apply [A] and mic [B, H] with H the host give totalList [H, A, B], and
        // onlineData keeps that same snapshot.
        postTask("") {
            onlineData.clear()
            totalList.clear()
            totalList.addAll(applyList)
            var host: MeetingUserStatusModel? = null
            for (userStatusModel: MeetingUserStatusModel in conMikeList) {
                if (meetingCtoModel.isHost(userStatusModel.userId)) {
                    host = userStatusModel
                    break
                }
            }
            // 主持人置顶
            if (host != null) {
                totalList.add(0, host)
                // Removing the host from the caller's mic list stops the addAll below from adding
                // them a second time; note that this edits the list that was passed in.
                conMikeList.remove(host)
            }
            // 上麦列表中没有主持人时，使用传入的主持人
            if (host == null) {
                // Inserted at index 0 after the apply list was added, so the host always sits
                // before the applicants.
                totalList.add(0, hostUserStatusModel)
            }
            totalList.addAll(conMikeList)
            onlineData.addAll(totalList)
            appendOnlineList(onlineList)
        }
    }

    fun updateOnlineList(onlineList: MutableList<MeetingUserStatusModel>) {
        postTask("") {
            appendOnlineList(onlineList)
        }
    }

    fun updateUserStatus(userId: String, mute: Int, video: Int, speaker: Int) {
        postTask("") {
            var index: Int = -1
            for ((idx, model) in totalList.withIndex()) {
                if (model.userId == userId) {
                    index = idx
                    break
                }
            }
            if (index >= 0) {
                // copy gets speaker, video and mute in that order. The element is replaced rather
                // than edited, so lists already given to the listener keep the old state.
                val userStatusModel = totalList[index].copy(speaker, video, mute)
                totalList[index] = userStatusModel
                onListChangeListener?.onListChange(AttendeeListChange(ArrayList(totalList), hasMore))
            }
        }
    }

    fun updateApplyMike(userId: String, applyMike: Boolean) {
        postTask("") {
            var index: Int = -1
            for ((idx, model) in totalList.withIndex()) {
                if (model.userId == userId) {
                    index = idx
                    break
                }
            }
            if (index >= 0) {
                // Cloning first means the object inside earlier listener snapshots keeps its old
                // applyMike flag.
                val userStatusModel = totalList[index].clone()
                userStatusModel.applyMike = applyMike
                totalList[index] = userStatusModel
                onListChangeListener?.onListChange(AttendeeListChange(ArrayList(totalList), hasMore))
            }
        }
    }

    fun replaceUser(meetingUserStatusModel: MeetingUserStatusModel) {
        postTask("") {
            // Matching uses equals, so the new object replaces whichever element is equal to it.
            // If no element is equal, nothing changes and no event fires.
            val index: Int = totalList.indexOf(meetingUserStatusModel)
            if (index >= 0) {
                totalList[index] = meetingUserStatusModel
                onListChangeListener?.onListChange(AttendeeListChange(ArrayList(totalList), hasMore))
            }
        }
    }

    fun removeUser(meetingUserStatusModel: MeetingUserStatusModel) {
        postTask("") {
            // The listener is told only when an element equal to the argument was actually
            // removed.
            val remove = totalList.remove(meetingUserStatusModel)
            if (remove) {
                onListChangeListener?.onListChange(AttendeeListChange(ArrayList(totalList), hasMore))
            }
        }
    }

    // **************************************** Private ****************************************

    private fun appendOnlineList(list: MutableList<MeetingUserStatusModel>) {
        // updatePageState sees the whole page before duplicates are dropped.
        updatePageState(list)
        // 去掉已在列表前部出现的人
        list.removeAll(onlineData)
        totalList.addAll(list)
        onListChangeListener?.onListChange(AttendeeListChange(ArrayList(totalList), hasMore))
    }
}
