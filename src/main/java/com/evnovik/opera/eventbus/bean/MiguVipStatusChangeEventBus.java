/*
 * Immutable event, posted after the server confirms a membership change, telling subscribers
 * whether it is now open.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 咪咕会员开通或退订
 */
public class MiguVipStatusChangeEventBus {
    private final boolean isOpen;

    public MiguVipStatusChangeEventBus(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
