/*
 * Supplies a RoomType by calling the module's no-argument method on each get(), keeping no
 * instance between calls.
 */
package com.zallavia.room.di.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomType, from RoomProjectModule.provideRoomType().
 */
public final class RoomProjectModule_ProvideRoomTypeFactory implements Factory<RoomType> {
  private final RoomProjectModule module;

  public RoomProjectModule_ProvideRoomTypeFactory(RoomProjectModule module) {
    this.module = module;
  }

  @Override
  public RoomType get() {
    return provideRoomType(module);
  }

  public static RoomProjectModule_ProvideRoomTypeFactory create(RoomProjectModule module) {
    return new RoomProjectModule_ProvideRoomTypeFactory(module);
  }

  /**
   * A null result from the module ends in an exception, never a null RoomType.
   */
  public static RoomType provideRoomType(RoomProjectModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomType());
  }
}
