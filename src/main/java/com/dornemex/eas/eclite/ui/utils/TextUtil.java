package com.dornemex.eas.eclite.ui.utils;

/**
 * The text helpers (StringUtils) under the name the chat and web screens use.
 */
public class TextUtil extends StringUtils {
}
