package com.ixbevia.lib_thirdpay.pay;

/**
 * The outcome of a payment handed to the page: type ("wxpay", "alipay" or "wxSign"), status ("0"
 * paid, "1" cancelled, "-1" failed) and a message. The WeChat screens fill it through
 * setPayStatus/setPayRemark, Alipay through setStatus/setMessage: both write the same fields.
 */
public class PayResult {
    private String type;
    private String status;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayStatus(String status) {
        setStatus(status);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayRemark(String remark) {
        setMessage(remark);
    }
}
