/*
 * Supplies a ForceUiUpdater from TrackerModule's no-argument method; each get() asks the module
 * again and nothing is kept.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.ForceUiUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for ForceUiUpdater, from TrackerModule.provideTrackerForcedUiUpdater().
 */
public final class TrackerModule_ProvideTrackerForcedUiUpdaterFactory implements Factory<ForceUiUpdater> {
  private final TrackerModule module;

  public TrackerModule_ProvideTrackerForcedUiUpdaterFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ForceUiUpdater get() {
    return provideTrackerForcedUiUpdater(module);
  }

  public static TrackerModule_ProvideTrackerForcedUiUpdaterFactory create(TrackerModule module) {
    return new TrackerModule_ProvideTrackerForcedUiUpdaterFactory(module);
  }

  public static ForceUiUpdater provideTrackerForcedUiUpdater(TrackerModule instance) {
    // Throws NullPointerException when the module returns null, so the updater is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerForcedUiUpdater());
  }
}
