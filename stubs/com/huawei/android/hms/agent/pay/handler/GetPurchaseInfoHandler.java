/*
 * Stand-in for a callback of Huawei's HMS Agent, which is not served here.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PurchaseInfoResult;

public interface GetPurchaseInfoHandler {
    void onResult(int rst, PurchaseInfoResult result);
}
