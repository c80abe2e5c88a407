/*
 * Event payload for paid audio playback whose meaningful fields depend on type: the two-argument
 * constructor fills needPay, the three-argument one fills videoId and freeTimeOrCurplayTime, and
 * the rest keep their defaults.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 付费音频的播放状态: type 1 免费时长(秒), type 2 当前进度(毫秒), type 3 是否需要购买
 */
public class MusicStatusForPay {
    public int type;
    public int videoId;
    public long freeTimeOrCurplayTime;
    public boolean needPay;

    public MusicStatusForPay(int type, boolean needPay) {
        this.type = type;
        this.needPay = needPay;
    }

    public MusicStatusForPay(int type, int videoId, long freeTimeOrCurplayTime) {
        this.type = type;
        this.videoId = videoId;
        this.freeTimeOrCurplayTime = freeTimeOrCurplayTime;
    }
}
