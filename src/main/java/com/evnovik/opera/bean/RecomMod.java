/*
 * Mirrors the recommendation response: data.list holds entries, each with a type, image, item id,
 * name, URL and jumPosition. MainActivity also builds a ReEntity by hand from push extras and
 * hands it to StartActivityUtils.recomJump, so recommendations and push opens share one shape.
 */
package com.evnovik.opera.bean;

import java.util.List;

/**
 * 推荐界面数据
 */
public class RecomMod {
    public Entity data;

    public static class Entity {
        public List<ReEntity> list;

        public static class ReEntity {
            /**
             * MainActivity ignores a push whose type is 0, so entries it builds from pushes always
             * carry a non-zero type.
             */
            private int type;
            private String img;
            /**
             * Filled from the push extra dataid, which defaults to 0 when absent.
             */
            private int dataid;
            private String name;
            private String url;
            private String jumPosition;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getDataid() {
                return dataid;
            }

            public void setDataid(int dataid) {
                this.dataid = dataid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getJumPosition() {
                return jumPosition;
            }

            public void setJumPosition(String jumPosition) {
                this.jumPosition = jumPosition;
            }
        }
    }
}
