/*
 * Supplies ProjectParams: each get() takes an instance from the stored provider and returns the
 * module method's result for it, keeping nothing between calls.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.model.ProjectParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ProjectParams, from RoomProjectModule.provideProjectTheme(projectParams).
 */
public final class RoomProjectModule_ProvideProjectThemeFactory implements Factory<ProjectParams> {
  private final RoomProjectModule module;

  private final Provider<ProjectParams> projectParamsProvider;

  public RoomProjectModule_ProvideProjectThemeFactory(RoomProjectModule module, Provider<ProjectParams> projectParamsProvider) {
    this.module = module;
    this.projectParamsProvider = projectParamsProvider;
  }

  @Override
  public ProjectParams get() {
    return provideProjectTheme(module, projectParamsProvider.get());
  }

  public static RoomProjectModule_ProvideProjectThemeFactory create(RoomProjectModule module, Provider<ProjectParams> projectParamsProvider) {
    return new RoomProjectModule_ProvideProjectThemeFactory(module, projectParamsProvider);
  }

  /**
   * Static form usable without a factory object; a null module result ends in an exception, never
   * a null value.
   */
  public static ProjectParams provideProjectTheme(RoomProjectModule instance, ProjectParams projectParams) {
    return Preconditions.checkNotNullFromProvides(instance.provideProjectTheme(projectParams));
  }
}
