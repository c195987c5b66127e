/*
 * Builds a ThemeApi for Dagger by taking a ThemeResource from its provider and handing it to
 * AppModule.provideThemeApi.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.network.v3.resource.ThemeResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThemeApiFactory implements Factory<ThemeApi> {
  private final AppModule module;

  private final Provider<ThemeResource> themeResourceProvider;

  public AppModule_ProvideThemeApiFactory(AppModule module,
      Provider<ThemeResource> themeResourceProvider) {
    this.module = module;
    this.themeResourceProvider = themeResourceProvider;
  }

  @Override
  public ThemeApi get() {
    // Nothing is cached here, so every get() asks the provider for a ThemeResource and calls the
    // module again.
    return provideThemeApi(module, themeResourceProvider.get());
  }

  public static AppModule_ProvideThemeApiFactory create(AppModule module,
      Provider<ThemeResource> themeResourceProvider) {
    return new AppModule_ProvideThemeApiFactory(module, themeResourceProvider);
  }

  public static ThemeApi provideThemeApi(AppModule instance, ThemeResource themeResource) {
    // A null from provideThemeApi becomes a NullPointerException instead of a returned null.
    return Preconditions.checkNotNullFromProvides(instance.provideThemeApi(themeResource));
  }
}
