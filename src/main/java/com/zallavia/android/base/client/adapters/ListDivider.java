/*
 * Marks a divider row in a list. It holds no data and is serializable.
 */
package com.zallavia.android.base.client.adapters;

import java.io.Serializable;

public class ListDivider implements Serializable {
}
