/*
 * Immutable event carrying the two purchase counts, video first and audio second, as in
 * MyInfoMod.Paid.
 */
package com.evnovik.opera.bean;

/**
 * 已购视频、音频数量的事件
 */
public class NewsEventBean {
    public final int videoCount;
    public final int audioCount;

    public NewsEventBean(int videoCount, int audioCount) {
        this.videoCount = videoCount;
        this.audioCount = audioCount;
    }
}
