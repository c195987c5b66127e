/*
 * Two-valued enum naming a store type, with one constant per store.
 */
package com.zallavia.android.base.client.enums;

public enum StoreType {
    GOOGLE_PLAY, SAMSUNG
}
