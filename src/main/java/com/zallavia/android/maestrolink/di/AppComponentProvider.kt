/*
 * Lets any implementing object hand out the built AppComponent to code that needs it.
 */
package com.zallavia.android.maestrolink.di

interface AppComponentProvider {
    val appComponent: AppComponent
}
