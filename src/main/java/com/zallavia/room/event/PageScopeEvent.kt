/*
 * Marker interface with no members that event types can implement.
 */
package com.zallavia.room.event

interface PageScopeEvent
