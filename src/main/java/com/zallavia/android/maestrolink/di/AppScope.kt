/*
 * Defines the Dagger scope that ties bindings to one AppComponent instance.
 */
package com.zallavia.android.maestrolink.di

import javax.inject.Scope

@Scope
annotation class AppScope
