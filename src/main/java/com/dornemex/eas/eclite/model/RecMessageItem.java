package com.dornemex.eas.eclite.model;

/** A received chat message, under the name the light-app screens pass it by: a ChatMessage. */
public class RecMessageItem extends ChatMessage {
}
