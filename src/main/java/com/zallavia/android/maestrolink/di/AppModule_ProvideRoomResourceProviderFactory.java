/*
 * Returns the RoomResourceProvider from the module's provideRoomResourceProvider, needing no other
 * dependency. Throws a NullPointerException if the module returns null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.domain.RoomResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomResourceProvider, from AppModule.provideRoomResourceProvider().
 */
public final class AppModule_ProvideRoomResourceProviderFactory implements Factory<RoomResourceProvider> {
  private final AppModule module;

  public AppModule_ProvideRoomResourceProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoomResourceProvider get() {
    return provideRoomResourceProvider(module);
  }

  public static AppModule_ProvideRoomResourceProviderFactory create(AppModule module) {
    // Only stores the module; nothing is provided until get().
    return new AppModule_ProvideRoomResourceProviderFactory(module);
  }

  public static RoomResourceProvider provideRoomResourceProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomResourceProvider());
  }
}
