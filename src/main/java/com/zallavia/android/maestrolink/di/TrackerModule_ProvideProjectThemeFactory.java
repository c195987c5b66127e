/*
 * Supplies ProjectParams from TrackerModule's no-argument provider method; each get() calls the
 * module again and caches nothing.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.model.ProjectParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for ProjectParams, from TrackerModule.provideProjectTheme().
 */
public final class TrackerModule_ProvideProjectThemeFactory implements Factory<ProjectParams> {
  private final TrackerModule module;

  public TrackerModule_ProvideProjectThemeFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ProjectParams get() {
    return provideProjectTheme(module);
  }

  public static TrackerModule_ProvideProjectThemeFactory create(TrackerModule module) {
    return new TrackerModule_ProvideProjectThemeFactory(module);
  }

  public static ProjectParams provideProjectTheme(TrackerModule instance) {
    // Null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideProjectTheme());
  }
}
