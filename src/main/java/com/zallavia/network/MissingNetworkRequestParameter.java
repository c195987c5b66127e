/*
 * Unchecked exception with no fields or message of its own, so callers need not declare it.
 */
package com.zallavia.network;

public class MissingNetworkRequestParameter extends RuntimeException {
}
