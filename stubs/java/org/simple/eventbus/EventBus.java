/*
 * Stand-in for the event bus library: registered objects' @Subscriber methods receive each posted
 * event whose type fits their single parameter and whose tag matches, on the main thread.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps registered objects in a list and, on each post, scans their classes for annotated
 * one-parameter methods whose type fits the event and whose tag is the default one, calling them
 * on the main thread.
 */
public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus sDefault = new EventBus();
    private final List<Object> mSubscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, DEFAULT_TAG);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, DEFAULT_TAG);
                }
            });
        }
    }

    private void dispatch(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    Class<?>[] types = m.getParameterTypes();
                    if (s != null && types.length == 1 && types[0].isInstance(event) && s.tag().equals(tag)) {
                        try {
                            m.setAccessible(true);
                            m.invoke(subscriber, event);
                        } catch (Exception e) {
                            // One failing subscriber does not keep the event from the others.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
