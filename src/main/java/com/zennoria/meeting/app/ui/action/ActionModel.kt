package com.zennoria.meeting.app.ui.action

/**
 * One action offered on an attendee: its label and its icon.
 */
class ActionModel(val text: String, val icon: Int)
