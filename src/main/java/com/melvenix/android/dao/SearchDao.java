package com.melvenix.android.dao;

/** The combined search's store on the device; the search keeps nothing there yet. */
public class SearchDao {
}
