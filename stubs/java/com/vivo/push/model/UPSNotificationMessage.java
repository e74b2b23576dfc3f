/*
 * Stand-in for the vivo push SDK, which is not served: a clicked notification's message (none ever
 * arrives here).
 */
package com.vivo.push.model;

public class UPSNotificationMessage {

    private long msgId;
    private String skipContent;

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
