package com.zennoria.meeting.app.ui.attendee.action

import android.content.Context

import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.app.R
import com.zennoria.meeting.app.ui.action.ActionModel

/**
 * Each row inflates meeting_item_attendee_action, so that layout must contain both the text and
 * icon views bound below.
 */
class AttendeeActionAdapter(context: Context, datas: List<ActionModel>) :
    CommonAdapter<ActionModel>(context, R.layout.meeting_item_attendee_action, datas) {

    override fun convert(holder: ViewHolder, actionModel: ActionModel, position: Int) {
        holder.setText(R.id.meeting_item_attendee_action_text, actionModel.text)
            .setImageResource(R.id.meeting_item_attendee_action_icon, actionModel.icon)
    }
}
