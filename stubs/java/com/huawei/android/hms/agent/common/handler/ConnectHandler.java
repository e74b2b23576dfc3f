/*
 * Stand-in for the Huawei HMS agent, which is not served: the answer to a connect.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
