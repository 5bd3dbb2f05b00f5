package com.dornemex.eas.eclite.ui.util;

/**
 * The text checks (com.dornemex.eas.eclite.ui.utils.StringHelper) under the name the colleagues
 * tab imports.
 */
public class StringHelper extends com.dornemex.eas.eclite.ui.utils.StringHelper {
}
