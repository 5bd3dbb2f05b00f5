/*
 * The kind of each row follows applyMike: a model asking to speak gets the apply layout, and every
 * other model gets the attendee layout. All clicks go to one OnAttendeeActionListener. A tap
 * anywhere on a row arrives through the base adapter's item click. The agree and refuse buttons
 * use listeners that are set again each time an apply row is bound.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.content.Context
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The meeting's online attendees: one asking to speak gets a row with allow and refuse, the
 * others a row with their name and state (host, muted). A tap on a row opens its actions.
 */
class OnlineAttendeeAdapter(context: Context, datas: MutableList<MeetingUserStatusModel>) :
    MultiItemTypeAdapter<MeetingUserStatusModel>(context, datas) {

    interface OnAttendeeActionListener {
        fun onItemClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
        fun onAgreeClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
        fun onRefuseClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
    }

    private var listener: OnAttendeeActionListener? = null

    fun setOnAttendeeActionListener(listener: OnAttendeeActionListener) {
        this.listener = listener
        // The row tap reaches the listener only after this call, and a later call replaces the
        // earlier listener.
        setOnItemClickListener { _, _, position -> listener.onItemClick(position, mDatas[position]) }
    }

    /** Redraws the rows shown, for states (names, voice) that changed in place. */
    fun refreshStatus() {
        // Names and voice states can change on the model objects themselves, which leaves nothing
        // for a diff to find, so every row is bound again.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemViewType(position: Int): Int =
        if (mDatas[position].applyMike) TYPE_APPLY else TYPE_ATTENDEE

    override fun getLayoutId(viewType: Int): Int =
        if (viewType == TYPE_APPLY) R.layout.meeting_item_online_attendee_apply else R.layout.meeting_item_online_attendee

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        val name = model.personDetail?.name?.takeIf { it.isNotEmpty() } ?: model.userId
        holder.setText(R.id.meeting_attendee_name, name)
        // The buttons read holder.adapterPosition when tapped rather than the position bound here,
        // since rows can move under a diff without being bound again.
        if (getItemViewType(position) == TYPE_APPLY) {
            holder.itemView.findViewById<View>(R.id.meeting_attendee_agree)!!.setOnClickListener {
                listener?.onAgreeClick(holder.adapterPosition, mDatas[holder.adapterPosition])
            }
            holder.itemView.findViewById<View>(R.id.meeting_attendee_refuse)!!.setOnClickListener {
                listener?.onRefuseClick(holder.adapterPosition, mDatas[holder.adapterPosition])
            }
            return
        }
        val states = mutableListOf<String>()
        if (MeetingViewModel.isHost(model.userId)) states.add(mContext.getString(R.string.meeting_attendee_host))
        // Both states are joined by a middle dot, and an attendee who is neither host nor muted
        // gets an empty text.
        if (model.mute == 1) states.add(mContext.getString(R.string.agora_muted))
        holder.setText(R.id.meeting_attendee_state, states.joinToString(" · "))
    }

    companion object {
        const val TYPE_ATTENDEE = 0
        const val TYPE_APPLY = 1
    }
}
