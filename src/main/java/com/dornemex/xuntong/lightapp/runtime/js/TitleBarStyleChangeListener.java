package com.dornemex.xuntong.lightapp.runtime.js;

/**
 * A screen that lets its page restyle the title bar: told the style a page asks for, while the
 * page's styles are on.
 */
public interface TitleBarStyleChangeListener {
    void changeTitleBarStyle(int style);
}
