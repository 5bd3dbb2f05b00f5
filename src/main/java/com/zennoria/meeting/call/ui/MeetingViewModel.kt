package com.zennoria.meeting.call.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornemex.eas.eclite.model.CurrentUser
import com.galvonex.meeting.common.sync.PersonDetailSyncer
import com.melvenix.android.ui.agvoice.Agora
import com.melvenix.android.ui.agvoice.ChannelEvent
import com.melvenix.android.ui.agvoice.JoinEvent
import com.melvenix.android.ui.agvoice.MediaEvent
import com.melvenix.android.util.EventBus
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListChange
import com.zennoria.meeting.call.ui.attendee.AttendeeListModel
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeListModel
import com.zennoria.meeting.call.ui.main.MeetingPersonSyncHelper

/**
 * The meeting screen's view model: one per activity, shared by the sheets and pages it shows.
 * Its attendee list is the voice meeting the app is in (Agora): the host, those asking to
 * speak, those speaking, then everyone else page by page; it follows who joins, leaves, mutes
 * and asks to speak.
 */
class MeetingViewModel : ViewModel() {

    val attendeeListData = MeetingLiveData<AttendeeListChange>()
    val statusRefreshData = MeetingLiveData<Unit>()
    val attendeeOperator = AttendeeOperator()

    private val personSyncHelper = MeetingPersonSyncHelper()
    private var listModel: OnlineAttendeeListModel? = null
    private var members: List<String> = emptyList()
    private var pagesLoaded = 0
    private var registered = false

    private val agora: Agora get() = Agora.getInstance()

    fun isMeHost(): Boolean = CurrentUser.get().isCurrentMe(agora.organizer)

    /** Lists the meeting's attendees from the first page on, and follows their changes. */
    fun startLoad() {
        if (!registered) {
            EventBus.register(this)
            registered = true
        }
        pagesLoaded = 1
        reload()
    }

    /** The next page of the attendees who are neither host, asking nor speaking. */
    fun loadMore() {
        val page = members.drop(pagesLoaded * PAGE_COUNT).take(PAGE_COUNT)
        pagesLoaded++
        listModel?.updateOnlineList(models(page).toMutableList())
    }

    /** The host asks everyone to mute. */
    fun muteAll() {
        agora.disableMic(CurrentUser.get().getIdByCallOrganizer(agora.organizer))
    }

    private fun reload() {
        listModel?.release()
        val model = OnlineAttendeeListModel(MeetingCtoModel(agora.channelId ?: "", agora.organizer ?: ""), PAGE_COUNT)
        model.onListChangeListener = AttendeeListModel.OnListChangeListener { attendeeListData.postValue(it) }
        listModel = model
        members = agora.agoraPersonId.sorted()
        val handUp = agora.agoraHandUpId.filter { it in members && !isHost(it) }
        val speaking = members.filter { !isMuted(it) && it !in handUp }
        model.updateAllLists(models(handUp).toMutableList(), models(speaking).toMutableList(),
            models(members.take(pagesLoaded * PAGE_COUNT)).toMutableList(), models(listOf(agora.organizer ?: "")).first())
    }

    private fun isMuted(userId: String): Boolean =
        if (CurrentUser.get().isCurrentMe(userId)) agora.isMuteOn else userId in agora.agoraMuteId

    /** Each attendee's state now, with their details where known; unknown ones are fetched. */
    private fun models(ids: List<String>): List<MeetingUserStatusModel> {
        val handUp = agora.agoraHandUpId
        val models = ids.map {
            val muted = isMuted(it)
            MeetingUserStatusModel(speaker = if (muted) 0 else 1, mute = if (muted) 1 else 0, userId = it,
                applyMike = it in handUp && !isHost(it))
        }
        personSyncHelper.syncPersonDetails(models, false, PersonDetailSyncer.SyncMultiListener { persons ->
            models.forEach { m -> if (m.personDetail == null) m.personDetail = persons.find { it.id == m.userId } }
            statusRefreshData.value = Unit
        })
        return models
    }

    @com.g.a.k
    fun onJoinEvent(event: JoinEvent) {
        when (event.type) {
            JoinEvent.TYPE_USER_JOINED, JoinEvent.TYPE_USER_LIST -> reload()
            JoinEvent.TYPE_USER_LEAVED -> listModel?.removeUser(MeetingUserStatusModel(userId = event.account))
        }
    }

    @com.g.a.k
    fun onMediaEvent(event: MediaEvent) {
        if (event.type == MediaEvent.TYPE_MUTE) {
            val muted = event.muteState.muted
            listModel?.updateUserStatus(event.muteState.account, if (muted) 1 else 0, 0, if (muted) 0 else 1)
        }
    }

    @com.g.a.k
    fun onChannelEvent(event: ChannelEvent) {
        val account = event.msgAccount ?: return
        listModel?.updateApplyMike(account, account in agora.agoraHandUpId)
    }

    override fun onCleared() {
        if (registered) EventBus.unregister(this)
        listModel?.release()
        personSyncHelper.release()
    }

    /** The host's answers to an attendee: let them speak, or keep them muted. */
    inner class AttendeeOperator {
        fun agreeApplyMike(model: MeetingUserStatusModel) = answer(model, true)

        fun refuseApplyMike(model: MeetingUserStatusModel) = answer(model, false)

        private fun answer(model: MeetingUserStatusModel, grant: Boolean) {
            agora.grantPersonSpeak(model.userId, grant)
            agora.agoraHandUpId.remove(model.userId)
            listModel?.updateApplyMike(model.userId, false)
        }
    }

    companion object {
        const val PAGE_COUNT = 20

        fun isHost(userId: String?): Boolean = userId != null && userId.equals(Agora.getInstance().organizer, true)

        @JvmStatic
        fun get(activity: FragmentActivity?): MeetingViewModel =
            ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory())
                .get(MeetingViewModel::class.java)
    }
}
