/*
 * Stand-in for a callback of Huawei's HMS Agent, which is not served here.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface ProductPayHandler {
    void onResult(int retCode, ProductPayResultInfo payInfo);
}
