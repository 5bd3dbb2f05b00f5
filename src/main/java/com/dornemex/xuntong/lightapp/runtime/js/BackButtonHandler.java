package com.dornemex.xuntong.lightapp.runtime.js;

/**
 * The title bar's back button while a page handles back itself ("defback"): BackClickListener
 * answers the page's call, or closes the screen when no call waits.
 */
class BackButtonHandler {
    final JsImpl jsImpl;

    BackButtonHandler(JsImpl jsImpl) {
        this.jsImpl = jsImpl;
    }
}
