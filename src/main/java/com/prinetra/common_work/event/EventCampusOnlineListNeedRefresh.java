package com.prinetra.common_work.event;

/**
 * Posted on EventBus when the campus video screen closes, so the page's device list is refreshed.
 */
public class EventCampusOnlineListNeedRefresh {
}
