package com.prinetra.common_work.event;

/**
 * Posted on EventBus with the text a scan read.
 */
public class EventAfterScan {
    public String result;

    public EventAfterScan(String result) {
        this.result = result;
    }
}
