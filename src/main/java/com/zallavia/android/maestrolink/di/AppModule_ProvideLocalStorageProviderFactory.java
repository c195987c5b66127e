/*
 * Binds RoomContentSourceProvider to whatever provideLocalStorageProvider returns. The method name
 * and the bound type differ, so look up this binding by its type. Each get() calls the module
 * again, with no caching here.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.RoomContentSourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomContentSourceProvider, from AppModule.provideLocalStorageProvider().
 */
public final class AppModule_ProvideLocalStorageProviderFactory implements Factory<RoomContentSourceProvider> {
  private final AppModule module;

  public AppModule_ProvideLocalStorageProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoomContentSourceProvider get() {
    return provideLocalStorageProvider(module);
  }

  public static AppModule_ProvideLocalStorageProviderFactory create(AppModule module) {
    return new AppModule_ProvideLocalStorageProviderFactory(module);
  }

  public static RoomContentSourceProvider provideLocalStorageProvider(AppModule instance) {
    // A null from the module triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorageProvider());
  }
}
