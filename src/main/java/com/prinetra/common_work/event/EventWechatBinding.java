package com.prinetra.common_work.event;

/**
 * Posted on EventBus when a WeChat account got bound to a phone, so the page hears of it.
 */
public class EventWechatBinding {
}
