package com.galvonex.yzj_thridpay.net;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment order as the server makes it for a page; DataBean holds the fields the pay
 * request takes.
 */
public class WXResultBean {

    public DataBean data;

    /** The order's fields, under the names WeChat gives them. */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
