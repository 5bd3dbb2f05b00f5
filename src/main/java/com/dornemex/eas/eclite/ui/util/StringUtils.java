package com.dornemex.eas.eclite.ui.util;

/**
 * Text helpers (ui.utils.StringUtils) under the package name some screens import.
 */
public class StringUtils extends com.dornemex.eas.eclite.ui.utils.StringUtils {
}
