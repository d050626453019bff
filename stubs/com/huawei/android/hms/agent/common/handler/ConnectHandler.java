/*
 * Stand-in for a callback of Huawei's HMS Agent, which is not served here.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
