package com.melvenix.android.event;

/** Tells the to-do message list that a new to-do message came. */
public class NewTodoMsgEvent {
}
