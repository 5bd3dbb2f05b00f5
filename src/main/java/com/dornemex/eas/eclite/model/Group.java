package com.dornemex.eas.eclite.model;

/** A chat group, under the name the light-app screens pass it by: a GroupInfo. */
public class Group extends GroupInfo {
}
