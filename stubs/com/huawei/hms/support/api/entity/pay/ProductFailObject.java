/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductFailObject {
    private final String productNo;
    private final int code;
    private final String msg;

    public ProductFailObject(String productNo, int code, String msg) {
        this.productNo = productNo;
        this.code = code;
        this.msg = msg;
    }

    public String getProductNo() {
        return productNo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
