/*
 * Supplies a RoomContentSource: each get() takes one from the stored provider and returns whatever
 * the module method produces from it. The factory holds no instance between calls.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.RoomContentSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomContentSource, from
 * RoomProjectModule.provideRoomLocalStorage(roomContentSource).
 */
public final class RoomProjectModule_ProvideRoomLocalStorageFactory implements Factory<RoomContentSource> {
  private final RoomProjectModule module;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  public RoomProjectModule_ProvideRoomLocalStorageFactory(RoomProjectModule module, Provider<RoomContentSource> roomContentSourceProvider) {
    this.module = module;
    this.roomContentSourceProvider = roomContentSourceProvider;
  }

  @Override
  public RoomContentSource get() {
    return provideRoomLocalStorage(module, roomContentSourceProvider.get());
  }

  public static RoomProjectModule_ProvideRoomLocalStorageFactory create(RoomProjectModule module, Provider<RoomContentSource> roomContentSourceProvider) {
    return new RoomProjectModule_ProvideRoomLocalStorageFactory(module, roomContentSourceProvider);
  }

  /**
   * Static form usable without a factory object; checkNotNullFromProvides throws if the module
   * returns null, so consumers never see null.
   */
  public static RoomContentSource provideRoomLocalStorage(RoomProjectModule instance, RoomContentSource roomContentSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomLocalStorage(roomContentSource));
  }
}
