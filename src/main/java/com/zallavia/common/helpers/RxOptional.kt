/*
 * Mutable box around a nullable value, which is null unless one is supplied.
 */
package com.zallavia.common.helpers

class RxOptional<T>(var param: T? = null)
