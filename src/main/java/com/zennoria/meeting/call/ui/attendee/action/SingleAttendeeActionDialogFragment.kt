/*
 * Reads the attendee from its arguments and titles the dialog with their name or, lacking one,
 * their userId. It lists at most one action. Picking that action hands the attendee to the view
 * model's attendee operator and closes the dialog.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennoria.meeting.app.ui.action.ActionModel
import com.zennoria.meeting.app.ui.attendee.action.AttendeeActionAdapter
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * What the host may do with one attendee: let a muted one speak, or mute one who speaks. Others
 * see the attendee's name alone.
 */
class SingleAttendeeActionDialogFragment : DialogFragment() {

    private lateinit var model: MeetingUserStatusModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Arguments are set only by newInstance, so a fragment made any other way fails here.
        model = arguments!!.getSerializable(ARG_MODEL) as MeetingUserStatusModel
        val viewModel = MeetingViewModel.get(activity)
        dialog?.setTitle(model.personDetail?.name?.takeIf { it.isNotEmpty() } ?: model.userId)
        val actions = mutableListOf<ActionModel>()
        // Only a host looking at someone other than the host gets an action. For everyone else the
        // list stays empty, and nothing can be clicked.
        if (viewModel.isMeHost() && !MeetingViewModel.isHost(model.userId)) {
            actions.add(if (model.mute == 1)
                ActionModel(getString(R.string.meeting_action_let_speak), R.drawable.meeting_ic_mic_on)
            else ActionModel(getString(R.string.agora_mute), R.drawable.meeting_ic_mic_off))
        }
        val list = RecyclerView(inflater.context)
        list.id = R.id.meeting_attendee_actions
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = AttendeeActionAdapter(inflater.context, actions).apply {
            // The list holds one row at most, so the click needs no position. A muted attendee
            // (mute 1) is granted the microphone through agreeApplyMike. Any other attendee is
            // muted through refuseApplyMike, which also clears their raised hand.
            setOnItemClickListener { _, _, _ ->
                if (model.mute == 1) viewModel.attendeeOperator.agreeApplyMike(model)
                else viewModel.attendeeOperator.refuseApplyMike(model)
                dismiss()
            }
        }
        return list
    }

    companion object {
        private const val ARG_MODEL = "model"

        fun newInstance(model: MeetingUserStatusModel): SingleAttendeeActionDialogFragment =
            SingleAttendeeActionDialogFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_MODEL, model) }
            }
    }
}
