@file:JvmName("ResultKt")

package com.zallavia.android.base.usecase

/**
 * True only for Success with non-null data; Error, Loading and Success(null) all give false.
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null
