/*
 * Rebinds RoomContentSource through RoomTrackerModule.provideTrackerLocalStorage. A
 * RoomContentSource from one provider goes in, and the module's return value becomes this
 * binding's result.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.RoomContentSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomContentSource, from
 * RoomTrackerModule.provideTrackerLocalStorage(roomContentSource).
 */
public final class RoomTrackerModule_ProvideTrackerLocalStorageFactory implements Factory<RoomContentSource> {
  private final RoomTrackerModule module;

  /**
   * The incoming RoomContentSource, passed to the module method on each get().
   */
  private final Provider<RoomContentSource> roomContentSourceProvider;

  public RoomTrackerModule_ProvideTrackerLocalStorageFactory(RoomTrackerModule module, Provider<RoomContentSource> roomContentSourceProvider) {
    this.module = module;
    this.roomContentSourceProvider = roomContentSourceProvider;
  }

  @Override
  public RoomContentSource get() {
    // Resolves the input and calls the module every time; nothing is held between calls.
    return provideTrackerLocalStorage(module, roomContentSourceProvider.get());
  }

  public static RoomTrackerModule_ProvideTrackerLocalStorageFactory create(RoomTrackerModule module, Provider<RoomContentSource> roomContentSourceProvider) {
    return new RoomTrackerModule_ProvideTrackerLocalStorageFactory(module, roomContentSourceProvider);
  }

  public static RoomContentSource provideTrackerLocalStorage(RoomTrackerModule instance, RoomContentSource roomContentSource) {
    // Rejects a null return with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerLocalStorage(roomContentSource));
  }
}
