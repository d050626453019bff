/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
    private final String productNo;
    private final String productName;
    private final String productDesc;
    private final String price;

    public ProductDetail(String productNo, String productName, String productDesc, String price) {
        this.productNo = productNo;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }
}
