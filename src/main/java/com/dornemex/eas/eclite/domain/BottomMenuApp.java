package com.dornemex.eas.eclite.domain;

/**
 * A light app of the chat's bottom menu (the company's ChatBottomMenu rows): the chat's panel
 * shows it under its name and opens its address.
 */
public interface BottomMenuApp {

    String getMenuName();

    String getUrl();

    String getAppId();
}
