/*
 * Functional interface, so a lambda can supply the ThemeAssetsLoader.
 */
package com.zallavia.room.domain

import com.zallavia.common.domain.ThemeAssetsLoader

fun interface ThemeAssetsLoaderProvider {
    fun provideThemeAssetsLoader(): ThemeAssetsLoader
}
