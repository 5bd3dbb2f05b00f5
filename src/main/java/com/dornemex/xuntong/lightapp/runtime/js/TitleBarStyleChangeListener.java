package com.dornemex.xuntong.lightapp.runtime.js;

/**
 * A screen that lets its page restyle the title bar: told the style a page asks for, or whether
 * the page's style is to apply.
 */
public interface TitleBarStyleChangeListener {
    void changeTitleBarStyle(int style);
}
