/*
 * Mirrors the account summary response nested as data.paid, with the counts of purchased videos
 * and audios. The getters and setters keep the underscore field names, so JSON keys such as
 * video_count and audio_count map onto them by property name.
 */
package com.evnovik.opera.bean;

/**
 * 我的页面数据: 已购视频、音频数量
 */
public class MyInfoMod {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Paid paid;

        public Paid getPaid() {
            return paid;
        }

        public void setPaid(Paid paid) {
            this.paid = paid;
        }
    }

    public static class Paid {
        private int video_count;
        private int audio_count;

        public int getVideo_count() {
            return video_count;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }

        public int getAudio_count() {
            return audio_count;
        }

        public void setAudio_count(int audio_count) {
            this.audio_count = audio_count;
        }
    }
}
