package com.melvenix.android.event;

/** The server says the company's light apps changed; the apps page loads them again. */
public class LightAppUpdateEvent {
}
