/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.entity.pay;

public class PurchaseInfo {
    private final String productId;
    private final String requestId;

    public PurchaseInfo(String productId, String requestId) {
        this.productId = productId;
        this.requestId = requestId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRequestId() {
        return requestId;
    }
}
