/*
 * Supplies a RoomActionResolver from the tracker module's no-argument method on each get(). The
 * project module has a parallel factory for the same type, and neither keeps an instance between
 * calls.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.RoomActionResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomActionResolver, from RoomTrackerModule.provideRoomActionResolver().
 */
public final class RoomTrackerModule_ProvideRoomActionResolverFactory implements Factory<RoomActionResolver> {
  private final RoomTrackerModule module;

  public RoomTrackerModule_ProvideRoomActionResolverFactory(RoomTrackerModule module) {
    this.module = module;
  }

  @Override
  public RoomActionResolver get() {
    return provideRoomActionResolver(module);
  }

  public static RoomTrackerModule_ProvideRoomActionResolverFactory create(RoomTrackerModule module) {
    return new RoomTrackerModule_ProvideRoomActionResolverFactory(module);
  }

  /**
   * Throws instead of passing on a null from the module.
   */
  public static RoomActionResolver provideRoomActionResolver(RoomTrackerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomActionResolver());
  }
}
