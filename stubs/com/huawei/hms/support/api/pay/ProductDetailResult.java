/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;

import java.util.List;

public class ProductDetailResult {
    private final String requestId;
    private final List<ProductDetail> productList;
    private final List<ProductFailObject> failList;

    public ProductDetailResult(String requestId, List<ProductDetail> productList, List<ProductFailObject> failList) {
        this.requestId = requestId;
        this.productList = productList;
        this.failList = failList;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<ProductDetail> getProductList() {
        return productList;
    }

    public List<ProductFailObject> getFailList() {
        return failList;
    }
}
