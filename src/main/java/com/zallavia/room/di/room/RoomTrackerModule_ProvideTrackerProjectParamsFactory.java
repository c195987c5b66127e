/*
 * Rebinds ProjectParams through RoomTrackerModule.provideTrackerProjectParams. That method takes a
 * ProjectParams from another provider and returns the value this binding supplies.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.model.ProjectParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ProjectParams, from
 * RoomTrackerModule.provideTrackerProjectParams(projectParams).
 */
public final class RoomTrackerModule_ProvideTrackerProjectParamsFactory implements Factory<ProjectParams> {
  private final RoomTrackerModule module;

  /**
   * Source of the ProjectParams passed in, not of the one returned.
   */
  private final Provider<ProjectParams> projectParamsProvider;

  public RoomTrackerModule_ProvideTrackerProjectParamsFactory(RoomTrackerModule module, Provider<ProjectParams> projectParamsProvider) {
    this.module = module;
    this.projectParamsProvider = projectParamsProvider;
  }

  @Override
  public ProjectParams get() {
    // Looks up the input and asks the module on every call.
    return provideTrackerProjectParams(module, projectParamsProvider.get());
  }

  public static RoomTrackerModule_ProvideTrackerProjectParamsFactory create(RoomTrackerModule module, Provider<ProjectParams> projectParamsProvider) {
    return new RoomTrackerModule_ProvideTrackerProjectParamsFactory(module, projectParamsProvider);
  }

  public static ProjectParams provideTrackerProjectParams(RoomTrackerModule instance, ProjectParams projectParams) {
    // A null result throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerProjectParams(projectParams));
  }
}
