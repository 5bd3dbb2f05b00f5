package com.melvenix.android.ui.adapter;

/** The light-app search's results: apps by name, as the other search results. */
public class LightAppAdapter extends SearchResultAdapter {
}
