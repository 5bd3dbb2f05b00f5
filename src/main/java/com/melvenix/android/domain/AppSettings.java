package com.melvenix.android.domain;

/**
 * The app's settings for the network it works in; a new one holds the defaults that AppConfig2
 * starts from after a switch.
 */
public class AppSettings {
}
