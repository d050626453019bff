/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;

import java.util.List;

public class PurchaseInfoResult {
    private final Status status;
    private final List<PurchaseInfo> purchaseInfoList;
    private final long pageCount;
    public String sign;

    public PurchaseInfoResult(Status status, List<PurchaseInfo> purchaseInfoList, long pageCount) {
        this.status = status;
        this.purchaseInfoList = purchaseInfoList;
        this.pageCount = pageCount;
    }

    public Status getStatus() {
        return status;
    }

    public List<PurchaseInfo> getPurchaseInfoList() {
        return purchaseInfoList;
    }

    public long getPageCount() {
        return pageCount;
    }
}
