/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
    private final int returnCode;
    private final String productNo;
    private final String requestId;
    public String sign;

    public ProductPayResultInfo(int returnCode, String productNo, String requestId) {
        this.returnCode = returnCode;
        this.productNo = productNo;
        this.requestId = requestId;
    }
}
