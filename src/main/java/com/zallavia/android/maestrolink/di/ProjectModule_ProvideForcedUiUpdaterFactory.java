/*
 * Serves a ForceUiUpdater to Dagger from ProjectModule.provideForcedUiUpdater, which takes no
 * arguments, so the factory needs only the module instance.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.ForceUiUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProjectModule_ProvideForcedUiUpdaterFactory implements Factory<ForceUiUpdater> {
  private final ProjectModule module;

  public ProjectModule_ProvideForcedUiUpdaterFactory(ProjectModule module) {
    this.module = module;
  }

  @Override
  public ForceUiUpdater get() {
    return provideForcedUiUpdater(module);
  }

  public static ProjectModule_ProvideForcedUiUpdaterFactory create(ProjectModule module) {
    return new ProjectModule_ProvideForcedUiUpdaterFactory(module);
  }

  public static ForceUiUpdater provideForcedUiUpdater(ProjectModule instance) {
    // A null updater from the module raises a NullPointerException here instead of reaching
    // injectors.
    return Preconditions.checkNotNullFromProvides(instance.provideForcedUiUpdater());
  }
}
