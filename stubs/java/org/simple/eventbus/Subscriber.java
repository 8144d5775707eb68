/*
 * Stand-in for the event bus library's subscriber annotation: marks a one-argument method that
 * receives posted events of its parameter's type, for the given tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike the library's annotation, this stub has no mode element, so a subscriber cannot
     * choose its delivery thread.
     */
    String tag() default EventBus.DEFAULT_TAG;
}
