/*
 * Holds the Gson model for a server-issued WeChat app-pay order. The outer classes only nest
 * ParamBean. Gson fills ParamBean's private fields from the JSON, and the getters expose them
 * read-only.
 */
package com.ixbevia.lib_thirdpay.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat app-pay order as the server issues it; ParamBean holds the fields of the pay request.
 */
public class WXPayOrderInfo {

    public static class DataBean {

        public static class ParamBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * timestamp is a long and stays 0 when the JSON omits it.
             */
            private long timestamp;
            /**
             * package is a Java reserved word, so the field is named packageX and the annotation
             * maps the JSON key "package" to it.
             */
            @SerializedName("package")
            private String packageX;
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

            public String getNoncestr() {
                return noncestr;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
