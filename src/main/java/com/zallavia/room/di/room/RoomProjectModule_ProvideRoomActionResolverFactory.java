/*
 * Supplies a RoomActionResolver by calling the module's no-argument method on each get(). No other
 * binding feeds into it, and no instance is kept between calls.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.RoomActionResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomActionResolver, from RoomProjectModule.provideRoomActionResolver().
 */
public final class RoomProjectModule_ProvideRoomActionResolverFactory implements Factory<RoomActionResolver> {
  private final RoomProjectModule module;

  /**
   * Holds only the module; nothing is resolved until get().
   */
  public RoomProjectModule_ProvideRoomActionResolverFactory(RoomProjectModule module) {
    this.module = module;
  }

  @Override
  public RoomActionResolver get() {
    return provideRoomActionResolver(module);
  }

  public static RoomProjectModule_ProvideRoomActionResolverFactory create(RoomProjectModule module) {
    return new RoomProjectModule_ProvideRoomActionResolverFactory(module);
  }

  /**
   * Throws instead of returning null if the module method yields null.
   */
  public static RoomActionResolver provideRoomActionResolver(RoomProjectModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomActionResolver());
  }
}
