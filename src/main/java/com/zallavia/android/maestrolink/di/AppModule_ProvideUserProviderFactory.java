/*
 * Supplies Dagger with a UserProvider from AppModule.provideUserProvider, which needs no
 * arguments, so only the module is stored.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.UserProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserProviderFactory implements Factory<UserProvider> {
  private final AppModule module;

  public AppModule_ProvideUserProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserProvider get() {
    return provideUserProvider(module);
  }

  public static AppModule_ProvideUserProviderFactory create(AppModule module) {
    return new AppModule_ProvideUserProviderFactory(module);
  }

  public static UserProvider provideUserProvider(AppModule instance) {
    // Throws a NullPointerException if the module returns null, rather than passing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideUserProvider());
  }
}
