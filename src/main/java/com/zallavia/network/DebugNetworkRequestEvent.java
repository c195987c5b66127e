/*
 * Plain public-field holder pairing a network request item with its response code and a success
 * flag.
 */
package com.zallavia.network;

public class DebugNetworkRequestEvent {
    public boolean isZallaviaSuccess;
    public NetworkRequestItem requestItem;
    public int responseCode;
}
