/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
    public String merchantId;
    public String applicationID;
    public String requestId;
    /** Product numbers joined by "|". */
    public String productNos;
}
