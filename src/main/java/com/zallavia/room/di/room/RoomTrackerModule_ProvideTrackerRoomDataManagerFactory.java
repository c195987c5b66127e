/*
 * Rebinds ScreenDataManager through RoomTrackerModule.provideTrackerRoomDataManager. One
 * ScreenDataManager is resolved from a provider and passed to the module, and the module's return
 * value is supplied as this binding.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.ScreenDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScreenDataManager, from
 * RoomTrackerModule.provideTrackerRoomDataManager(screenDataManager).
 */
public final class RoomTrackerModule_ProvideTrackerRoomDataManagerFactory implements Factory<ScreenDataManager> {
  private final RoomTrackerModule module;

  /**
   * Supplies the module method's input, resolved anew on each get().
   */
  private final Provider<ScreenDataManager> screenDataManagerProvider;

  public RoomTrackerModule_ProvideTrackerRoomDataManagerFactory(RoomTrackerModule module, Provider<ScreenDataManager> screenDataManagerProvider) {
    this.module = module;
    this.screenDataManagerProvider = screenDataManagerProvider;
  }

  @Override
  public ScreenDataManager get() {
    // The module method runs on every call; any reuse of one instance depends on the module or the
    // wiring code, not on this class.
    return provideTrackerRoomDataManager(module, screenDataManagerProvider.get());
  }

  public static RoomTrackerModule_ProvideTrackerRoomDataManagerFactory create(RoomTrackerModule module, Provider<ScreenDataManager> screenDataManagerProvider) {
    return new RoomTrackerModule_ProvideTrackerRoomDataManagerFactory(module, screenDataManagerProvider);
  }

  public static ScreenDataManager provideTrackerRoomDataManager(RoomTrackerModule instance, ScreenDataManager screenDataManager) {
    // A null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerRoomDataManager(screenDataManager));
  }
}
