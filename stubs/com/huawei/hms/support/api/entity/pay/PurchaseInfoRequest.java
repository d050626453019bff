/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.entity.pay;

public class PurchaseInfoRequest {
    private String appId;
    private String merchantId;
    private String priceType;
    private long pageNo;
    private long ts;
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public long getPageNo() {
        return pageNo;
    }

    public void setPageNo(long pageNo) {
        this.pageNo = pageNo;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
