/*
 * Returns the MpTrackers produced by the module's provideMpTrackers, needing no other dependency.
 * Throws a NullPointerException if the module returns null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.multiplatform.trackers.MpTrackers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for MpTrackers, from AppModule.provideMpTrackers().
 */
public final class AppModule_ProvideMpTrackersFactory implements Factory<MpTrackers> {
  private final AppModule module;

  public AppModule_ProvideMpTrackersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MpTrackers get() {
    return provideMpTrackers(module);
  }

  public static AppModule_ProvideMpTrackersFactory create(AppModule module) {
    // Only wraps the module; no MpTrackers is produced until get() runs.
    return new AppModule_ProvideMpTrackersFactory(module);
  }

  public static MpTrackers provideMpTrackers(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMpTrackers());
  }
}
