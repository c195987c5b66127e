/*
 * Empty marker class; its type alone carries the event's meaning.
 */
package com.zallavia.android.base.eventbus;

public class UpdateGroupStockEvent {
}
