/*
 * Lets Jackson keep the full Map<String, Any> type when deserializing.
 */
package com.zallavia.android.base.addmed.screenprovider

import com.fasterxml.jackson.core.type.TypeReference

private class DependentUserTypeRef : TypeReference<Map<String, Any>>() {

}
