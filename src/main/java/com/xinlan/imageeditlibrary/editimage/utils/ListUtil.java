package com.xinlan.imageeditlibrary.editimage.utils;

import java.util.List;

/**
 * List checks of the image editor.
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
