/*
 * Read-only pairing of a name with a value, both exposed as strings.
 */
package com.zallavia.common.helpers;

public interface NameValuePair {

    String getName();


    String getValue();

}
