/*
 * Returns the RoomApi from the module's provideRoomApi, with no dependencies to resolve. Throws a
 * NullPointerException if the module yields null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.helpers.projects.RoomApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomApi, from AppModule.provideRoomApi().
 */
public final class AppModule_ProvideRoomApiFactory implements Factory<RoomApi> {
  private final AppModule module;

  public AppModule_ProvideRoomApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoomApi get() {
    // Delegates to the module on each call.
    return provideRoomApi(module);
  }

  public static AppModule_ProvideRoomApiFactory create(AppModule module) {
    return new AppModule_ProvideRoomApiFactory(module);
  }

  public static RoomApi provideRoomApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomApi());
  }
}
