package com.common.lib.activity;

/**
 * Base of the events posted on the EventBus.
 */
public class BaseEvent {
}
