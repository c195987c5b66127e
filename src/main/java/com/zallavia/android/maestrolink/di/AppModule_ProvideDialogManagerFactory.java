/*
 * Hands out a RoomDialogManager by delegating to AppModule on every get(). There are no inputs to
 * resolve and no cached instance in this class.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.helpers.RoomDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RoomDialogManager, from AppModule.provideDialogManager().
 */
public final class AppModule_ProvideDialogManagerFactory implements Factory<RoomDialogManager> {
  private final AppModule module;

  public AppModule_ProvideDialogManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoomDialogManager get() {
    return provideDialogManager(module);
  }

  public static AppModule_ProvideDialogManagerFactory create(AppModule module) {
    return new AppModule_ProvideDialogManagerFactory(module);
  }

  public static RoomDialogManager provideDialogManager(AppModule instance) {
    // Throws NullPointerException when the module yields null, so a missing manager fails at
    // injection.
    return Preconditions.checkNotNullFromProvides(instance.provideDialogManager());
  }
}
