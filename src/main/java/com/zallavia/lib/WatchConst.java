/*
 * Holds the outbox and inbox path strings as shared constants.
 */
package com.zallavia.lib;

public class WatchConst {
	
	public static final String WATCH_OUTBOX_PATH = "/watch_outbox";
	public static final String WATCH_INBOX_PATH = "/watch_inbox";

}
