/*
 * Stand-in for a class of Huawei's HMS pay SDK, which is not served here: only the members that
 * the plug-in and the pay service stand-in call.
 */
package com.huawei.hms.support.api.client;

public class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
