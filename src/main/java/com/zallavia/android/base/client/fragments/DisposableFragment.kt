/*
 * Interface with a single no-argument dispose() method that implementing types must provide.
 */
package com.zallavia.android.base.client.fragments

interface DisposableFragment {
    fun dispose()
}
