/*
 * Supplies the RoomType binding straight from the module, with no dependencies of its own.
 */
package com.zallavia.room.di.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomType, from RoomTrackerModule.provideRoomType().
 */
public final class RoomTrackerModule_ProvideRoomTypeFactory implements Factory<RoomType> {
  private final RoomTrackerModule module;

  /**
   * Stores the module only; provideRoomType is not called until get().
   */
  public RoomTrackerModule_ProvideRoomTypeFactory(RoomTrackerModule module) {
    this.module = module;
  }

  @Override
  public RoomType get() {
    return provideRoomType(module);
  }

  public static RoomTrackerModule_ProvideRoomTypeFactory create(RoomTrackerModule module) {
    return new RoomTrackerModule_ProvideRoomTypeFactory(module);
  }

  public static RoomType provideRoomType(RoomTrackerModule instance) {
    // Each call asks the module again and throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomType());
  }
}
