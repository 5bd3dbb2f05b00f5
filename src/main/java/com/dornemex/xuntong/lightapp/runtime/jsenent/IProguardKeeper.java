package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Marks a class whose fields are filled from a page's JSON by name, so a shrinker must keep
 * their names.
 */
public interface IProguardKeeper {
}
