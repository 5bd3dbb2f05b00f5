package com.dornemex.eas.eclite.ui.utils;

/**
 * The text checks (StringHelper) under the name the profile screen calls.
 */
public class TextHelper extends StringHelper {
}
