package com.zallavia.android.base.usecase

/**
 * A generic class that holds a value with its loading status.
 */
sealed class Result<out R> {

    /**
     * Success may hold null when T is nullable; succeeded then reports false.
     */
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            // Loading is an object, so it is matched by equality rather than a type check.
            Loading -> "Loading"
        }
    }
}

/**
 * True only for Success with non-null data; Error, Loading and Success(null) all give false.
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null
