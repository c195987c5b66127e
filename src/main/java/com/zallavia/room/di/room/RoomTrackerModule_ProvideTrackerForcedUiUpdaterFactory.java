/*
 * Rebinds ForceUiUpdater through RoomTrackerModule.provideTrackerForcedUiUpdater. That method
 * receives a ForceUiUpdater from another provider and returns the one this binding hands out.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.ForceUiUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ForceUiUpdater, from
 * RoomTrackerModule.provideTrackerForcedUiUpdater(forceUiUpdater).
 */
public final class RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory implements Factory<ForceUiUpdater> {
  private final RoomTrackerModule module;

  /**
   * Supplies the ForceUiUpdater that the module method takes as input, not the one this factory
   * returns.
   */
  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  public RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory(RoomTrackerModule module, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.module = module;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  @Override
  public ForceUiUpdater get() {
    // The input is resolved on each get(), so the module method runs again for every request.
    return provideTrackerForcedUiUpdater(module, forceUiUpdaterProvider.get());
  }

  public static RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory create(RoomTrackerModule module, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory(module, forceUiUpdaterProvider);
  }

  public static ForceUiUpdater provideTrackerForcedUiUpdater(RoomTrackerModule instance, ForceUiUpdater forceUiUpdater) {
    // Input and output share a type; whatever the module returns, a null result is rejected with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerForcedUiUpdater(forceUiUpdater));
  }
}
