/*
 * Immutable event carrying a tab index; MainActivity reacts only to tab 0.
 */
package com.evnovik.opera.bean;

/**
 * 切换首页tab的事件
 */
public class ChangeHomeTab {
    public final int tab;

    public ChangeHomeTab(int tab) {
        this.tab = tab;
    }
}
