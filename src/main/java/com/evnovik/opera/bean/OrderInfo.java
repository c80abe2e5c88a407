/*
 * Plain holder for an order passed from the web page: an id, a pay type, a title, a URL and the
 * miguUrl field. Every field is private with a getter and setter pair, so it can be filled from
 * JSON by property name.
 */
package com.evnovik.opera.bean;

/**
 * 网页 setOrderJs 传来的订单
 */
public class OrderInfo {
    private String id;
    private String payType;
    private String title;
    private String url;
    private String miguUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiguUrl() {
        return miguUrl;
    }

    public void setMiguUrl(String miguUrl) {
        this.miguUrl = miguUrl;
    }
}
