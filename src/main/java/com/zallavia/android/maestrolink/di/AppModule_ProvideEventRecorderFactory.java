/*
 * Provides an EventsRecorder by calling AppModule's no-argument method whenever get() runs. There
 * are no inputs and no caching here, so any reuse comes from outside this class.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.network.v3.events.EventsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for EventsRecorder, from AppModule.provideEventRecorder().
 */
public final class AppModule_ProvideEventRecorderFactory implements Factory<EventsRecorder> {
  private final AppModule module;

  public AppModule_ProvideEventRecorderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventsRecorder get() {
    return provideEventRecorder(module);
  }

  public static AppModule_ProvideEventRecorderFactory create(AppModule module) {
    return new AppModule_ProvideEventRecorderFactory(module);
  }

  public static EventsRecorder provideEventRecorder(AppModule instance) {
    // Throws NullPointerException if the module returns null, so injectors always get a recorder.
    return Preconditions.checkNotNullFromProvides(instance.provideEventRecorder());
  }
}
