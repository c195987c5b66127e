/*
 * Supplies ZallaviaResources straight from the module, with no inputs; each get() calls the module
 * method again and keeps nothing.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.network.v3.ZallaviaResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for ZallaviaResources, from AppModule.provideZallaviaResources().
 */
public final class AppModule_ProvideZallaviaResourcesFactory implements Factory<ZallaviaResources> {
  private final AppModule module;

  public AppModule_ProvideZallaviaResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZallaviaResources get() {
    return provideZallaviaResources(module);
  }

  public static AppModule_ProvideZallaviaResourcesFactory create(AppModule module) {
    return new AppModule_ProvideZallaviaResourcesFactory(module);
  }

  public static ZallaviaResources provideZallaviaResources(AppModule instance) {
    // A null from the module surfaces as a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideZallaviaResources());
  }
}
