/*
 * Supplies the TrackerServerApi from TrackerModule's no-argument method, calling the module anew
 * on each get() with no caching.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for TrackerServerApi, from TrackerModule.provideTrackerServerApi().
 */
public final class TrackerModule_ProvideTrackerServerApiFactory implements Factory<TrackerServerApi> {
  private final TrackerModule module;

  public TrackerModule_ProvideTrackerServerApiFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public TrackerServerApi get() {
    return provideTrackerServerApi(module);
  }

  public static TrackerModule_ProvideTrackerServerApiFactory create(TrackerModule module) {
    return new TrackerModule_ProvideTrackerServerApiFactory(module);
  }

  public static TrackerServerApi provideTrackerServerApi(TrackerModule instance) {
    // A null API from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerServerApi());
  }
}
