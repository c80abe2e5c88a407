/*
 * Mirrors the pay response, whose data object can carry up to three payment blocks: an Alipay
 * request string, the WeChat Pay parameter set, and a mobile block with an external order id and a
 * callback. Fields are public and also have getters, so callers can read either way. Any block the
 * server leaves out stays null, so a caller must check the block it uses.
 */
package com.evnovik.opera.bean;

/**
 * 支付信息: 支付宝、微信、咪咕话费
 */
public class PayInfo {
    public Pay data;

    public Pay getData() {
        return data;
    }

    /**
     * The three blocks are independent of each other; none refers to another.
     */
    public static class Pay {
        public AliPay alipay;
        public WeiXinPay wx;
        public Mobile mobile;

        public AliPay getAlipay() {
            return alipay;
        }

        public WeiXinPay getWx() {
            return wx;
        }

        public Mobile getMobile() {
            return mobile;
        }

        public static class AliPay {
            /**
             * The whole Alipay order as one opaque string.
             */
            public String request;

            public String getRequest() {
                return request;
            }
        }

        /**
         * Seven strings; timestamp is kept as text, not as a number.
         */
        public static class WeiXinPay {
            public String appid;
            public String partnerid;
            public String prepayid;
            public String noncestr;
            public String timestamp;
            public String packageValue;
            public String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getSign() {
                return sign;
            }
        }

        /**
         * Holds only two strings: the external order id and a callback.
         */
        public static class Mobile {
            public String externalOrderId;
            public String callback;

            public String getExternalOrderId() {
                return externalOrderId;
            }

            public String getCallback() {
                return callback;
            }
        }
    }
}
