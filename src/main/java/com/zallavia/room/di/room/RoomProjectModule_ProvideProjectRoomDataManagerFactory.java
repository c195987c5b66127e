/*
 * Supplies a ScreenDataManager by taking one from the stored provider on each get() and returning
 * what the module method makes of it. Nothing is cached here, so every call repeats the provider
 * lookup and the module call.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.ScreenDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScreenDataManager, from
 * RoomProjectModule.provideProjectRoomDataManager(screenDataManager).
 */
public final class RoomProjectModule_ProvideProjectRoomDataManagerFactory implements Factory<ScreenDataManager> {
  private final RoomProjectModule module;

  private final Provider<ScreenDataManager> screenDataManagerProvider;

  public RoomProjectModule_ProvideProjectRoomDataManagerFactory(RoomProjectModule module, Provider<ScreenDataManager> screenDataManagerProvider) {
    this.module = module;
    this.screenDataManagerProvider = screenDataManagerProvider;
  }

  @Override
  public ScreenDataManager get() {
    return provideProjectRoomDataManager(module, screenDataManagerProvider.get());
  }

  public static RoomProjectModule_ProvideProjectRoomDataManagerFactory create(RoomProjectModule module, Provider<ScreenDataManager> screenDataManagerProvider) {
    return new RoomProjectModule_ProvideProjectRoomDataManagerFactory(module, screenDataManagerProvider);
  }

  /**
   * Static form for callers that already hold the manager. A null from the module raises an
   * exception instead of being passed on.
   */
  public static ScreenDataManager provideProjectRoomDataManager(RoomProjectModule instance, ScreenDataManager screenDataManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideProjectRoomDataManager(screenDataManager));
  }
}
