/*
 * Supplies a ForceUiUpdater to the dependency graph: get() pulls an instance from the stored
 * provider, passes it through the module method and returns that method's result. The factory
 * keeps no instance between calls, so each get() repeats both steps.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.ForceUiUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ForceUiUpdater, from
 * RoomProjectModule.provideForcedUiUpdater(forceUiUpdater).
 */
public final class RoomProjectModule_ProvideForcedUiUpdaterFactory implements Factory<ForceUiUpdater> {
  private final RoomProjectModule module;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  public RoomProjectModule_ProvideForcedUiUpdaterFactory(RoomProjectModule module, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.module = module;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  @Override
  public ForceUiUpdater get() {
    return provideForcedUiUpdater(module, forceUiUpdaterProvider.get());
  }

  public static RoomProjectModule_ProvideForcedUiUpdaterFactory create(RoomProjectModule module, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new RoomProjectModule_ProvideForcedUiUpdaterFactory(module, forceUiUpdaterProvider);
  }

  /**
   * Static so a component can call the module without a factory object. checkNotNullFromProvides
   * throws if the module returns null, so no consumer receives null.
   */
  public static ForceUiUpdater provideForcedUiUpdater(RoomProjectModule instance, ForceUiUpdater forceUiUpdater) {
    return Preconditions.checkNotNullFromProvides(instance.provideForcedUiUpdater(forceUiUpdater));
  }
}
