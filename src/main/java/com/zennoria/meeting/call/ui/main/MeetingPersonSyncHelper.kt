/*
 * Fills in person details on meeting user models through one PersonDetailSyncer. Models that
 * already contain user info are skipped. Otherwise, forced mode assigns requirePersonDetail's
 * result directly, while normal mode assigns findPersonDetail's result. When that lookup returns
 * null, the userId is collected, and all collected ids go to syncMulti in a single call. release
 * forwards to the syncer.
 */
package com.zennoria.meeting.call.ui.main

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.log.Logger
import com.galvonex.meeting.common.sync.PersonDetailSyncer
import com.zennoria.meeting.call.request.MeetingUserStatusModel

class MeetingPersonSyncHelper {

    private val tag: String = "MeetingPersonSyncHelper"

    val personSyncer = PersonDetailSyncer()

    fun release() {
        personSyncer.release()
    }

    /**
     * 根据 userId 获取 用户信息
     */
    fun getPersonDetail(userId: String): PersonDetail? {
        return personSyncer.requirePersonDetail(userId)
    }

    /**
     * 同步用户列表的 用户信息
     */
    fun syncMeetingUsers(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        syncPersonDetails(meetingUserStatusModels, false)
    }

    /**
     * 验证并填充 MeetingUserStatusModel集合 的 用户信息
     *
     * @param meetingUserStatusModels 待验证 MeetingUserStatusModel集合
     * @param isForce 验证结果 不能为空
     * @param syncMultiListener 同步监听
     */
    fun syncPersonDetails(
        meetingUserStatusModels: List<MeetingUserStatusModel>,
        isForce: Boolean,
        syncMultiListener: PersonDetailSyncer.SyncMultiListener = PersonDetailSyncer.DefaultSyncMultiListener(),
    ) {
        val start = System.currentTimeMillis()
        Logger.d(tag, "insertPersonDetail: start ${meetingUserStatusModels.size} " +
                "| thread = ${Thread.currentThread().name}")
        // Empty input returns after the start log, with no end log and no syncer calls.
        if (meetingUserStatusModels.isEmpty()) {
            return
        }
        val noDetails = mutableListOf<String>()
        meetingUserStatusModels.forEach {
            if (!ensurePersonDetail(it, isForce)) {
                val userId = it.userId
                noDetails.add(userId)
            }
        }
        // All missing ids go to syncMulti in one batch. For example, five models where two already
        // have info, one is found by lookup and two are missing lead to one syncMulti call with
        // those two ids.
        if (noDetails.isNotEmpty()) {
            personSyncer.syncMulti(noDetails, syncMultiListener)
        }

        Logger.d(tag, "insertPersonDetail: end ${meetingUserStatusModels.size} " +
                "| noDetails size = ${noDetails.size} " +
                "| thread = ${Thread.currentThread().name} " +
                "| time = ${System.currentTimeMillis() - start}")
    }

    private fun ensurePersonDetail(
        meetingUserStatusModel: MeetingUserStatusModel,
        isForce: Boolean
    ): Boolean {
        if (meetingUserStatusModel.containUserInfo()) {
            return true
        }
        Logger.d(tag, "checkAndInsertPersonDetail: ${meetingUserStatusModel.userId}")
        // Forced mode stores whatever requirePersonDetail returns and reports the model as filled,
        // so forced models never reach syncMulti.
        return if (isForce) {
            meetingUserStatusModel.personDetail = personSyncer.requirePersonDetail(meetingUserStatusModel.userId)
            true
        } else {
            val personDetail = personSyncer.findPersonDetail(meetingUserStatusModel.userId)
            if (personDetail != null) {
                meetingUserStatusModel.personDetail = personDetail
                true
            } else {
                false
            }
        }
    }
}
