/*
 * Immutable result of a single-item purchase: whether it succeeded and which item type was bought.
 * VIPItemPayAct closes when it receives one.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 单品购买结果, itemType 为购买的类型("2" 音频)
 */
public class ItemPayStatusEventBus {
    public final boolean success;
    public final String itemType;

    public ItemPayStatusEventBus(boolean success, String itemType) {
        this.success = success;
        this.itemType = itemType;
    }
}
