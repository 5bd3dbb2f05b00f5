package com.dornemex.eas.eclite.model;

/** A light app as a message names it: its id, name and address, as an XtMenu entry holds them. */
public class LightAppInfo extends XtMenu {
}
