/*
 * Registers or unregisters a subscriber on the default EventBus only when its current state needs
 * it, so repeated calls are harmless instead of hitting the bus's duplicate-registration error.
 */
package com.welsatec.metrozhengzhou.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
