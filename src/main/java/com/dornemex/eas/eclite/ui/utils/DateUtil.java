package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time now as text, for names of files the app saves. */
public class DateUtil {

    /** The time now, as yyyyMMddHHmmss. */
    public static String getCurrentDateTimeAsString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
