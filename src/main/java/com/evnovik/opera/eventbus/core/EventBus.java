/*
 * Process-wide greenrobot EventBus subclass, created lazily with double-checked locking; the
 * volatile field lets other threads see the fully built instance.
 */
package com.evnovik.opera.eventbus.core;

/**
 * 应用的事件总线, 订阅方法为 onEventMainThread
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    /**
     * Hides the parent's getDefault, so this bus is a separate instance from the library's own
     * default bus.
     */
    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
