/*
 * Mirrors the float-window response, nested as data.data holding picture, width and jump.
 * MainActivity shows a FlowDialog only when both levels are present and picture is not empty.
 */
package com.evnovik.opera.bean;

/**
 * 首页浮窗
 */
public class FlowInfo {
    public DataBean data;

    public static class DataBean {
        public Data data;

        public static class Data {
            /**
             * An empty value here counts as no float window.
             */
            private String picture;
            private int width;
            private String jump;

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public String getJump() {
                return jump;
            }

            public void setJump(String jump) {
                this.jump = jump;
            }
        }
    }
}
