package com.dornemex.xuntong.lightapp.runtime.view;

/**
 * The bottom bar's page listener for the X5 engine, which reports its pages as the system engine
 * does.
 */
class X5PageListener extends SystemPageListener {

    X5PageListener(NewsWebViewActivity activity) {
        super(activity);
    }
}
