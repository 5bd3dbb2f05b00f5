package com.galvonex.web.view;

import android.view.View;

/** A touch listener for the page's web view, whichever engine draws it. */
public interface WebTouchListener extends View.OnTouchListener {
}
