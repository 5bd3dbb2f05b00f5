package com.dornemex.eas.eclite.support.net;

/**
 * The server settings (HttpSettings) under the name the chat reads the account's open token by.
 */
public class NetConfig extends HttpSettings {
}
