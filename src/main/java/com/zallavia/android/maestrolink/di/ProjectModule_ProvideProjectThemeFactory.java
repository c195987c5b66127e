/*
 * Provides ProjectParams to Dagger from ProjectModule.provideProjectTheme, a no-argument module
 * method, so the module is the factory's only state.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.model.ProjectParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProjectModule_ProvideProjectThemeFactory implements Factory<ProjectParams> {
  private final ProjectModule module;

  public ProjectModule_ProvideProjectThemeFactory(ProjectModule module) {
    this.module = module;
  }

  @Override
  public ProjectParams get() {
    return provideProjectTheme(module);
  }

  public static ProjectModule_ProvideProjectThemeFactory create(ProjectModule module) {
    return new ProjectModule_ProvideProjectThemeFactory(module);
  }

  public static ProjectParams provideProjectTheme(ProjectModule instance) {
    // Null ProjectParams from the module are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideProjectTheme());
  }
}
