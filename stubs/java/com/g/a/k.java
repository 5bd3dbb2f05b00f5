package com.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the event-bus library's subscribe annotation, under the short name the app's
 * files use: marks a one-argument method that com.melvenix.android.util.EventBus calls with
 * each posted event of that argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k {
}
