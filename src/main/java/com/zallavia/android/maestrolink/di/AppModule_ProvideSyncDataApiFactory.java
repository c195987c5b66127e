/*
 * Supplies a RoomRemoteStorage to Dagger by taking a RoomApi from its provider and passing it to
 * AppModule.provideSyncDataApi. The static create and provideSyncDataApi let callers either build
 * the factory or run the module call directly, without holding a factory.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.helpers.projects.RoomApi;
import com.zallavia.room.domain.RoomRemoteStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSyncDataApiFactory implements Factory<RoomRemoteStorage> {
  private final AppModule module;

  private final Provider<RoomApi> roomApiProvider;

  public AppModule_ProvideSyncDataApiFactory(AppModule module,
      Provider<RoomApi> roomApiProvider) {
    this.module = module;
    this.roomApiProvider = roomApiProvider;
  }

  @Override
  public RoomRemoteStorage get() {
    return provideSyncDataApi(module, roomApiProvider.get());
  }

  public static AppModule_ProvideSyncDataApiFactory create(AppModule module,
      Provider<RoomApi> roomApiProvider) {
    return new AppModule_ProvideSyncDataApiFactory(module, roomApiProvider);
  }

  public static RoomRemoteStorage provideSyncDataApi(AppModule instance, RoomApi roomApi) {
    // Throws NullPointerException if the module method returns null, so a null never enters the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncDataApi(roomApi));
  }
}
