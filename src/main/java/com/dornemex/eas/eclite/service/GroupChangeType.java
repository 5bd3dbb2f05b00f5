package com.dornemex.eas.eclite.service;

/**
 * What changed in a group.
 */
public enum GroupChangeType {
    NAME, MEMBERS, SETTINGS
}
