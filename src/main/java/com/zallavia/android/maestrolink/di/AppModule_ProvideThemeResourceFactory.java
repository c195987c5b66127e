/*
 * Hands Dagger a ThemeResource built by AppModule.provideThemeResource, which takes no inputs, so
 * the factory holds only the module.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.network.v3.resource.ThemeResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideThemeResourceFactory implements Factory<ThemeResource> {
  private final AppModule module;

  public AppModule_ProvideThemeResourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ThemeResource get() {
    return provideThemeResource(module);
  }

  public static AppModule_ProvideThemeResourceFactory create(AppModule module) {
    return new AppModule_ProvideThemeResourceFactory(module);
  }

  public static ThemeResource provideThemeResource(AppModule instance) {
    // A null from the module is rejected with a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideThemeResource());
  }
}
