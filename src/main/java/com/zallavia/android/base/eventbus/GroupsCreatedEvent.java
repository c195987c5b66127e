package com.zallavia.android.base.eventbus;

/**
 * Posted after several schedule groups were created at once; the type itself is the signal.
 */
public class GroupsCreatedEvent {
}
