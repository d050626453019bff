/*
 * Stand-in for a callback of Huawei's HMS Agent, which is not served here.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
    void onResult(int rst, ProductDetailResult result);
}
